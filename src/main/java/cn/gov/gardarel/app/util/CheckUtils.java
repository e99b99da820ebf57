package cn.gov.gardarel.app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 
* @ClassName: CheckUtils 
* @Description: 输入验证帮助类
 */
public class CheckUtils {

	/**
	 * 
	 * @Title: CheckInputNull
	 * @Description: 验证该输入框是否非空
	 * @param et
	 *            输入框
	 * @param message
	 *            异常消息
	 * @throws VerificationException
	 *             void
	 */
	public static void CheckInputNull(EditText et, String message)
			throws VerificationException {
		String nullStr = et.getText().toString();
		if (isEmptyString(nullStr)) {
			throw new VerificationException(message);
		}
	}

	/**
	 * 
	 * @Title: CheckInputNull
	 * @Description: 检测字符串是否为空
	 * @param nullStr
	 *            需要检验的字符串
	 * @param message
	 *            异常消息
	 * @throws VerificationException
	 *             void
	 */
	public static void CheckInputNull(String nullStr, String message)
			throws VerificationException {
		if (isEmptyString(nullStr)) {
			throw new VerificationException(message);
		}
	}

	/**
	 * 
	 * @Title: isEmptyString
	 * @Description: 检查字符串是否为空
	 * @param nullStr
	 *            字符串
	 * @return boolean
	 */
	public static boolean isEmptyString(String nullStr) {
		// The literal text "null" in any case counts as empty, for example a server value "NULL".
		if (nullStr == null || nullStr.length() == 0
				|| "null".equalsIgnoreCase(nullStr)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @Title: isBlank
	 * @Description: 检查字符串是否为空或空格
	 * @param str
	 *            字符串
	 * @return boolean
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank, but the "null" test is not trimmed, so " null "
		// is not blank.
		if (str == null || str.trim().length() == 0
				|| str.equalsIgnoreCase("null")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 输入框限制字数，并显示剩余字数
	 */
	public static void inputLimitCheck(final TextView tv, final EditText et,
			final int limit) {
		// Shows remaining/limit. With limit 100 and 30 characters typed, this shows "70/100".
		tv.setText(String.format("%d/%d", limit - et.length(), limit));

		et.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editEnd = et.getSelectionEnd();
				// temp is set by onTextChanged, which runs before afterTextChanged for the same
				// edit.
				if(temp.length() <= limit) {
					tv.setText(String.format("%d/%d", limit - temp.length(), limit));
				} else {
					// The excess is removed just before the cursor. With limit 10, 13 characters
					// and the cursor at 8, characters 5 to 8 are deleted.
					s.delete(editEnd - (temp.length() - limit), editEnd);
					// setText fires the watcher again. On that pass the length equals the limit,
					// so the counter is updated in the first branch.
					et.setText(s);
					et.setSelection(limit);
				}
			}
		});

	}

	/*
	 * 清除输入框内容
	 */
	public static void clearInput(TextView... tvs) {
		if(tvs != null) {
			for(TextView item : tvs) {
				item.setText("");
			}
		}
	}

}
