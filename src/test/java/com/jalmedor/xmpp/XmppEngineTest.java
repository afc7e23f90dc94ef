package com.jalmedor.xmpp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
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
		xmppEngine engine = new xmppEngine("127.0.0.1", 5222, "chat.example");
		final List<Integer> results = new ArrayList<Integer>();
		engine.setRegisterListener(new IXmppListener.IXmppRegisterListener() {
			public boolean OnRegisterResponse(xmppAccount account, int result) {
				results.add(result);
				return false;
			}
		});
		xmppAccount account = new xmppAccount();
		account.setAccount("" + System.nanoTime() % 1000000000L);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		for (int i = 1; i <= 2; i++) {
			engine.Register(account);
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
}
