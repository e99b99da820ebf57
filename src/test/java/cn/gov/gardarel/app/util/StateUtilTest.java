/*
 * Checks StateUtil's two lookups: order state codes run from 0 to 7, so 8 gives an empty string,
 * while line codes run from 1 to 8, so 0 gives an empty string.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * StateUtil's two code tables: order states and line names, "" for a code not in the table.
 */
@RunWith(RobolectricTestRunner.class)
public class StateUtilTest {

	@Test
	public void tablesNameKnownCodesOnly() {
		String[] states = { "暂存", "提交", "审核", "生产/采购中", "采购完成", "派送中", "用户签收", "接单" };
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i], StateUtil.getOrderState(String.valueOf(i)));
		}
		assertEquals("", StateUtil.getOrderState("8"));

		String[] lines = { "一号线", "二号线", "三号线", "四号线", "五号线", "六号线", "七号线", "射阳线" };
		for (int i = 0; i < lines.length; i++) {
			// Line codes start at 1, hence i + 1.
			assertEquals(lines[i], StateUtil.getLineName(String.valueOf(i + 1)));
		}
		assertEquals("", StateUtil.getLineName("0"));
	}
}
