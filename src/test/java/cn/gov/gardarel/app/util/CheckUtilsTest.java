/*
 * Checks CheckUtils' input validation. CheckInputNull throws a VerificationException carrying the
 * given message for null, empty or the text null in either case, and it does so for plain strings
 * and EditText fields alike. isBlank also treats whitespace as blank. inputLimitCheck ties a
 * counter view to a field and caps the field's length.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CheckUtils: refusing empty input, blank checks, and the remaining-characters counter.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {

	@Test
	public void emptyAndNullInputThrowsWithItsMessage() throws Exception {
		String[] refused = { null, "", "null", "NULL" };
		for (String input : refused) {
			try {
				CheckUtils.CheckInputNull(input, "请输入标题");
				fail(input);
			} catch (VerificationException e) {
				assertEquals("请输入标题", e.getMessage());
			}
		}
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		try {
			CheckUtils.CheckInputNull(field, "请输入内容");
			fail();
		} catch (VerificationException e) {
			assertEquals("请输入内容", e.getMessage());
		}
		field.setText("内容");
		CheckUtils.CheckInputNull(field, "请输入内容");
		// A single space passes CheckInputNull even though isBlank counts whitespace as blank, so
		// the two checks differ on it.
		CheckUtils.CheckInputNull(" ", "请输入标题");

		assertTrue(CheckUtils.isBlank("  "));
		assertTrue(CheckUtils.isBlank("null"));
		assertFalse(CheckUtils.isBlank(" 内容 "));
	}

	@Test
	public void counterShowsRemainingAndStopsAtTheLimit() {
		TextView counter = new TextView(RuntimeEnvironment.getApplication());
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// The counter shows remaining/limit: 3 characters leave 2/5, and appending 4 more keeps
		// only the first 2, so the field holds 5 characters and the cursor ends at 5.
		CheckUtils.inputLimitCheck(counter, field, 5);
		assertEquals("5/5", counter.getText().toString());
		field.append("省政府");
		assertEquals("2/5", counter.getText().toString());
		field.append("常务会议");
		assertEquals("省政府常务", field.getText().toString());
		assertEquals("0/5", counter.getText().toString());
		assertEquals(5, field.getSelectionEnd());
		// Typed in the middle of a full field: the character is refused.
		field.setSelection(1);
		field.getText().insert(1, "市");
		assertEquals("省政府常务", field.getText().toString());
		assertEquals("0/5", counter.getText().toString());
	}
}
