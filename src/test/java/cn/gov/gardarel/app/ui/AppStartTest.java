/*
 * Starts the app through AppHost.startApp and checks the home screen: the grid headings and
 * entries, the title, and the left menu. The left menu holds no text until the title bar's left
 * button opens it. The test then waits for the home news list to toast its load failure, and
 * checks the main activity has not begun to finish.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as the launcher starts it, with no server reachable (surefire's closed loopback port).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherReachesHomeScreenWithItsGridsAndMenus() {
		MainActivity main = AppHost.startApp();

		List<String> home = AppHost.texts(main.findViewById(R.id.content_frame));
		// containsAll ignores order and extra texts, so the check survives other labels on the
		// home screen. The list is passed as the message so that a failure shows what was found.
		assertTrue(home.toString(), home.containsAll(Arrays.asList("信息公开", "最新公开", "政府文件",
				"计划规划", "人事任命", "预决算", "政策解读", "政务服务", "热点服务", "主题服务", "重点政务服务",
				"互动交流", "新闻发布会", "在线访谈", "省长信箱")));
		assertEquals("首页", AppHost.texts(main.findViewById(R.id.ivTitleName)).get(0));

		View leftMenu = main.findViewById(R.id.menu_frame);
		// Before the tap the left frame shows no text. The six row names appear only after the
		// click and the idle call.
		assertTrue(AppHost.texts(leftMenu).isEmpty());
		main.findViewById(R.id.ivTitleBtnLeft).performClick();
		// Lets the work the click queued run before the menu's texts are read.
		AppHost.idle();
		assertEquals(Arrays.asList("首页", "新闻动态", "信息公开", "政务服务", "互动交流", "官方微博"),
				AppHost.texts(leftMenu));

		// Nothing answers: the home news list reports its failure and the app goes on.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is checked, so a later toast with other text would hide
				// this one until the wait runs out.
				return "加载失败".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertTrue(!main.isFinishing());
	}
}
