package cn.gov.gardarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric, its host here: WelcomeActivity, then the main screen it hands
 * over to, and prints what the screen shows once the server has answered. The app's requests go to
 * the server that the system property gardarel.server names (default http://127.0.0.1:8765, where
 * the README starts the server replacement).
 * <p>
 * The arguments are taps, done in order as a user does them, each followed by the screen it
 * leads to: a text shown on the screen (a menu row, a grid entry, a list row, a button, a dialog's
 * button), "#name" for the view with that id (the title bar's image buttons), "=words" (types the
 * words into the text field on the screen), "down" (scrolls the lists on the screen to their end,
 * as a finger does) or "back".
 */
public class AppStart {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// The default port, where the server replacement is started.
		if (System.getProperty("gardarel.server") == null) {
			System.setProperty("gardarel.server", "http://127.0.0.1:8765");
		}
		// The session runs in Robolectric's own class loader: the taps go there as a property.
		System.setProperty("appstart.taps", String.join("\n", args));
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric leaves non-daemon threads behind.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** A phone's screen. */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w360dp-h800dp")
	public static class Session {

		private final List<Activity> stack = new ArrayList<Activity>();

		@Test
		public void run() {
			// Printed first, so the output shows which server answered.
			System.out.println("Server: " + System.getProperty("gardarel.server"));
			stack.add(AppHost.startApp());
			settle();
			print();
			// With no arguments the joined string is empty; split gives one empty tap, which is
			// skipped.
			for (String tap : System.getProperty("appstart.taps").split("\n")) {
				if (tap.length() == 0) {
					continue;
				}
				System.out.println();
				System.out.println(">> " + tap);
				// Cleared, so print shows only a toast raised by this tap.
				ShadowToast.reset();
				if (tap.equals("back")) {
					back();
				} else if (tap.startsWith("=")) {
					// The first text field on the screen, in layout order.
					EditText field = field(top().getWindow().getDecorView());
					if (field != null) {
						field.setText(tap.substring(1));
					}
				} else if (tap.equals("down")) {
					down(top().getWindow().getDecorView());
				} else if (!tap(tap)) {
					System.out.println("(not on the screen)");
				}
				// Settle before follow, so activities started late by the tap are also seen.
				settle();
				follow();
				print();
			}
		}

		private Activity top() {
			return stack.get(stack.size() - 1);
		}

		/**
		 * Lets the requests come back and the screen settle, drawing frames as a phone does (a
		 * pager's scroll goes on while it is drawn).
		 */
		private void settle() {
			View decor = top().getWindow().getDecorView();
			// createBitmap rejects a zero width or height, which the decor has before layout.
			Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
					Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
			// Five rounds of at most 400 ms each: about two seconds for requests to come back.
			for (int i = 0; i < 5; i++) {
				AppHost.idle();
				decor.draw(new Canvas(frame));
			}
		}

		/** Opens the app's activity that the last tap started; prints any other intent. */
		private void follow() {
			Intent intent = shadowOf(top()).getNextStartedActivity();
			while (intent != null) {
				// A chooser carries its target intent here; printed with it.
				Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				// Only this app's activities are opened; anything else, like the network settings,
				// is just printed.
				if (intent.getComponent() != null && intent.getComponent().getPackageName()
						.equals(top().getPackageName())) {
					stack.add(AppHost.start(intent));
					settle();
				} else {
					System.out.println("Intent: " + intent + (inner != null ? " " + inner
							+ " " + inner.getExtras() : ""));
				}
				// Asked of the new top, so activities it starts while it opens are followed too.
				intent = shadowOf(top()).getNextStartedActivity();
			}
		}

		private void back() {
			Activity activity = top();
			// Down and up both, because the back key is handled on its up event.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// A back that only closes a dialog or popup keeps the activity; the first activity is
			// never removed, so top() always has one.
			if (activity.isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1);
			}
		}

