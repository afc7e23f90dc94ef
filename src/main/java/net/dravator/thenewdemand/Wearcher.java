/*
 * Holds one weather reading: an image URL, a city and a temperature. All are kept as strings that
 * start empty and change only through their setters.
 */
package net.dravator.thenewdemand;

/** 天气 (the row of wsWeather) */
public class Wearcher {
	private String weatherImageUrl = "";
	private String city = "";
	private String temperature = "";

	public String getWeatherImageUrl() {
		return weatherImageUrl;
	}

	public void setWeatherImageUrl(String weatherImageUrl) {
		this.weatherImageUrl = weatherImageUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
