package cn.gov.gardarel.app;

import android.app.Dialog;

import cn.gov.gardarel.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here: WelcomeActivity, then the main screen it hands
 * over to, and prints what the screen shows once the server has answered. The app's requests go to
 * the server that the system property gardarel.server names (default http://127.0.0.1:8765, where
 * the README starts the server replacement).
 */
public class AppStart {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		if (System.getProperty("gardarel.server") == null) {
			System.setProperty("gardarel.server", "http://127.0.0.1:8765");
		}
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric leaves non-daemon threads behind.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {

		@Test
		public void run() {
			System.out.println("Server: " + System.getProperty("gardarel.server"));
			MainActivity main = AppHost.startApp();
			AppHost.idle();
			AppHost.idle();
			System.out.println("== " + main.getClass().getSimpleName() + " ==");
			for (String text : AppHost.texts(main.getWindow().getDecorView())) {
				System.out.println(text);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== Dialog ==");
				for (String text : AppHost.texts(dialog.getWindow().getDecorView())) {
					System.out.println(text);
				}
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
