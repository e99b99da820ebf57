/*
 * Drives MainActivity against the sample server that setUp starts and tearDown stops. The tests
 * cover the splash hand-over, the left menu's sections and icons, the home grids that open a
 * section on a chosen tab, the home heading folds, and the news rows. They also cover the right
 * menu's brightness, followed items, search and font dialog. The helpers chooseRow and tapGrid act
 * through the real views and then idle. shownSection and assertPage read the fragment manager to
 * find which section and pager page are visible. Tests share state only through SharedPreferences
 * files read by name.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.CollectionActivity;
import cn.gov.gardarel.app.ui.activity.LuminanceActivity;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;
import cn.gov.gardarel.app.ui.activity.SearchActivity;
import cn.gov.gardarel.app.ui.activity.WelcomeActivity;
import cn.gov.gardarel.app.ui.fragment.DimacNewsFragment;
import cn.gov.gardarel.app.ui.fragment.EducationSearchFragment;
import cn.gov.gardarel.app.ui.fragment.FragmentDefaultMain;
import cn.gov.gardarel.app.ui.fragment.GoverrmentServiceFragment;
import cn.gov.gardarel.app.ui.fragment.InfoPublicFragment;
import cn.gov.gardarel.app.ui.fragment.InteractiveFragment;
import cn.gov.gardarel.app.ui.fragment.Personnel_appointedFragment;
import cn.gov.gardarel.app.ui.fragment.Program_planFragment;
import cn.gov.gardarel.app.ui.fragment.ThemeFragment;
import cn.gov.gardarel.app.ui.fragment.Vice_governorMailFragment;
import cn.gov.gardarel.stub.GovServer;
import cn.gov.gardarel.view.DrawerView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the server replacement: splash, left menu, home grids and news list,
 * right menu (brightness, followed items, font sizes, search) and DrawerView.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private GovServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own sample server, and tearDown stops it so the next test's serve
		// call starts from scratch.
		server = AppHost.serve(AppHost.SAMPLE);
	}

	@After
	public void tearDown() {
		AppHost.stop(server);
	}

	@Test
	public void splashHintsOnBackThenHandsOverToMainScreen() {
		// Storage is mounted before the splash is built, so the splash runs with external storage
		// reported as available.
		AppHost.mountStorage();
		long started = System.currentTimeMillis();
		final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One back press only shows the exit hint; the activity must stay open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());

		// With no further input the splash finishes by itself; the wait fails if it never does.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return splash.isFinishing();
			}
		}));
		// started is taken before the activity is built, so this is a lower bound of 900 ms on the
		// splash's stay, set-up time included.
		assertTrue(System.currentTimeMillis() - started >= 900);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leftMenuRowsShowTheirSectionsAndTheLastOpensWeibo() {
		MainActivity main = AppHost.startApp();
		SlidingMenu menu = main.getSlidingMenu();
		View leftButton = main.findViewById(R.id.ivTitleBtnLeft);
		// The same left button toggles the menu, open on the first click and closed on the second.
		leftButton.performClick();
		assertTrue(menu.isMenuShowing());
		leftButton.performClick();
		assertFalse(menu.isMenuShowing());

		// Mode 0 is MODE_PRIVATE; the file and key names must match what the activity writes.
		SharedPreferences saved = main.getSharedPreferences("saveBackHomeSharedPreferences", 0);
		Class<?>[] sections = { FragmentDefaultMain.class, DimacNewsFragment.class,
				InfoPublicFragment.class, GoverrmentServiceFragment.class, InteractiveFragment.class };
		String[] names = { "首页", "新闻动态", "信息公开", "政务服务", "互动交流" };
		int[] icons = { R.drawable.frist_item, R.drawable.trends, R.drawable.information,
				R.drawable.goverment, R.drawable.inte, R.drawable.gover };
		int[] selectedIcons = { R.drawable.frist_item2, R.drawable.trends2, R.drawable.information2,
				R.drawable.goverment2, R.drawable.inte2, R.drawable.gover2 };
		// Backwards, so that every row changes what is shown (home shows first).
		for (int row = 4; row >= 0; row--) {
			chooseRow(main, row);
			assertTrue(names[row], sections[row].isInstance(shownSection(main)));
			assertEquals(names[row], title(main));
			// The saved index equals the row, so choosing 信息公开 (row 2) stores 2.
			assertEquals(row, saved.getInt("isBack", -1));
			assertFalse(menu.isMenuShowing());
			ListView rows = menuRows(main);
			// There are six rows: the five sections plus the last one, which opens the web page.
			// Only the chosen row shows its second icon. For example, after row 3 only frame 3
			// reports goverment2.
			for (int i = 0; i < 6; i++) {
				ImageView icon = (ImageView) ((ViewGroup) rows.getAdapter().getView(i, null, rows)).getChildAt(0);
				// getCreatedFromResId gives the resource id the drawable was loaded from, so icons
				// are compared by resource rather than by pixels.
				assertEquals(names[row] + " row " + i, i == row ? selectedIcons[i] : icons[i],
						shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}

		// Cleared so that the next started activity can only come from the row-5 tap.
		shadowOf(main).clearNextStartedActivities();
		chooseRow(main, 5);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://weibo.com/exampleaccount", web.getDataString());
		assertFalse(menu.isMenuShowing());
		// The loop ended on row 0, and row 5 opens a browser intent without switching sections, so
		// home is still shown.
		assertTrue(shownSection(main) instanceof FragmentDefaultMain);
	}

	@Test
	public void homeGridEntryOpensItsSectionOnThatTab() {
		MainActivity main = AppHost.startApp();

		// Grid entries map to pager pages: entry 3 of the information grid lands on page 3 of
		// 信息公开.
		tapGrid(main, R.id.gv_message, 3);
		assertEquals("信息公开", title(main));
		assertPage(shownSection(main), 3, Personnel_appointedFragment.class);
		// The grid tap records the section's menu row, which is 2 for 信息公开, just as a menu tap
		// would.
		assertEquals(2, main.getSharedPreferences("saveBackHomeSharedPreferences", 0).getInt("isBack", -1));

		// The grids live on the home screen, so each next tap first returns home through row 0.
		chooseRow(main, 0);
		tapGrid(main, R.id.gv_service, 1);
		assertEquals("政务服务", title(main));
		assertPage(shownSection(main), 1, ThemeFragment.class);

		chooseRow(main, 0);
		tapGrid(main, R.id.gv_communication, 2);
		assertEquals("互动交流", title(main));
		assertPage(shownSection(main), 2, Vice_governorMailFragment.class);
	}

	@Test
	public void newTagGivesFreshSectionWhileMenuShowsTheLastOne() {
		MainActivity main = AppHost.startApp();

		// From the menu (no tag) a section opens on its first page.
		chooseRow(main, 3);
		Fragment fromMenu = shownSection(main);
		assertPage(fromMenu, 0, null);

		chooseRow(main, 0);
		tapGrid(main, R.id.gv_service, 2);
		Fragment tagged = shownSection(main);
		// A tagged opening builds a new section instead of reusing the one the menu showed.
		assertNotSame(fromMenu, tagged);
		assertPage(tagged, 2, EducationSearchFragment.class);

		chooseRow(main, 0);
		tapGrid(main, R.id.gv_message, 2);
		Fragment info = shownSection(main);
		assertPage(info, 2, Program_planFragment.class);
		chooseRow(main, 0);
		tapGrid(main, R.id.gv_message, 3);
		// Two grid taps into the same section with different tabs give two distinct instances, and
		// the second is on page 3.
		assertNotSame(info, shownSection(main));
		assertPage(shownSection(main), 3, Personnel_appointedFragment.class);

		// The menu shows the section last opened, on the tab it was left on.
		chooseRow(main, 3);
		// Row 3 now shows the instance from the grid tap, still on page 2 and not reset to page 0.
		assertSame(tagged, shownSection(main));
		assertPage(tagged, 2, EducationSearchFragment.class);
	}

	@Test
	public void homeHeadingsFoldGridsAndNewsRowsOpenDetail() {
		MainActivity main = AppHost.startApp();
		int[][] headings = { { R.id.message_title, R.id.gv_message },
				{ R.id.services_title, R.id.gv_service },
				{ R.id.communication_title, R.id.gv_communication } };
		// Each heading hides its grid on the first click and shows it again on the second.
		for (int[] pair : headings) {
			main.findViewById(pair[0]).performClick();
			assertEquals(View.GONE, main.findViewById(pair[1]).getVisibility());
			main.findViewById(pair[0]).performClick();
			assertEquals(View.VISIBLE, main.findViewById(pair[1]).getVisibility());
		}

		final ListView news = (ListView) main.findViewById(R.id.shouye_listnews);
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The sample server's home list has four rows; the wait ends once all of them are
				// in the adapter.
				return news.getAdapter().getCount() == 4;
			}
		}));
		assertEquals("省政府召开常务会议 部署冬季安全生产工作", rowTitle(news, 0));
		assertEquals("关于做好元旦春节期间有关工作的通知", rowTitle(news, 3));

		news.getAdapter().getView(1, null, news).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 carries the id of the second item, and the home list always sends kind "3".
		assertEquals("1002", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("isMeta"));
		final Activity shown = AppHost.start(detail);
		// The detail screen loads its title from the server after it starts, so the test polls
		// until the title matches.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "全省农业农村工作会议召开 推进高标准农田建设".equals(
						((TextView) shown.findViewById(R.id.news_detail_title)).getText().toString());
			}
		}));
	}

	@Test
	public void rightMenuOpensBrightnessFollowedItemsAndSearch() {
		MainActivity main = AppHost.startApp();
		SlidingMenu menu = main.getSlidingMenu();
		main.findViewById(R.id.ivTitleBtnRight).performClick();
		assertTrue(menu.isSecondaryMenuShowing());
		// Cleared so that each getNextStartedActivity below returns the intent of the click just
		// made.
		shadowOf(main).clearNextStartedActivities();

		main.findViewById(R.id.attention).performClick();
		assertEquals(CollectionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.search).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.brightness).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LuminanceActivity.class.getName(), intent.getComponent().getClassName());
		Activity luminance = AppHost.start(intent);
		SeekBar bar = (SeekBar) luminance.findViewById(R.id.luminance_seekbar);
		TextView value = (TextView) luminance.findViewById(R.id.luminance_tv);
		assertEquals(String.valueOf(bar.getProgress()), value.getText().toString());
		// The user moves the bar one step down (as a drag does, it reports fromUser).
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		int chosen = bar.getProgress();
		// Being below 255 shows the step really moved the bar down from a full-brightness start.
		assertTrue(chosen < 255);
		assertEquals(String.valueOf(chosen), value.getText().toString());
		// The chosen value is written to the system brightness setting, which ranges from 0 to
		// 255.
		assertEquals(chosen, Settings.System.getInt(luminance.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1));
		// The window brightness is the same value scaled to 0–1. For example, 128 gives 128/255 ≈
		// 0.502, checked to within 0.001.
		assertEquals(chosen / 255f, luminance.getWindow().getAttributes().screenBrightness, 0.001f);

		main.findViewById(R.id.ivTitleBtnRight).performClick();
		assertFalse(menu.isSecondaryMenuShowing());
	}

	@Test
	public void fontChoiceSavesItsSizeAndIsMarkedNextTime() {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ivTitleBtnRight).performClick();
		SharedPreferences saved = main.getSharedPreferences("textsize_sp", 0);
		String[] names = { "特大号字体", "大号字体", "中号字体", "小号字体" };
		int[] sizes = { 25, 20, 16, 14 };
		// Before any choice the dialog marks row 2 (中号字体) in red.
		int marked = 2;
		for (int choice = 0; choice < sizes.length; choice++) {
			main.findViewById(R.id.font).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			ListView rows = (ListView) dialog.findViewById(R.id.area_pop_listview);
			assertEquals(4, rows.getAdapter().getCount());
			for (int i = 0; i < 4; i++) {
				TextView row = (TextView) rows.getAdapter().getView(i, null, rows)
						.findViewById(R.id.textsize_pop_item_tv);
				assertEquals(names[i], row.getText().toString());
				// Exactly one row is red: the one saved last time, or row 2 on the first pass.
				assertEquals("row " + i, i == marked, row.getCurrentTextColor() == Color.RED);
			}

			// Cleared so that the toast read below can only come from this choice.
			ShadowToast.reset();
			rows.performItemClick(rows.getAdapter().getView(choice, null, rows), choice, choice);
			assertFalse(dialog.isShowing());
			assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
			// Each choice saves its size and its row. Choice 0, for example, saves 25 and 0, so
			// the next pass expects row 0 in red.
			assertEquals(sizes[choice], saved.getInt("textsize", -1));
			assertEquals(choice, saved.getInt("positionFlag", -1));
			// Carries this choice into the next pass, which checks that the dialog reopened with
			// this row marked.
			marked = choice;
		}
	}

	@Test
	public void drawerViewButtonsOpenBrightnessAndFollowedItems() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain Activity is enough as host. initSlidingMenu must attach the menu directly under
		// the window's content view.
		SlidingMenu drawer = new DrawerView(host).initSlidingMenu();
		assertSame(host.findViewById(android.R.id.content), drawer.getParent());

		// Each button starts its activity from the host at once, with no menu open first.
		drawer.findViewById(R.id.brightness_btn).performClick();
		assertEquals(LuminanceActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		drawer.findViewById(R.id.attention_btn).performClick();
		assertEquals(CollectionActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the left menu from the title bar and taps a row. */
	private static void chooseRow(MainActivity main, int row) {
		main.findViewById(R.id.ivTitleBtnLeft).performClick();
		ListView rows = menuRows(main);
		// The row is passed as both position and id. Idling afterwards lets the section switch the
		// click queued finish before callers inspect it.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		AppHost.idle();
	}

	private static ListView menuRows(MainActivity main) {
		// leftFrag is MainActivity's left-menu fragment; its list holds the six rows.
		return (ListView) main.leftFrag.getView().findViewById(R.id.listview);
	}

	private static void tapGrid(MainActivity main, int gridId, int entry) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(gridId);
		// The row view comes from a fresh getView and is not attached; the click still reaches the
		// grid's item listener with this position.
		grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, entry);
		AppHost.idle();
	}

	/** The one section shown in content_frame (the others are hidden). */
	private static Fragment shownSection(MainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The support fragment manager's list can hold null slots, so those are skipped. Only
			// fragments placed in content_frame count as sections.
			if (f != null && f.getId() == R.id.content_frame && !f.isHidden()) {
				// Fails as soon as a second visible section turns up, so exactly one may be shown.
				assertNull("two sections shown", shown);
				shown = f;
			}
		}
		assertNotNull(shown);
		return shown;
	}

	/** The section's pager is on page n, and that page (of the given type, if any) is the visible one. */
	private static void assertPage(Fragment section, int n, Class<?> type) {
		ViewPager pager = (ViewPager) section.getView().findViewById(R.id.content_pager);
		assertEquals(n, pager.getCurrentItem());
		Fragment page = section.getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + pager.getId() + ":" + n);
		// The pager adapter sets the user-visible hint only on its current page, so this confirms
		// the page is the one in front.
		assertTrue(page.getUserVisibleHint());
		if (type != null) {
			assertTrue(page.getClass().getName(), type.isInstance(page));
		}
	}

	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.ivTitleName)).getText().toString();
	}

	private static String rowTitle(ListView list, int i) {
		// Builds a fresh row view for position i and reads its title, which is bound from the
		// adapter's data.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText()
				.toString();
	}
}
