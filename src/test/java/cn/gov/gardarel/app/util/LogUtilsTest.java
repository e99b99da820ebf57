/*
 * Checks LogUtils' level gate through Robolectric's ShadowLog. At the default VERBOSE level a
 * verbose call is logged, at WARN only w and e pass, and a level above ASSERT drops even an error.
 * tearDown puts the level back to VERBOSE because it is static state that would otherwise carry
 * into other tests.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * LogUtils' level filter: a message reaches the log only at or above the set level.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	@After
	public void tearDown() {
		LogUtils.setLevel(LogUtils.VERBOSE);
	}

	@Test
	public void levelFilterDropsLowerPriorities() {
		LogUtils.v("LogUtilsTest", "verbose by default");
		LogUtils.setLevel(LogUtils.WARN);
		LogUtils.v("LogUtilsTest", "v");
		LogUtils.d("LogUtilsTest", "d");
		// The info call is dropped at WARN even though it carries a throwable.
		LogUtils.i("LogUtilsTest", "i", new Exception());
		LogUtils.w("LogUtilsTest", "w");
		LogUtils.e("LogUtilsTest", "e");
		LogUtils.setLevel(LogUtils.ASSERT + 1);
		LogUtils.e("LogUtilsTest", "silenced");

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtilsTest")) {
			logged.add(item.msg);
		}
		assertEquals(Arrays.asList("verbose by default", "w", "e"), logged);
	}
}
