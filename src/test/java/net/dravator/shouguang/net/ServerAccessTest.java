/*
 * Tests the app's request layer against the class-rule server. Reply is the callback for one
 * request: await runs the call, then idles the main looper and sleeps until a response or error
 * arrives or 20 s pass, and records whether the callback ran on the main thread. reply gives each
 * request a fresh Reply. The tests cover register and login status strings, paging and its end,
 * the code for no network, and, through call, a pooled GoRequest run on its own thread with chosen
 * entity classes.
 */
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
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.AtlasListEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ServerAccess → GoRequest → WebServiceHelper → the stand-in → JsonParse → entity → callback on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccessTest {

	/**
	 * A class rule, so the server runs for every test in the class.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/** One reply, which must come on the main looper. */
	static class Reply extends OnRequestCallback {
		ArrayList<Object> list;
		/**
		 * -1 means no error yet; the tests expect onError to bring 0 or 1.
		 */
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
			// Recorded inside the callback, because which thread delivers it is part of what each
			// test checks.
			onMain = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}

		/**
		 * Callbacks are posted to the main looper, which Robolectric keeps paused, so the loop
		 * must idle it or done never turns true.
		 */
		Reply await(Runnable call) throws InterruptedException {
			call.run();
			for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			assertTrue("no callback", done);
			assertTrue("callback off the main looper", onMain);
			return this;
		}

		/**
		 * Register and login replies carry one UserLoginEntity whose status string names the
		 * outcome.
		 */
		String status() {
			return ((UserLoginEntity) list.get(0)).getStatus();
		}
	}

	/**
	 * One ServerAccess from getIns serves all tests.
	 */
	private static final ServerAccess SA = ServerAccess.getIns();

	/**
	 * The Consumer receives the Reply so the call can pass it as its callback; that same object is
	 * then awaited.
	 */
	private static Reply reply(java.util.function.Consumer<Reply> call) throws InterruptedException {
		Reply reply = new Reply();
		return reply.await(() -> call.accept(reply));
	}

	@Test
	public void registerThenLogin() throws Exception {
		// nanoTime makes the account new in each run, so the first registration cannot hit an
		// existing one.
		String account = "u" + System.nanoTime();
		Reply reg = reply(r -> SA.wsUserReg(0, account, "secret", r));
		assertEquals("ok", reg.status());
		int id = ((UserLoginEntity) reg.list.get(0)).getId();
		assertTrue(id > 0);
		// Registering the same account again is refused with RegExistAccount, even with another
		// password.
		assertEquals("RegExistAccount", reply(r -> SA.wsUserReg(0, account, "other", r)).status());

		Reply right = reply(r -> SA.wsUserLogin(0, account, "secret", "0.0", "0.0", r));
		assertEquals("ok", right.status());
		assertEquals(id, ((UserLoginEntity) right.list.get(0)).getId());
		assertEquals(account, ((UserLoginEntity) right.list.get(0)).getNickName());
		// The right account with a wrong password gets LogonFailed.
		assertEquals("LogonFailed", reply(r -> SA.wsUserLogin(0, account, "secret2", "0.0", "0.0", r)).status());
	}

	/** Pages of 20 parsed into entities; past the last page the server says DataIsNull: an error. */
	@Test
	public void pagesAndDataIsNull() throws Exception {
		Reply first = reply(r -> SA.wsAtlasList(0, 1, r));
		// Page 1 comes back full, NetConfig.PAGE_SIZE rows.
		assertEquals(NetConfig.PAGE_SIZE, first.list.size());
		AtlasListEntity atlas = (AtlasListEntity) first.list.get(0);
		assertEquals(1, atlas.getId());
		assertTrue(atlas.getImgUrl().startsWith("http://"));
		// Page 9 is past the last; the DataIsNull answer arrives through onError with code 1.
		assertEquals(1, reply(r -> SA.wsAtlasList(0, 9, r)).errCode);
	}

	@Test
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the layer reports error code 0, distinct from the server-side
		// code 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, reply(r -> SA.wsAdver(0, r)).errCode);
	}

	/**
	 * A method the server doesn't know (a SOAP Fault, so no reply text), or ads that NoConstructor
	 * can't be made for: errors. A field without its setter (NoSetter) is skipped, not the row.
	 */
	@Test
	public void emptyReply() throws Exception {
		for (String method : new String[] { "wsNoSuchMethod", "wsAdver" }) {
			// Both cases end in code 1: an unknown method with the normal AdverEntity, and wsAdver
			// with an entity that cannot be constructed.
			assertEquals(1, call(method, method.equals("wsAdver") ? NoConstructor.class : AdverEntity.class).errCode);
		}
		// The row still parses into a NoSetter even though its field cannot be set.
		assertTrue(call("wsAdver", NoSetter.class).list.get(0) instanceof NoSetter);
	}

	private static Reply call(String method, Class<?> entityClass) throws InterruptedException {
		// A pooled request set up by hand with a chosen method and entity class instead of through
		// ServerAccess.
		GoRequest request = GoRequestPool.get();
		request.setMethod(method);
		request.setEntityClass(entityClass);
		return reply(r -> {
			// The listener is set inside the lambda so it is the very Reply being awaited; the
			// request runs as a Runnable on its own thread.
			request.setOnResponseListener(r);
			new Thread(request).start();
		});
	}

	/** An entity with a field but not its setter. */
	public static class NoSetter extends BaseEntity {
		String imgUrl;
	}

	/** An entity with no constructor the parser can call. */
	public static class NoConstructor extends BaseEntity {
		/**
		 * Only a one-argument constructor is declared, so the class has no no-argument
		 * constructor.
		 */
		public NoConstructor(int unused) {
		}
	}
}
