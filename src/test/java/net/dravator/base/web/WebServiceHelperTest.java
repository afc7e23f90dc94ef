package net.dravator.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	/**
	 * Started once around all the tests of this class.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/** WebDataSubmitUtil's form: empty namespace (tempuri.org is meant), no parameters. */
	@Test
	public void emptyNamespaceAndNullParams() {
		// A null parameter list must be sent as no parameters.
		String json = WebServiceHelper.getInstance().GetResponse("", "wsWeather", null, "http://ws.sample.example:8002");
		assertTrue(json, json.startsWith("{\"data\":[{\"weatherImageUrl\""));
	}

	/** A server that isn't there gives null, never an exception (a Fault: GoRequestTest). */
	@Test
	public void unreachableServerGivesNull() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// A parameter whose value is null must not throw.
		params.add(new BasicNameValuePair("id", null));
		// Port 1 has no listener, so the connection is refused.
		assertNull(WebServiceHelper.getInstance().GetResponse("", "wsWeather", params, "http://api.portal.example:1/"));
	}

	/** A Serializable entity: its serialVersionUID has no setter. */
	public static class Row implements java.io.Serializable {
		/**
		 * No setter exists for this field, so the parser must pass over it.
		 */
		private static final long serialVersionUID = 1L;
		private Object name;

		public void setName(Object name) {
			this.name = name;
		}
	}

	/** JsonParse skips a field without a setter and fills the others. */
	@Test
	public void fieldsWithoutSetterAreSkipped() {
		assertEquals("a", ((Row) JsonParse.getJsonParse().parseWebDataToObject("{\"name\":\"a\"}", Row.class)).name);
		List<Object> rows = JsonParse.getJsonParse().parseWebDataToList("data", "{\"data\":[{\"name\":\"b\"}]}",
				Row.class, Row.class, "sub", "items");
		assertEquals("b", ((Row) rows.get(0)).name);
	}
}
