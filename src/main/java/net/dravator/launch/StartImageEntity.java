/*
 * Holds a start image's status and image URL as untyped values, both starting as empty strings.
 */
package net.dravator.launch;

public class StartImageEntity {
	private Object status = "";
	private Object ImgUrl = "";
	public Object getStatus() {
		return status;
	}
	public void setStatus(	Object status) {
		this.status = status;
	}
	public Object getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(Object imgUrl) {
		ImgUrl = imgUrl;
	}
	
}
