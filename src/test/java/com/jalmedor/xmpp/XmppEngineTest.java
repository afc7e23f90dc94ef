package com.jalmedor.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat engine against Prosody (started by .ci/run; the README says how to start it). */
@RunWith(RobolectricTestRunner.class)
public class XmppEngineTest {

	private final List<xmppEngine> engines = new ArrayList<xmppEngine>();
	private final List<Object> events = new ArrayList<Object>();

	@After
	public void logOut() {
		for (xmppEngine engine : engines) {
			engine.logOut();
		}
	}

	void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out " + done + " " + events, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private xmppEngine engine() {
		xmppEngine engine = new xmppEngine(System.getProperty("chat.server.ip", "127.0.0.1"), 5222, "chat.example");
		engines.add(engine);
		engine.setRegisterListener(new IXmppListener.IXmppRegisterListener() {
			public boolean OnRegisterResponse(xmppAccount account, int result) {
				events.add("register " + result);
				return false;
			}
		});
		engine.setLoginListener(new IXmppListener.IXmppLoginListener() {
			public boolean OnLoginResponse(xmppAccount account, int result) {
				events.add("login " + result);
				return false;
			}
		});
		engine.setSMSListener(new IXmppListener.IXmppSMSListener() {
			public boolean OnNewMessage(xmppMessage message) {
				events.add(message);
				return false;
			}
		});
		engine.setConnectionListener(new IXmppListener.IXmppConnectionListener() {
			public boolean OnConnectChanged(int status, String reason) {
				events.add("connection " + status + " " + reason);
				return false;
			}
		});
		return engine;
	}

	private static xmppAccount account(String name) {
		xmppAccount account = new xmppAccount();
		account.setAccount(name);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		return account;
	}

	private void await(final Object event) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.remove(event);
			}

			public String toString() {
				return event + " in " + events;
			}
		});
	}

	@Test
	public void registeredUsersExchangeALetterAndTheNameIsTakenAfter() throws Exception {
		String a = "" + System.nanoTime() % 1000000000L, b = a + "1";
		xmppEngine ea = engine(), eb = engine();
		ea.Register(account(a));
		await("register 0");
		ea.Register(account(a));
		await("register " + xmppEngine.ERROR_ALREADY_EXIST);
		eb.Register(account(b));
		await("register 0");
		ea.Login(account(a));
		await("login 0");
		eb.Login(account(b));
		await("login 0");

		xmppMessage letter = new xmppMessage();
		letter.setAccount(b);
		letter.setData("你好 b");
		letter.setiType(xmppMessage.SMS_TYPE_PICTURE);
		assertEquals(xmppEngine.ERROR_NONE, ea.sendSecretMessage(letter));
		final xmppMessage[] got = new xmppMessage[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Object e : events) {
					if (e instanceof xmppMessage) {
						got[0] = (xmppMessage) e;
					}
				}
				return got[0] != null;
			}
		});
		assertEquals(a, got[0].getAccount());
		assertEquals("你好 b", got[0].getData());
		assertEquals(xmppMessage.SMS_TYPE_PICTURE, got[0].getiType());
	}

	@Test
	public void loggingInElsewhereClosesTheFirstConnectionWithAConflict() throws Exception {
		String a = "" + System.nanoTime() % 1000000000L;
		xmppEngine first = engine(), second = engine();
		first.Register(account(a));
		await("register 0");
		first.Login(account(a));
		await("login 0");
		second.Login(account(a));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Object e : events) {
					if (("" + e).startsWith("connection -1 ") && ("" + e).contains("conflict")) {
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(second.isConnected());
		assertTrue(!first.isConnected());
	}
}
