/*
 * Checks OnlineAdapter's row recycling. It binds a row for an interview item that has a time and a
 * guest, then hands that same row back as the convert view for an item whose time and guest are
 * empty. The test asserts that the row is reused and that its old texts are cleared, not left over
 * from the first item.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OnlineConversitionBean;
import cn.gov.gardarel.app.ui.adapter.OnlineAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * List rows bound again to another item, as a list does with the rows it recycles.
 */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {

	@Test
	public void onlineRowOfItemWithoutTimeOrGuestShowsNone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<OnlineConversitionBean> items = new ArrayList<OnlineConversitionBean>();
		items.add(online("推进高标准农田建设", "2026-11-02", "省农业农村厅厅长"));
		items.add(online("优化营商环境", "", ""));
		OnlineAdapter adapter = new OnlineAdapter(items, activity, "0");
		// A null convert view makes the adapter build a fresh row, which the next call then gets
		// back to reuse.
		View row = adapter.getView(0, null, null);
		assertEquals("省农业农村厅厅长", text(row, R.id.tvonline_conversition));
		// assertSame shows the adapter rebinds the passed row instead of inflating a new one.
		assertSame(row, adapter.getView(1, row, null));
		assertEquals("优化营商环境", text(row, R.id.tvonline_conversition_title));
		// Empty time and guest must overwrite the first item's texts; otherwise the recycled row
		// would still show them.
		assertEquals("", text(row, R.id.tvonline_conversition_time));
		assertEquals("", text(row, R.id.tvonline_conversition));
	}

	/**
	 * Builds a bean through its setters only; fields not set here keep whatever default the bean
	 * has.
	 */
	private static OnlineConversitionBean online(String title, String time, String guest) {
		OnlineConversitionBean bean = new OnlineConversitionBean();
		bean.setTitle(title);
		bean.setTime(time);
		bean.setGuest(guest);
		return bean;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
