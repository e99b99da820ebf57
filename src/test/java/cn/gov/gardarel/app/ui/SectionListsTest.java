/*
 * Drives the app's section screens, ThemeChildActivity and ServiceActivity against GovServer
 * instances that serve JSON data files, asserting tabs, page fragment classes, row texts, started
 * intents and paging by footer taps. Each test starts its servers through serve, which records
 * them in servers so that stopServers shuts them after the test. A test that swaps data first
 * removes and stops the running server, then serves another file. Failed loads come from the
 * gardarel.server property set to AppHost.OFFLINE, from a stopped server, or from a socket that
 * never answers. Asynchronous results are awaited with AppHost.waitUntil polling small callables,
 * and with AppHost.idle.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;
import cn.gov.gardarel.app.ui.activity.ServiceActivity;
import cn.gov.gardarel.app.ui.activity.ThemeChildActivity;
import cn.gov.gardarel.app.ui.fragment.docTodoFragment;
import cn.gov.gardarel.app.widget.XListView;
import cn.gov.gardarel.stub.GovServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The four sections' tabbed lists, the theme drill-down and ServiceActivity against the server
 * replacement: tabs, rows, paging, refresh, the mailbox, interviews and a failed page.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionListsTest {

	/**
	 * write always names its file data.json, and TemporaryFolder.newFile throws if that file
	 * already exists, so each test may call write at most once.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A server stopped in the middle of a test is removed from this list first, so the list holds
	 * only the servers still left to stop.
	 */
	private final List<GovServer> servers = new ArrayList<GovServer>();

	@After
	public void stopServers() {
		for (GovServer server : servers) {
			AppHost.stop(server);
		}
	}

	@Test
	public void sectionsOpenOnTheTabTheirTagNamesAndEachPageListsItsChannel() {
		MainActivity main = startWith(AppHost.SAMPLE);

		// Left menu row 1 opens the news section; the 0 passed below is the tab it must open on.
		menu(main, 1);
		assertSection(section(main), 0, new String[][] {
				{ "热点推荐", "MainFragment", "省政府出台措施支持小微企业发展" },
				{ "政务活动", "docTodoFragment", "省长主持召开省政府常务会议" },
				{ "江苏要闻", "docTodoBrowseFragment", "全省农业产业化经营取得新进展" },
				{ "工作动态", "docDoneFragment", "省发展改革委部署年底重点工作" } });

		// Cell 3 of the message grid opens the information section on tab 3. In every grid case in
		// this test, the cell index matches the tab the section opens on.
		grid(main, R.id.gv_message, 3);
		Fragment info = section(main);
		assertSection(info, 3, new String[][] {
				{ "最新公开", "Latest_publicFragment", "省政府关于进一步优化营商环境的意见" },
				{ "政府文件", "Government_documentsFragment", "省政府关于印发全省教育事业发展规划的通知" },
				{ "计划规划", "Program_planFragment", "全省国民经济和社会发展年度计划" },
				{ "人事任命", "Personnel_appointedFragment", "省政府关于有关同志职务任免的通知" },
				{ "预决算", "Key_projectsFragment", "省级部门预算公开说明" },
				{ "政策解读", "Policy_interpretationFragment", "解读：优化营商环境的二十条措施" } });
		// The first row of page 5 (政策解读) must open NewsDetailActivity carrying the row's id,
		// isMeta and channel id as string extras.
		Intent detail = click(main, list(page(info, 5)), 0);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("264101", detail.getStringExtra("id"));
		assertEquals("0", detail.getStringExtra("isMeta"));
		assertEquals("2641", detail.getStringExtra("chnlid"));

		// The same services section that menu row 3 opens on tab 0 opens here on tab 1.
		grid(main, R.id.gv_service, 1);
		assertSection(section(main), 1, new String[][] {
				{ "热点服务", "EducationDoThingFragment", "社会保障" },
				{ "主题服务", "ThemeFragment", "创业就业主题服务" },
				{ "政务服务", "EducationSearchFragment", "教育服务" },
				{ "便民问答", "ConvenienceAnswerFragment", "如何办理居住证" },
				{ "便民查询", "ConvenienceQueryFragment", "全省社会保险经办机构查询" } });

		grid(main, R.id.gv_communication, 2);
		assertSection(section(main), 2, new String[][] {
				{ "新闻发布", "NewsReleaseFragment", "全省粮食生产情况新闻发布会" },
				{ "在线访谈", "OnlineConversitionFragment", "在线访谈：推进高标准农田建设 保障粮食安全" },
				{ "省长信箱", "Vice_governorMailFragment", "省长" },
				{ "回复选登", "ReplyFragment", "关于农村道路维修问题的回复" } });
	}

	@Test
	public void interviewsAndMailboxShowTheirEntriesAndTheProfileDialog() {
		MainActivity main = startWith(AppHost.SAMPLE);
		// Cell 1 of the communication grid opens the interaction section on its interviews tab.
		grid(main, R.id.gv_communication, 1);
		Fragment interaction = section(main);
		assertSelected(interaction, 1, "OnlineConversitionFragment");
		// The expected texts come from two rows: a title, a time and a guest of the first row, and
		// the second row's title. containsAll ignores their order.
		XListView interviews = assertRows(page(interaction, 1), "在线访谈：推进高标准农田建设 保障粮食安全",
				"2026-10-20", "省农业农村厅负责同志", "在线访谈：持续优化营商环境");
		// The row is found by its time text, because the picture belongs to that visible row.
		assertServedPicture((ImageView) row(interviews, "2026-10-20").findViewById(R.id.ivonline_conversition));
		Intent detail = click(main, interviews, 0);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("id"));
		// Interview detail intents carry isMeta "2", where the news page above carried "0".
		assertEquals("2", detail.getStringExtra("isMeta"));

		tab(interaction, 2).performClick();
		AppHost.idle();
		XListView mailbox = assertRows(page(interaction, 2), "省长", "常务副省长", "副省长");
		View row = row(mailbox, "省长");
		assertServedPicture((ImageView) row.findViewById(R.id.iv_vice_governor));
		TextView shortText = (TextView) row.findViewById(R.id.tv_introduce_short);
		TextView longText = (TextView) row.findViewById(R.id.tv_introduce_long);
		assertTrue(shortText.getText().toString().startsWith("省长主持省政府全面工作"));
		// Both views start with the same text, so the taps below can only be checked through
		// visibility. A tap on the short text shows the long one, and a tap on the long text
		// switches back.
		assertEquals(shortText.getText().toString(), longText.getText().toString());
		shortText.performClick();
		assertEquals(View.GONE, shortText.getVisibility());
		assertEquals(View.VISIBLE, longText.getVisibility());
		longText.performClick();
		assertEquals(View.VISIBLE, shortText.getVisibility());
		assertEquals(View.GONE, longText.getVisibility());

		// The person button opens a dialog, so the dialog shown most recently is the profile.
		row.findViewById(R.id.btn_person).performClick();
		Dialog profile = ShadowDialog.getLatestDialog();
		assertTrue(profile.isShowing());
		assertEquals("负责省政府全面工作。",
				((TextView) profile.findViewById(R.id.alert_content)).getText().toString());
		// The clear image inside the dialog must dismiss it.
		profile.findViewById(R.id.clearImg).performClick();
		assertFalse(profile.isShowing());
	}

	@Test
	public void pagedListAppendsUntilTotalRefreshesAndStepsBackAfterAnUnknownChannel() throws Exception {
		MainActivity main = startWith(AppHost.SAMPLE);
		menu(main, 1);
		Fragment news = section(main);
		tab(news, 1).performClick();
		AppHost.idle();
		assertSelected(news, 1, "docTodoFragment");
		docTodoFragment todo = (docTodoFragment) page(news, 1);
		XListView list = list(todo);
		// This channel pages at 10 rows, so the first page fills 10 rows and keeps the load-more
		// footer.
		waitForRows(list, 10);
		assertEquals(1, list.getFooterViewsCount());

		// The next page comes from a server that has no channel 6600: toast, nothing appended.
		AppHost.stop(servers.remove(0));
		serve(write("{\"documents\":{},\"channels\":{},\"children\":{}}"));
		// Clears earlier toasts, so that only a toast raised by this load can satisfy the wait.
		ShadowToast.reset();
		loadMore(list);
		assertTrue(AppHost.waitUntil(toast("加载失败")));
		assertEquals(10, rows(list).getCount());

		// The footer is free again after the failure: page 2 is asked for again, not page 3.
		serve(AppHost.SAMPLE);
		loadMore(list);
		waitForRows(list, 12);
		// Rows 1201 through 1212 in order show that page 2 was appended after page 1. Twelve rows
		// reach the channel's total, so the footer goes away.
		assertEquals("1201", ((OrderBean) rows(list).getItem(0)).getId());
		assertEquals("1212", ((OrderBean) rows(list).getItem(11)).getId());
		assertEquals(0, list.getFooterViewsCount());

		// A refresh goes back to page 1 (10 rows) and brings the footer back, and load-more then
		// works again from there.
		todo.onRefresh();
		waitForRows(list, 10);
		assertEquals(1, list.getFooterViewsCount());
		loadMore(list);
		waitForRows(list, 12);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void themeDrillDownBuildsALabelAndAPagedListPerChildChannel() throws Exception {
		// The sample with 22 documents in channel 1310101 (养老保险), so its list pages at 20, and
		// a theme (13199) with no child channels.
		JsonObject data = sample();
		// An empty child array gives theme 13199 no child channels; the last step of the test
		// opens it.
		data.getAsJsonObject("children").add("13199", new JsonArray());
		// For i = 3 to 22 this adds 20 documents, for example id 131010103 for i = 3 and 131010122
		// for i = 22. The padding keeps every id nine digits long.
		for (int i = 3; i <= 22; i++) {
			String id = "1310101" + (i < 10 ? "0" : "") + i;
			JsonObject doc = new JsonObject();
			doc.addProperty("id", id);
			doc.addProperty("title", "养老保险问答" + i);
			doc.addProperty("time", "2026-09-01");
			doc.addProperty("isMeta", "3");
			data.getAsJsonObject("documents").add(id, doc);
			data.getAsJsonObject("channels").getAsJsonArray("1310101").add(id);
		}
		MainActivity main = startWith(write(data.toString()));

		menu(main, 3);
		Fragment services = section(main);
		assertSelected(services, 0, "EducationDoThingFragment");
		XListView channels = assertRows(page(services, 0), "社会保障", "户籍办理", "出入境");
		Intent open = click(main, channels, 0);
		assertEquals(ThemeChildActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13101", open.getStringExtra("id"));
		assertEquals("社会保障", open.getStringExtra("title"));

		ThemeChildActivity theme = (ThemeChildActivity) AppHost.start(open);
		assertEquals("社会保障", ((TextView) theme.findViewById(R.id.ivTitleName)).getText().toString());
		final ViewGroup labels = (ViewGroup) theme.findViewById(R.id.mRadioGroup_content);
		// The labels appear only after the child channels load, so the test waits for both labels
		// to exist.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return labels.getChildCount() == 2;
			}
		}));
		assertEquals(Arrays.asList("养老保险", "医疗保险"), AppHost.texts(labels));
		ViewPager pager = (ViewPager) theme.findViewById(R.id.content_pager);
		Fragment themeFragment = theme.getSupportFragmentManager().findFragmentById(R.id.content_service);
		assertLabel(labels, pager, 0);
		// The pager has one page per label.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("EducationMessgaeFragment", page(themeFragment, 0).getClass().getSimpleName());

		XListView pensions = list(page(themeFragment, 0));
		// This list pages at 20, so 20 of the 22 documents come first and the footer stays.
		waitForRows(pensions, 20);
		assertEquals(1, pensions.getFooterViewsCount());
		failNextPageThenRetry(pensions);
		waitForRows(pensions, 22);
		assertEquals(0, pensions.getFooterViewsCount());
		// One of the channel's documents already in the sample still appears among the rows shown.
		assertTrue(AppHost.texts(pensions).contains("养老保险办事指南"));

		// A tap on a label moves the pager to that label and marks it selected.
		labels.getChildAt(1).performClick();
		AppHost.idle();
		assertLabel(labels, pager, 1);
		XListView medical = assertRows(page(themeFragment, 1), "医疗保险办事指南", "医疗保险常见问题解答");
		Intent detail = click(theme, medical, 0);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("131010201", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("isMeta"));

		// A swipe back selects the first label again.
		pager.setCurrentItem(0);
		AppHost.idle();
		assertLabel(labels, pager, 0);

		// The same intent is reused with the theme that has no child channels, and no labels may
		// be built for it.
		open.putExtra("id", "13199");
		theme = (ThemeChildActivity) AppHost.start(open);
		assertEquals(0, ((ViewGroup) theme.findViewById(R.id.mRadioGroup_content)).getChildCount());
	}

	@Test
	public void everyPagedListRetriesAFailedPageAndIgnoresAPullWhileLoading() throws Exception {
		// Every channel holds 25 entries (copies of its first one), so that each list pages.
		JsonObject data = sample();
		JsonObject documents = data.getAsJsonObject("documents");
		for (Map.Entry<String, JsonElement> channel : data.getAsJsonObject("channels").entrySet()) {
			JsonArray ids = channel.getValue().getAsJsonArray();
			for (int i = ids.size(); i < 25; i++) {
				JsonObject copy = documents.getAsJsonObject(ids.get(0).getAsString()).deepCopy();
				copy.addProperty("id", channel.getKey() + "x" + i);
				documents.add(channel.getKey() + "x" + i, copy);
				ids.add(channel.getKey() + "x" + i);
			}
		}
		MainActivity main = startWith(write(data.toString()));
		// {left menu row, tab, page size}
		int[][] pages = { { 1, 0, 10 }, { 1, 1, 10 }, { 1, 2, 10 }, { 1, 3, 10 }, { 2, 0, 20 },
				{ 2, 1, 20 }, { 2, 2, 20 }, { 2, 3, 20 }, { 2, 4, 20 }, { 2, 5, 20 }, { 3, 1, 10 },
				{ 3, 3, 10 }, { 3, 4, 10 }, { 4, 0, 10 }, { 4, 1, 10 }, { 4, 2, 10 }, { 4, 3, 10 } };
		for (int[] p : pages) {
			menu(main, p[0]);
			Fragment host = section(main);
			tab(host, p[1]).performClick();
			AppHost.idle();
			Fragment page = page(host, p[1]);
			XListView list = list(page);
			// The first page fills exactly one page size of rows.
			waitForRows(list, p[2]);

			// The footer tapped while a refresh is on its way asks for nothing.
			((XListView.IXListViewListener) page).onRefresh();
			loadMore(list);
			assertTrue(AppHost.waitUntil(footerReads(list)));
			AppHost.idle();
			assertEquals(page.getClass().getSimpleName(), p[2], rows(list).getCount());

			failNextPageThenRetry(list);
			// After the retry, a 10-row list reaches 20 rows. A 20-row list reaches 25, since its
			// second page holds only the last 5.
			waitForRows(list, Math.min(2 * p[2], 25));
		}
	}

	@Test
	public void serviceActivityTitlesItsNameAndListsTheChannelOfItsType() throws Exception {
		serve(AppHost.SAMPLE);
		// The type is put as an int extra parsed from the case string. Each case is {type, title
		// name, a row text expected in its channel}.
		AppHost.mountStorage();
		String[][] cases = { { "1", "回复选登", "关于农村道路维修问题的回复" },
				{ "2", "便民查询", "全省社会保险经办机构查询" }, { "7", "便民问答", "如何办理居住证" } };
		for (String[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class);
			intent.putExtra("type", Integer.parseInt(c[0]));
			intent.putExtra("name", c[1]);
			Activity service = AppHost.start(intent);
			assertEquals(c[1], ((TextView) service.findViewById(R.id.ivTitleName)).getText().toString());
			XListView list = (XListView) service.findViewById(R.id.listview);
			// Each list here has three rows and no footer.
			waitForRows(list, 3);
			assertTrue(c[0] + " " + AppHost.texts(list), AppHost.texts(list).contains(c[2]));
			assertEquals(0, list.getFooterViewsCount());
		}

		// Opened with no server: the failed first page leaves the list free to refresh.
		AppHost.stop(servers.remove(0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class);
		// This intent carries only a name and no type, and it still lists three rows once
		// refreshed.
		ServiceActivity service = (ServiceActivity) AppHost.start(intent.putExtra("name", "回复选登"));
		assertTrue(AppHost.waitUntil(toast("加载失败")));
		serve(AppHost.SAMPLE);
		// The refresh after the failure must ask again, now that a server answers.
		service.onRefresh();
		waitForRows((XListView) service.findViewById(R.id.listview), 3);
	}

	@Test
	public void pagesAnsweredAfterTheirScreenClosedShowNoToast() throws Exception {
		// The server socket accepts connections but never answers, so the section's first loads
		// stay pending.
		ServerSocket silent = AppHost.serveNoAnswer();
		try {
			AppHost.mountStorage();
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			menu(main.get(), 3);
			assertSelected(section(main.get()), 0, "EducationDoThingFragment");
			// The activity is destroyed while its requests are still pending.
			main.pause().stop().destroy();
		} finally {
			// Closing the socket fails the pending requests, and the property points any later
			// request at OFFLINE.
			silent.close();
			System.setProperty("gardarel.server", AppHost.OFFLINE);
		}
		// The failures reach fragments that have no screen left: no crash, no toast of theirs.
		ShadowToast.reset();
		// Runs the delayed failure callbacks. The fragments they reach are already gone, so no
		// failure toast may appear.
		AppHost.idle();
		assertFalse("加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- helpers ----

	private MainActivity startWith(File data) {
		try {
			serve(data);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		MainActivity main = AppHost.startApp();
		AppHost.idle();
		return main;
	}

	private void serve(File data) throws Exception {
		servers.add(AppHost.serve(data));
	}

	/**
	 * Parses the sample data file into a JSON tree that a test can edit and then write out.
	 */
	private static JsonObject sample() throws Exception {
		return JsonParser.parseReader(new InputStreamReader(
				new FileInputStream(AppHost.SAMPLE), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private File write(String json) throws Exception {
		File file = tmp.newFile("data.json");
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Taps a row of the left menu, opening it first from the title bar. */
	private static void menu(MainActivity main, int row) {
		// The left menu is opened from the title bar before its list is looked up.
		main.findViewById(R.id.ivTitleBtnLeft).performClick();
		AdapterView<?> rows = (AdapterView<?>) main.findViewById(R.id.menu_frame).findViewById(R.id.listview);
		// The row's position also serves as its item id.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		AppHost.idle();
	}

	/** Goes home through the left menu and taps a cell of one of the home grids. */
	private static void grid(MainActivity main, int gridId, int cell) {
		// Row 0 brings the home screen, where the grids are found.
		menu(main, 0);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		AppHost.idle();
	}

	/** The section shown in the main screen's content frame. */
	private static Fragment section(MainActivity main) {
		// getFragments may hold null entries, and hidden fragments may share content_frame, so
		// only a visible fragment in that frame counts.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getId() == R.id.content_frame && f.isVisible()) {
				return f;
			}
		}
		throw new AssertionError("no section shown");
	}

	private static ViewPager pager(Fragment host) {
		return (ViewPager) host.getView().findViewById(R.id.content_pager);
	}

	/** The page fragment a pager host holds at position (FragmentPagerAdapter's tag). */
	private static Fragment page(Fragment host, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page the
		// pager has not created yet has no tag, which gives the error below.
		Fragment page = host.getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.content_pager + ":" + position);
		if (page == null) {
			throw new AssertionError("no page " + position);
		}
		return page;
	}

	private static ViewGroup tabRow(Fragment host) {
		// The tabs view's first child holds one child view per tab, in tab order.
		return (ViewGroup) ((ViewGroup) host.getView().findViewById(R.id.tabs)).getChildAt(0);
	}

	private static View tab(Fragment host, int i) {
		return tabRow(host).getChildAt(i);
	}

	private static List<String> tabs(Fragment host) {
		return AppHost.texts(tabRow(host));
	}

	/** The pager shows position, its tab alone is marked, and the page there is of the named class. */
	private static void assertSelected(Fragment host, int position, String pageClass) {
		// Exactly one tab, the one at position, may be selected; every other tab must not be.
		assertEquals(position, pager(host).getCurrentItem());
		ViewGroup row = tabRow(host);
		for (int i = 0; i < row.getChildCount(); i++) {
			assertEquals("tab " + i, i == position, row.getChildAt(i).isSelected());
		}
		assertEquals(pageClass, page(host, position).getClass().getSimpleName());
	}

	/**
	 * The host shows one tab per page {title, page class, a text of its first row}, opens on start,
	 * and a tap on each tab shows that page with its channel's rows.
	 */
	private static void assertSection(Fragment host, int start, String[][] pages) {
		List<String> titles = new ArrayList<String>();
		for (String[] p : pages) {
			titles.add(p[0]);
		}
		// The tab titles must match the table's titles in order before any tab is tapped.
		assertEquals(titles, tabs(host));
		assertSelected(host, start, pages[start][1]);
		for (int i = 0; i < pages.length; i++) {
			tab(host, i).performClick();
			AppHost.idle();
			assertSelected(host, i, pages[i][1]);
			assertRows(page(host, i), pages[i][2]);
		}
	}

	/**
	 * Applies to the theme labels the same rule assertSelected applies to tabs.
	 */
	private static void assertLabel(ViewGroup labels, ViewPager pager, int position) {
		assertEquals(position, pager.getCurrentItem());
		for (int i = 0; i < labels.getChildCount(); i++) {
			assertEquals("label " + i, i == position, labels.getChildAt(i).isSelected());
		}
	}

	private static XListView list(Fragment page) {
		return (XListView) page.getView().findViewById(R.id.listview);
	}

	/** The list's own rows, without its header and footer. */
	private static ListAdapter rows(XListView list) {
		// XListView's adapter wraps the rows with header and footer views, so the wrapped
		// adapter's count covers the data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void waitForRows(final XListView list, final int count) {
		// The wait's result is not checked here; the assertion after it reports the count actually
		// reached.
		AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
		assertEquals(count, rows(list).getCount());
	}

	/** Waits for the page's list to show the texts, and returns the list. */
	private static XListView assertRows(Fragment page, final String... texts) {
		// The texts may come from any rows shown and in any order; the message reports everything
		// shown when a text is missing.
		final XListView list = list(page);
		boolean shown = AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.texts(list).containsAll(Arrays.asList(texts));
			}
		});
		assertTrue(Arrays.asList(texts) + " in " + AppHost.texts(list), shown);
		return list;
	}

	/** The shown row holding the text. */
	private static View row(XListView list, String text) {
		// Only rows laid out on screen are searched, not every item in the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not shown");
	}

	/** Taps row i as the adapter builds it and returns the intent it started. */
	private static Intent click(Activity activity, XListView list, int i) {
		// The view is built apart from the list, so only a click listener the adapter set on the
		// row can start the activity.
		rows(list).getView(i, null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the load-more footer. */
	private static void loadMore(XListView list) {
		// The last position of the wrapped adapter is the footer, so the tap goes to load-more.
		int last = list.getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
	}

	/** Whether the load-more footer is free (not loading). */
	private static Callable<Boolean> footerReads(final XListView list) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The footer reads 查看更多 only while no page is loading.
				View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
				return footer instanceof TextView && "查看更多".equals(((TextView) footer).getText());
			}
		};
	}

	/** The next page fails (no server): the footer is free again and a retry asks for that page. */
	private void failNextPageThenRetry(XListView list) {
		// The property is saved and restored, so the retry goes to the server the test was already
		// using. The caller waits for the retried page's rows.
		String online = System.getProperty("gardarel.server");
		System.setProperty("gardarel.server", AppHost.OFFLINE);
		loadMore(list);
		assertTrue(AppHost.waitUntil(footerReads(list)));
		System.setProperty("gardarel.server", online);
		loadMore(list);
	}

	/** The picture the server serves (64 x 64) replaces the 80 x 60 placeholder. */
	private static void assertServedPicture(final ImageView image) {
		// The height and width of 64 tell the served picture apart from the 80 x 60 placeholder.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 64;
			}
		}));
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Builds a condition on the latest toast's text, so ShadowToast.reset is needed before it when
	 * an older toast carries the same text.
	 */
	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
