package net.dravator.messagepush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import appserver.AppServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dravator.messagepush.module.MessageGetService;
import net.dravator.messagepush.module.MessagePushManager;
import net.dravator.shouguang.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The stand-in holds one message; it hands each message once to a device whose push is on. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagePushTest {

	/**
	 * Tests run in name order (a_ to d_) against this one server, which hands each message out
	 * once. b_ gets the message only because a_, switched off, did not.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Runs each AsyncTask body on the calling thread, so a poll finishes inside the looper
		// idle that reaches it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the polls run in turn with the looper
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Runs the service last started: its first poll 4 s after start, the next one 10 s later. */
	private void runService() {
		// Also removes the intent from the list, so each call reads a newer start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MessageGetService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MessageGetService.class, started).create().startCommand(0, 1);
		// idleFor advances the looper clock, so the delayed polls run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** Switched off (the statistic call says "&push=off"), the device gets no message. */
	@Test
	public void a_switchedOffGetsNothing() {
		// On then off, so the service sees an explicit off state rather than the default.
		MessagePushManager.turnOn();
		MessagePushManager.turnOff();
		runService();
		assertEquals(0, notifications().size());
	}

	/** On again: the message becomes one notification that opens the app; the next reply is empty. */
	@Test
	public void b_messageThenEmptyReply() {
		MessagePushManager.init();
		runService();
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		TextView content = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_content);
		assertEquals("城市节今天开幕", content.getText().toString());
		assertEquals("net.dravator.launch.LaunchPageActivity",
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** A screen change reaches the receivers the service registers, which start it once. */
	@Test
	public void c_screenChangeStartsTheServiceOnce() {
		MessagePushManager.init();
		runService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MessageGetService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// A null here shows the broadcast started the service only once.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** A start command while a poll is under way starts no second one; stopped, the service polls no more. */
	@Test
	public void d_onePollAtATimeUntilStopped() {
		MessagePushManager.init();
		List<Runnable> polls = new ArrayList<Runnable>();
		// From here polls are only collected. A poll stays under way until it is run by hand
		// below.
		ShadowPausedAsyncTask.overrideExecutor(polls::add); // each poll waits until run below
		ServiceController<MessageGetService> service = Robolectric.buildService(MessageGetService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// A second start command while the first poll is still queued.
		service.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one queued poll: the second start command added none.
		assertEquals(1, polls.size());
		service.destroy();
		// The pending poll finishes after destroy. It must schedule no further poll, so 30 s of
		// idle queues nothing.
		polls.remove(0).run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, polls.size());
	}
}
