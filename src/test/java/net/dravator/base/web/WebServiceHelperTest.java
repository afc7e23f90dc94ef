package net.dravator.base.web;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		AppServer.stop();
	}

	/** WebDataSubmitUtil's form: empty namespace (tempuri.org is meant), no parameters. */
	@Test
	public void emptyNamespaceAndNullParams() {
		String json = WebServiceHelper.getInstance().GetResponse("", "wsWeather", null, "http://ws.sample.example:8002");
		assertTrue(json, json.startsWith("{\"data\":[{\"weatherImageUrl\""));
	}

	/** A SOAP Fault or a server that isn't there gives null, never an exception. */
	@Test
	public void failuresGiveNull() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", null));
		assertNull(WebServiceHelper.getInstance().GetResponse("http://tempuri.org/", "wsNoSuchMethod", params,
				"http://api.portal.example:8002//clientinterface.asmx"));
		assertNull(WebServiceHelper.getInstance().GetResponse("", "wsWeather", params, "http://api.portal.example:1/"));
	}
}
