package net.dravator.shouguang.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import appserver.AppServer;

import java.util.ArrayList;

import net.dravator.shouguang.net.entity.AdverEntity;
import net.dravator.shouguang.net.entity.AtlasListEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GoRequest → WebServiceHelper → the stand-in → JsonParse → entity → callback on the main looper,
 * each request set up and run as ServerAccess does (ServerAccess itself still waits for the user
 * screens that UserCenter names).
 */
@RunWith(RobolectricTestRunner.class)
public class GoRequestTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private static Reply call(String method, Class<?> entity, String... params) throws InterruptedException {
		GoRequest request = GoRequestPool.get();
		request.setMethod(method);
		request.setEntityClass(entity);
		for (int i = 0; i < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		Reply reply = new Reply();
		request.setOnResponseListener(reply);
		new Thread(request).start();
		return reply.await();
	}

	/** One reply, which must come on the main looper. */
	static class Reply extends OnRequestCallback {
		ArrayList<Object> list;
		int errCode = -1;
		boolean done;
		boolean onMain;

		public void onResponse(int requestCode, ArrayList<Object> list, String result) {
			this.list = list;
			done();
		}

		public void onError(int requestCode, int errCode, String errStr) {
			this.errCode = errCode;
			done();
		}

		private void done() {
			onMain = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}

		Reply await() throws InterruptedException {
			for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			assertTrue("no callback", done);
			assertTrue("callback off the main looper", onMain);
			return this;
		}

		String status() {
			return ((UserLoginEntity) list.get(0)).getStatus();
		}
	}

	@Test
	public void registerThenLogin() throws Exception {
		String account = "u" + System.nanoTime();
		Reply reg = call("wsUserReg", UserLoginEntity.class, "account", account, "password", "secret");
		assertEquals("ok", reg.status());
		int id = ((UserLoginEntity) reg.list.get(0)).getId();
		assertTrue(id > 0);
		assertEquals("RegExistAccount",
				call("wsUserReg", UserLoginEntity.class, "account", account, "password", "other").status());

		Reply right = call("wsUserLogin", UserLoginEntity.class, "account", account, "password", "secret", "lat", "0.0",
				"lng", "0.0");
		assertEquals("ok", right.status());
		assertEquals(id, ((UserLoginEntity) right.list.get(0)).getId());
		assertEquals(account, ((UserLoginEntity) right.list.get(0)).getNickName());
		assertEquals("LogonFailed", call("wsUserLogin", UserLoginEntity.class, "account", account, "password", "secret2",
				"lat", "0.0", "lng", "0.0").status());
	}

	/** Pages of 20 parsed into entities; past the last page the server says DataIsNull: an error. */
	@Test
	public void pagesAndDataIsNull() throws Exception {
		Reply first = call("wsAtlasList", AtlasListEntity.class, "currPage", "1");
		assertEquals(NetConfig.PAGE_SIZE, first.list.size());
		AtlasListEntity atlas = (AtlasListEntity) first.list.get(0);
		assertEquals(1, atlas.getId());
		assertTrue(atlas.getImgUrl().startsWith("http://"));
		assertEquals(1, call("wsAtlasList", AtlasListEntity.class, "currPage", "9").errCode);
	}

	@Test
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, call("wsAdver", AdverEntity.class).errCode);
	}

	/** A method the server doesn't know: a SOAP Fault, so no reply text. */
	@Test
	public void emptyReply() throws Exception {
		assertEquals(1, call("wsNoSuchMethod", AdverEntity.class).errCode);
	}
}
