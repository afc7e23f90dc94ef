/*
 * Runs private letters end to end through the app's chat classes and an XMPP server, with a second
 * xmppEngine acting as the partner's phone. Each test logs the app's chat in, from a screen or by
 * auto login, and chatLogsIn waits for the login callback to report 0. otherPhone registers and
 * logs in another account and collects what it receives in partnerGot. The tests check that text
 * and video reach the partner, that answers show in the open chat, the message center and the
 * reloaded history, and that a second login of the same account leads to the remote-login screen.
 * @After shuts down the app's chat and the partner.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import static net.dravator.launch.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.jalmedor.xmpp.IXmppListener;
import com.jalmedor.xmpp.xmppAccount;
import com.jalmedor.xmpp.xmppEngine;
import com.jalmedor.xmpp.xmppMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import net.dravator.base.utils.Encrypt;
import net.dravator.base.utils.Settings;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.ChatInterfaceImpl;
import net.dravator.shouguang.chat.CtoFtpUnit;
import net.dravator.shouguang.chat.PrivateNoteEntity;
import net.dravator.shouguang.chat.RemoteloginActivity;
import net.dravator.shouguang.chat.UserChatUnits;
import net.dravator.shouguang.chat.global;
import net.dravator.shouguang.user.LoginActivity;
import net.dravator.shouguang.user.RegisterActivity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.upload.UploadChecks;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Private letters through the app's chat (UserChatUnits, xmppEngine) and Prosody; the partner's
 * phone is a second engine logged in as the stand-in's user 1 (小海).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each message the partner engine receives, in arrival order, for the tests to inspect.
	 */
	private final List<xmppMessage> partnerGot = new ArrayList<xmppMessage>();
	/**
	 * Set only by tests that keep the partner logged in, so logOut knows to close it.
	 */
	private xmppEngine partner;
	/**
	 * An array, so the anonymous login callbacks can write it; 1 means no login yet.
	 */
	private final int[] chat = { 1 }; // the app's chat login: 0 when logged in

	@After
	public void logOut() {
		// Ends the app's chat so no session carries into the next test.
		UserChatUnits.getChatUnits(app).uninitChat();
		if (partner != null) {
			partner.logOut();
		}
	}

	/** Logs in on the login screen; the chat logs in with it (a new user's chat account too). */
	private void logIn(String name, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etUserName, name);
		type(login, R.id.etPassword, password);
		// The click is passed in as the action, so the login callback is registered before the
		// login starts.
		chatLogsIn(login.findViewById(R.id.bLogin)::performClick);
	}

	/** Runs what should log the chat in and waits until it has. */
	private void chatLogsIn(Runnable action) throws Exception {
		// Reset first, so a 0 from an earlier login cannot end the wait at once.
		chat[0] = 1;
		// Both callbacks write the same slot and only 0 ends the wait, so a login error leaves
		// waitFor still waiting.
		UserChatUnits.getChatUnits(app).setLoginCallBackListener(new UserChatUnits.LoginCallBackListener() {
			public void returnloginError(int result, String uid) {
				chat[0] = result;
			}

			public void returnLoginStatus(int status) {
				chat[0] = status;
			}
		});
		action.run();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat[0] == 0;
			}
		}); // chat login
	}

	/** The other phone: registers (if new) and logs in uid, collecting what it receives. */
	private xmppEngine otherPhone(String uid) throws Exception {
		// 5222 is the standard XMPP client port, and the host comes from the chat.server.ip system
		// property.
		final xmppEngine engine = new xmppEngine(System.getProperty("chat.server.ip"), 5222, "chat.example");
		final xmppAccount account = new xmppAccount();
		account.setAccount(uid);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		final int[] loggedIn = { 1 };
		engine.setRegisterListener(new IXmppListener.IXmppRegisterListener() {
			public boolean OnRegisterResponse(xmppAccount a, int result) {
				// Logging in from the register answer, whatever its result, covers both a new
				// account and one that already exists.
				engine.Login(account); // new, or the name is taken already
				return false;
			}
		});
		engine.setLoginListener(new IXmppListener.IXmppLoginListener() {
			public boolean OnLoginResponse(xmppAccount a, int result) {
				loggedIn[0] = result;
				return false;
			}
		});
		engine.setSMSListener(new IXmppListener.IXmppSMSListener() {
			public boolean OnNewMessage(xmppMessage message) {
				partnerGot.add(message);
				return false;
			}
		});
		// Register starts the chain: register, then login, then loggedIn becomes 0.
		engine.Register(account);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loggedIn[0] == 0;
			}
		}); // login of uid
		return engine;
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aLetterFromTheChatScreenIsAnsweredAndTheAnswerShowsEverywhere() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The suffix is the nanosecond clock modulo 100000, a number from 0 to 99999, so repeated
		// runs seldom reuse a name.
		String name = "chat" + System.nanoTime() % 100000;
		type(register, R.id.etUserName, name);
		type(register, R.id.etPassword, "secret");
		type(register, R.id.etConfirmPw, "secret");
		// ivTitleRight submits the form; the self entity is set once the server answers.
		register.findViewById(R.id.ivTitleRight).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserCenter.getIns().getSelfEntity() != null;
			}
		}); // registered
		logIn(name, "secret");
		// The app's own uid as a String, which the partner sees as the sender's account.
		String me = UserCenter.getIns().getSelfEntity().getId() + "";
		partner = otherPhone("1");

		Intent open = new Intent(app, ChatActivity.class).putExtra("uid", "1").putExtra("uName", "小海");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		// The serial executor runs tasks in the order queued, so this count-down runs only after
		// the history-loading AsyncTask's background work; idling the looper then delivers its
		// result before typing.
		final CountDownLatch historyRead = new CountDownLatch(1); // behind the history's AsyncTask
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				historyRead.countDown();
			}
		});
		historyRead.await();
		shadowOf(Looper.getMainLooper()).idle();
		type(chat, R.id.etContent, "你好");
		// Clicking ivLogout sends the typed text, as the wait below shows.
		chat.findViewById(R.id.ivLogout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !partnerGot.isEmpty();
			}
		}); // the letter at the partner
		assertEquals(me, partnerGot.get(0).getAccount());
		assertEquals("你好", partnerGot.get(0).getData());

		xmppMessage answer = new xmppMessage();
		answer.setAccount(me);
		answer.setData("收到");
		// The answer is addressed to the app's uid.
		partner.sendSecretMessage(answer);
		final ListView letters = (ListView) chat.findViewById(R.id.lvPrivateLetter);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows: the sent letter, then the answer.
				return letters.getAdapter().getCount() == 2;
			}
		}); // the answer in the open chat
		assertEquals("收到", ((PrivateNoteEntity) letters.getAdapter().getItem(1)).getContent());

		// the message center's private letters: the partner, by the profile the server gives
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The private-letter tab reads the local contacts when it is built, so the partner
				// must be stored first.
				return !ChatInterfaceImpl.getChatInterfaceImpl(app).findallUserList().isEmpty();
			}
		}); // the partner among the contacts
		MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		center.findViewById(R.id.rbPrivateLetter).performClick();
		ListView contacts = (ListView) center.findViewById(R.id.rlContainer).findViewById(R.id.lvMain);
		android.view.View row = contacts.getAdapter().getView(0, null, contacts);
		assertEquals("小海", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
		// The contact row shows the partner's nickname from the server profile and the last
		// message, which is the answer.
		assertEquals("收到", ((TextView) row.findViewById(R.id.tvLastMsg)).getText().toString());

		// the history reloads from the local store
		final ListView again = (ListView) Robolectric.buildActivity(ChatActivity.class, open).setup().get()
				.findViewById(R.id.lvPrivateLetter);
		// A second ChatActivity must reload both letters from the local store.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.getAdapter().getCount() == 2;
			}
		}); // the history
		PrivateNoteEntity sent = (PrivateNoteEntity) again.getAdapter().getItem(0);
		assertEquals("你好", sent.getContent());
		// from_or_to is 1 on the letter sent and 0 on the one received.
		assertEquals(1, sent.getFrom_or_to());
		assertEquals(0, ((PrivateNoteEntity) again.getAdapter().getItem(1)).getFrom_or_to());

		UserCenter.getIns().logout();
		// Logging out of UserCenter also clears the global chat engine.
		assertNull(global.g_xmppEngine);
	}

	@Test
	public void loggingInElsewhereShowsTheRemoteLoginScreen() throws Exception {
		otherPhone("2").logOut(); // 阿宁's chat account exists
		logIn("aning", "123456");

		// The partner logs in as uid 2, the same account the app uses, which should bring up the
		// remote-login screen in the app.
		partner = otherPhone("2");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				if (next != null && !RemoteloginActivity.class.getName().equals(next.getComponent().getClassName())) {
					// Other started activities are taken off the queue, so the peek can reach the
					// remote-login intent; the wait ends when that intent is next.
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				return next != null && RemoteloginActivity.class.getName().equals(next.getComponent().getClassName());
			}
		}); // the remote-login screen
		// Builds the remote-login screen from the intent it was started with; its alert offers to
		// log in again.
		Robolectric.buildActivity(RemoteloginActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Pressing OK logs the chat in again, and chatLogsIn waits until it has.
		chatLogsIn(dialog.getButton(AlertDialog.BUTTON_POSITIVE)::performClick);
	}

	/** A video by an ordinary file name goes up over FTP, and its address comes to the partner. */
	@Test
	public void aVideoReachesThePartner() throws Exception {
		// The video goes up over FTP, so the chat's FTP address must be known before sending.
		waitFor(() -> !CtoFtpUnit.getCtoFtpUnit(app).getFtpUrl().isEmpty()); // the chat's FTP account
		otherPhone("2").logOut(); // 阿宁's chat account exists
		// The partner is uid 1, and the app logs in as uid 2 to send to it.
		partner = otherPhone("1");
		logIn("aning", "123456");
		// -1 until sendtomsg reports; an error of 0 there means the send worked.
		final int[] sent = { -1 };
		UserChatUnits units = UserChatUnits.getChatUnits(app);
		units.setSendToMyFrindMsgListener(new UserChatUnits.SendToMyFrindMsgListener() {
			public void uploadProgress(int type, int percent) {
			}

			public void sendtomsg(int type, int error) {
				sent[0] = error;
			}
		});
		File video = new File(app.getCacheDir(), "clip.mp4");
		// A few bytes suffice, since the test compares the uploaded bytes and never plays them.
		Files.write(video.toPath(), "video".getBytes());
		units.sendVideo(video.getPath(), "1");
		waitFor(() -> !partnerGot.isEmpty()); // the address at the partner
		assertEquals(0, sent[0]);
		assertEquals(1, partnerGot.get(0).getiType());
		// iType 1 marks the message as a video, and its data is the address, which
		// UploadChecks.get turns back into the uploaded bytes.
		assertArrayEquals("video".getBytes(), UploadChecks.get(partnerGot.get(0).getData()));
	}

	@Test
	public void theAutoLoginLogsTheChatIn() throws Exception {
		otherPhone("1").logOut(); // 小海's chat account exists
		// Saved credentials, with the password encrypted, let autoLogin log in without a login
		// screen.
		Settings.getPreferences().edit().putString(UserCenter.USER_NAME, "xiaohai")
				.putString(UserCenter.PASSWORD, Encrypt.encrypt("123456")).commit();
		// autoLogin gets an empty callback; the test waits on the chat login instead.
		chatLogsIn(() -> UserCenter.getIns().autoLogin(() -> { }));
	}
}