		private EditText field(View v) {
			if (v instanceof EditText && AppHost.onScreen(v)) {
				return (EditText) v;
			}
			if (v instanceof ViewGroup && AppHost.onScreen(v)) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					EditText field = field(((ViewGroup) v).getChildAt(i));
					if (field != null) {
						return field;
					}
				}
			}
			return null;
		}

		private void down(View v) {
			if (!AppHost.onScreen(v)) {
				return;
			}
			if (v instanceof AbsListView) {
				((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
			} else if (v instanceof ScrollView) {
				((ScrollView) v).fullScroll(View.FOCUS_DOWN);
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					down(((ViewGroup) v).getChildAt(i));
				}
			}
		}

		/** The windows a tap may land on, the topmost first. */
		private List<View> windows() {
			List<View> roots = new ArrayList<View>();
			// The popup, then the dialog, then the activity: topmost first.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (popup != null && popup.isShowing()) {
				roots.add(popup.getContentView());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				roots.add(dialog.getWindow().getDecorView());
			}
			roots.add(top().getWindow().getDecorView());
			return roots;
		}

		private boolean tap(String what) {
			for (View root : windows()) {
				// "#name" is looked up as an id in the app's package, and is never matched by
				// text.
				View target = what.startsWith("#")
						? root.findViewById(root.getResources().getIdentifier(what.substring(1), "id",
								root.getContext().getPackageName()))
						: find(root, what, false);
				// An exact text anywhere in the window wins over a partial one.
				if (target == null && !what.startsWith("#")) {
					target = find(root, what, true);
				}
				// A view that is no longer shown is passed over for the next window.
				if (target != null && target.isShown()) {
					click(target);
					return true;
				}
			}
			return false;
		}

		/**
		 * The view on the screen with that text, or else the first whose text holds it; views drawn
		 * on top (later children) are looked at first, as a finger would reach them.
		 */
		private View find(View v, String text, boolean prefix) {
			if (!AppHost.onScreen(v)) {
				return null;
			}
			if (v instanceof TextView) {
				String shown = ((TextView) v).getText().toString();
				if (prefix ? shown.contains(text) : shown.equals(text)) {
					return v;
				}
			}
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				// Later children are drawn on top, so they are checked first.
				for (int i = group.getChildCount() - 1; i >= 0; i--) {
					View found = find(group.getChildAt(i), text, prefix);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/** Clicks the view, or the nearest one above it that reacts: a clickable view or a list item. */
		private void click(View v) {
			while (v != null) {
				if (v.hasOnClickListeners()) {
					v.performClick();
					return;
				}
				ViewParent parent = v.getParent();
				// A list row is clicked as an item; on an XListView the footer row then loads
				// more.
				if (parent instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) parent;
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
					return;
				}
				v = parent instanceof View ? (View) parent : null;
			}
		}

		/** What the WebViews on the screen were given: a page's address, or the HTML without tags. */
		private void printPages(View v) {
			if (v instanceof WebView && v.isShown()) {
				ShadowWebView web = shadowOf((WebView) v);
				if (web.getLastLoadDataWithBaseURL() != null) {
					System.out.println("[WebView] "
							+ web.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim());
				} else if (web.getLastLoadedUrl() != null) {
					System.out.println("[WebView] " + web.getLastLoadedUrl());
				}
			} else if (v instanceof ViewGroup && AppHost.onScreen(v)) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					printPages(((ViewGroup) v).getChildAt(i));
				}
			}
		}

		private void print() {
			System.out.println("== " + top().getClass().getSimpleName() + " ==");
			List<View> roots = windows();
			// From the bottom window up, so windows on top are printed last, each after "-- over
			// it --".
			for (int i = roots.size() - 1; i >= 0; i--) {
				if (i < roots.size() - 1) {
					System.out.println("-- over it --");
				}
				for (String text : AppHost.screenTexts(roots.get(i))) {
					System.out.println(text);
				}
				printPages(roots.get(i));
			}
			// Only a toast raised since the last tap, because toasts were cleared before it.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
