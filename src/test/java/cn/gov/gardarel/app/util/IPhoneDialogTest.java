/*
 * Runs one shared check against both IPhoneDialog Builders, each used as an AlertDialog.Builder
 * that fills its own title, message, button and panel views. check creates and shows a dialog and
 * then keeps changing the same builder, expecting the dialog it already created to follow those
 * changes. Order matters: the buttons are set before each show, and setView comes last. Listener
 * calls are collected in clicks for a final order check.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two IPhoneDialog classes (util and widget) built through their Builders on layout dialog_iphone.
 */
@RunWith(RobolectricTestRunner.class)
public class IPhoneDialogTest {

	private Activity activity;
	private final List<String> clicks = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void utilDialogShowsItsPartsAndButtonsClose() {
		check(new IPhoneDialog.Builder(activity));
	}

	@Test
	public void widgetDialogShowsItsPartsAndButtonsClose() {
		check(new cn.gov.gardarel.app.widget.IPhoneDialog.Builder(activity));
	}

	private void check(AlertDialog.Builder builder) {
		builder.setTitle(R.string.app_name).setMessage("确认提交？");
		AlertDialog dialog = builder.create();
		dialog.show();
		assertEquals("Gardarel 政务", text(dialog, R.id.tv_dialog_title));
		assertEquals("确认提交？", text(dialog, R.id.tv_dialog_message));
		// With no buttons set, all three button views must be hidden.
		int[] buttons = { R.id.dialog_yes, R.id.dialog_cancel, R.id.dialog_no };
		for (int id : buttons) {
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		}

		// Builder calls made after create still change the created dialog, as the title check that
		// follows shows.
		builder.setTitle("提示").setPositiveButton("提交", listener(dialog, "yes"))
				.setNegativeButton("取消", listener(dialog, "cancel"))
				.setNeutralButton("稍后", listener(dialog, "no"));
		assertEquals("提示", text(dialog, R.id.tv_dialog_title));
		String[] labels = { "提交", "取消", "稍后" };
		// The dialog is shown again before each click because every click closes it; reading each
		// label also requires its view to be visible.
		for (int i = 0; i < buttons.length; i++) {
			dialog.show();
			assertEquals(labels[i], text(dialog, buttons[i]));
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
		}
		// The recorded codes 1, 2 and 3 for positive, negative and neutral show that the dialog
		// passes its own numbers, not DialogInterface's -1, -2 and -3.
		assertEquals(Arrays.asList("yes-1", "cancel-2", "no-3"), clicks);

		// A view set on the dialog takes the message's place in the panel.
		TextView form = new TextView(activity);
		dialog.setView(form);
		ViewGroup panel = (ViewGroup) dialog.findViewById(R.id.dialog_message_panel);
		// After setView, the panel holds only the set view.
		assertEquals(1, panel.getChildCount());
		assertSame(form, panel.getChildAt(0));
	}

	private DialogInterface.OnClickListener listener(final AlertDialog dialog, final String name) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface which, int button) {
				// The listener must receive the dialog itself as its DialogInterface.
				assertTrue(which == dialog);
				clicks.add(name + button);
			}
		};
	}

	/**
	 * Fails unless the view is visible, so every text read also checks visibility.
	 */
	private static String text(AlertDialog dialog, int id) {
		View view = dialog.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		return ((TextView) view).getText().toString();
	}
}
