package cn.gov.gardarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.activity.WelcomeActivity;
import cn.gov.gardarel.stub.GovServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the host does for the app under Robolectric: a mounted card, the server setting, starting
 * WelcomeActivity and the activity it hands over to, and running the main thread while the app's
 * requests are answered on their worker threads.
 */
public final class AppHost {

	/**
	 * Relative to the working directory, so tests run from the project root.
	 */
	public static final File SAMPLE = new File("stubs/server/data/sample.json");

	/** The setting surefire gives every test: a closed loopback port. */
	public static final String OFFLINE = System.getProperty("gardarel.server");

	private AppHost() {
	}

	/** Starts the server replacement on a free port with the given data and points the app at it. */
	public static GovServer serve(File data) throws Exception {
		// Port 0 lets the system pick a free port.
		GovServer server = GovServer.start(data, 0);
		System.setProperty("gardarel.server", server.url());
		return server;
	}

	/**
	 * Points the app at a server that takes the requests and never answers, until it is closed
	 * (then they fail).
	 */
	public static ServerSocket serveNoAnswer() throws IOException {
		// Connections wait in the 50-slot backlog without ever being accepted, so requests connect
		// and then hang.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("gardarel.server", "http://127.0.0.1:" + silent.getLocalPort());
		return silent;
	}

	/** Stops the server and points the app back at the closed port. */
	public static void stop(GovServer server) {
		server.stop();
		System.setProperty("gardarel.server", OFFLINE);
	}

	/** A phone with a card: the app's storage folders live there. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Launches the app as the launcher does and returns the main screen the splash hands over to. */
	public static MainActivity startApp() {
		mountStorage();
		// setup() creates, starts and resumes the activity and makes it visible.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final WelcomeActivity splash = welcome;
		// The splash's delay passes as waitUntil runs the clock; its result is not checked.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return (MainActivity) start(next);
	}

	/** Creates, starts and resumes the activity that an intent names. */
	public static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Lets the activity's first requests come back before it is returned.
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main thread, its clock going on with real time (animations end, delayed messages
	 * come), until the condition holds (10 s at most); false if it never did. */
	public static boolean waitUntil(Callable<Boolean> condition) {
		// Real time, not the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Moves the main clock 10 ms and runs what is due; the sleep gives worker threads
				// real time, so the two clocks stay roughly in step.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				if (condition.call()) {
					return true;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return false;
	}

	/** Lets the app's pending requests come back (they run on AsyncTask's worker threads). */
	public static void idle() {
		// Fixed 400 ms: a request slower than that is not waited for.
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		}
	}

	/** Whether any part of v is on the screen (not hidden, not scrolled or paged out of sight). */
	public static boolean onScreen(View v) {
		// getGlobalVisibleRect is false when the view is clipped away completely.
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** The texts of the shown TextViews (buttons included) under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, false);
		return out;
	}

	/** The same, of only what is on the screen (what a pager or a scroll hides is left out). */
	public static List<String> screenTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, true);
		return out;
	}

	private static void collect(View v, List<String> out, boolean screen) {
		// A hidden view hides its whole subtree, so it is not descended into.
		if (screen ? !onScreen(v) : !v.isShown()) {
			return;
		}
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out, screen);
			}
		}
	}
}
