package com.jalmedor.xmpp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import net.dravator.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat engine against Prosody (started by .ci/run; the README says how to start it). */
@RunWith(RobolectricTestRunner.class)
public class XmppEngineTest {

	@Test
	public void aTakenNameIsToldApart() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		xmppEngine engine = engine(results);
		// The last nine digits of nanoTime give a name unlikely to be taken already, so the first
		// registration can succeed.
		xmppAccount account = account("" + System.nanoTime() % 1000000000L);
		for (int i = 1; i <= 2; i++) {
			// Registers the same account twice. The first result should be ERROR_NONE and the
			// second ERROR_ALREADY_EXIST.
			engine.Register(account);
			// Copied into a final local so the anonymous Callable can read the loop count.
			final int n = i;
			Screens.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return results.size() == n;
				}
			});
		}
		engine.logOut();
		assertEquals(xmppEngine.ERROR_NONE, (int) results.get(0));
		assertEquals(xmppEngine.ERROR_ALREADY_EXIST, (int) results.get(1));
	}

	/** Logging in again while in a room: the room, bound to the old connection, is left. */
	@Test
	public void aRoomIsLeftOnLoggingInAgain() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		xmppEngine engine = engine(results);
		String uid = "" + System.nanoTime() % 1000000000L;
		xmppAccount account = account(uid);
		engine.Register(account);
		await(results, 1);
		engine.Login(account);
		await(results, 2);
		// The room address is built from the uid, so each run joins its own room.
		assertEquals(xmppEngine.ERROR_NONE, engine.joinRooms("r" + uid + "@conference.chat.example", uid));
		// A second Login while still in the room. It also reports 0, making the third entry in
		// results.
		engine.Login(account);
		await(results, 3);
		assertEquals(Arrays.asList(0, 0, 0), results);
		xmppMessage message = new xmppMessage();
		message.setData("大家好");
		// After logging in again, a room broadcast returns ERROR_NOT_READY rather than sending.
		assertEquals(xmppEngine.ERROR_NOT_READY, engine.sendBroadcastMessage(message));
		engine.logOut();
	}

	/** An engine on the server that puts each registration's and login's result in results. */
	private static xmppEngine engine(final List<Integer> results) {
		xmppEngine engine = new xmppEngine("127.0.0.1", 5222, "chat.example");
		engine.setRegisterListener(new IXmppListener.IXmppRegisterListener() {
			public boolean OnRegisterResponse(xmppAccount account, int result) {
				results.add(result);
				return false;
			}
		});
		engine.setLoginListener(new IXmppListener.IXmppLoginListener() {
			public boolean OnLoginResponse(xmppAccount account, int result) {
				results.add(result);
				return false;
			}
		});
		return engine;
	}

	private static xmppAccount account(String uid) {
		xmppAccount account = new xmppAccount();
		account.setAccount(uid);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		return account;
	}

	/**
	 * Blocks until results holds exactly n entries. If the count has already gone past n, it never
	 * matches.
	 */
	private static void await(final List<Integer> results, final int n) throws Exception {
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.size() == n;
			}
		});
	}
}
