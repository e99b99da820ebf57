package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.CollectionActivity;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.activity.NewsDetailActivity;
import cn.gov.gardarel.app.ui.adapter.FragmentAdapter;
import cn.gov.gardarel.app.ui.adapter.Latest_publicAdapter;
import cn.gov.gardarel.app.util.AsyncFileUtil;
import cn.gov.gardarel.app.util.AsyncFileUtil.EnumFileType;
import cn.gov.gardarel.stub.GovServer;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail screen (NewsDetailActivity): its kinds, the attachment download and open, share,
 * follow, and the followed-items screen (CollectionActivity) it feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	private GovServer server;

	@Before
	public void setUp() throws Exception {
		// Storage is mounted first, so attachment() names the file in this test's storage folder.
		AppHost.mountStorage();
		// Activities are never destroyed here, so ORMLite would hand the last test's database on.
		OpenHelperManager.setHelper(null);
		// A file left from an earlier download would make the label say 打开附件 from the start.
		attachment().delete();
		server = AppHost.serve(AppHost.SAMPLE);
	}

	@After
	public void tearDown() {
		AppHost.stop(server);
	}

	@Test
	public void homeNewsRowShowsPlainDocument() {
		// Row 0 is a plain document: its HTML goes to the WebView, and the attachment label is
		// hidden.
		Activity detail = homeDetail(AppHost.startApp(), 0);

		assertEquals("省政府召开常务会议 部署冬季安全生产工作", text(detail, R.id.news_detail_title));
		assertEquals("2026-11-02", text(detail, R.id.news_detail_time));
		WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
		assertTrue(web.isShown());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>会议要求各地各部门"));
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_attchmentUrl).getVisibility());
	}

	@Test
	public void kindsReadTheirDetailAndFailuresToast() {
		// Each entry is id, isMeta and expected title. isMeta 0, 1 and 2 each read their own kind
		// of detail.
		String[][] kinds = { { "33601", "0", "省政府关于进一步优化营商环境的意见" },
				{ "389401", "1", "省政府关于有关同志职务任免的通知" },
				{ "2001", "2", "在线访谈：推进高标准农田建设 保障粮食安全" } };
		for (String[] kind : kinds) {
			Activity detail = detail(kind[0], kind[1]);
			assertEquals(kind[2], text(detail, R.id.news_detail_title));
		}
		// An unknown id fails with the same toast for every kind, 3 included.
		for (String isMeta : new String[] { "0", "1", "2", "3" }) {
			detail("9999", isMeta);
			assertTrue(isMeta, waitToast("加载失败"));
		}
		// Following what the server does not know fails there.
		choose(detail("9999", "3"), 1);
		assertTrue(waitToast("关注失败"));

		// With the server stopped, even a known id fails to load.
		AppHost.stop(server);
		detail("1001", "3");
		assertTrue(waitToast("加载失败"));
	}

	@Test
	public void attachmentDownloadsThenOpens() throws Exception {
		MainActivity main = AppHost.startApp();
		// Row 3 carries an attachment: the WebView is hidden and the label offers the download.
		final Activity detail = homeDetail(main, 3);
		final TextView label = (TextView) detail.findViewById(R.id.news_detail_attchmentUrl);
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_webview).getVisibility());
		assertEquals("附件下载", label.getText().toString());

		label.performClick();
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "打开附件".equals(label.getText().toString());
			}
		}));
		File local = attachment();
		// The sample file's path is relative to the working directory the tests run in.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/notice.doc").toPath()),
				Files.readAllBytes(local.toPath()));
		// When the download finishes, the screen opens the file on its own.
		assertOpens(shadowOf(detail).getNextStartedActivity(), local);

		// Once the file is there the label says so at once, and a tap opens it.
		Activity again = detail("1004", "3");
		TextView label2 = (TextView) again.findViewById(R.id.news_detail_attchmentUrl);
		assertEquals("打开附件", label2.getText().toString());
		label2.performClick();
		// Here the file was not written by this test's screen, so only the path below the storage
		// root is checked.
		assertOpens(shadowOf(again).getNextStartedActivity(), null);

		assertTrue(local.delete());
		// The screen opens while the server is up, then the server stops. The tap then tries a
		// download, which fails with a toast, and nothing is opened.
		Activity offline = detail("1004", "3");
		AppHost.stop(server);
		offline.findViewById(R.id.news_detail_attchmentUrl).performClick();
		assertTrue(waitToast("下载失败！"));
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void attachmentAddressWithPipePartIsSavedUnderTheNameChecked() {
		final String[] saved = new String[1];
		// The part after "|" does not become part of the file name. The file is saved as
		// notice.doc, and isFileExist finds it from the same address.
		String address = server.url() + "/files/notice.doc|通知";
		AsyncFileUtil.loadFile(EnumFileType.DoctorReport, address, new AsyncFileUtil.FileCallback() {
			@Override
			public void fileLoaded(String filePath) {
				saved[0] = filePath;
			}
		});
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return saved[0] != null;
			}
		}));
		assertEquals(attachment().getPath(), saved[0]);
		assertTrue(AsyncFileUtil.isFileExist(EnumFileType.DoctorReport, address));
	}

	@Test
	public void shareSendsTitleTimeAndUrlThroughChooser() {
		Activity detail = homeDetail(AppHost.startApp(), 0);
		// Popup item 0 is share.
		choose(detail, 0);

		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享给朋友", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("省政府召开常务会议 部署冬季安全生产工作\n2026-11-02",
				send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the server's page link for the item's id.
		assertEquals(server.url() + "/page?id=1001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void followedItemsAreListedInCollectionAndReopen() {
		MainActivity main = AppHost.startApp();
		// A home news item (type=focus).
		choose(homeDetail(main, 1), 1);
		assertTrue(waitToast("关注成功"));
		assertEquals(1, rows(collection(main)).getCount());

		// An open-information item (addAttention.jsp with isMeta and chnlid), followed twice.
		GridView grid = (GridView) main.findViewById(R.id.gv_message);
		// The grid's listener is handed no row view. Entry 0 opens the latest-public list.
		grid.performItemClick(null, 0, 0);
		ListView latest = list(main, Latest_publicAdapter.class);
		rows(latest).getView(0, null, latest).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Rows from the open-information list mark the detail with focusFlag 1.
		assertEquals(1, opened.getIntExtra("focusFlag", 0));
		Activity detail = open(opened);
		for (int i = 0; i < 2; i++) {
			choose(detail, 1);
			assertTrue(waitToast("关注成功"));
			ShadowToast.reset();
		}
		// The client sends every follow, the repeat included, and the server records each.
		assertEquals(Arrays.asList("1002", "33601", "33601"), server.follows());

		// The collection reads the database again when opened: one row per item.
		ListView followed = collection(main);
		// Three follows give two rows, because the collection keeps one row per item.
		assertEquals(2, rows(followed).getCount());
		View row = rows(followed).getView(1, null, followed);
		assertEquals("省政府关于进一步优化营商环境的意见", text(row, R.id.title));
		assertEquals("2026-09-20", text(row, R.id.data));

		row.performClick();
		// The row's context is the CollectionActivity that was started.
		Intent again = shadowOf((Activity) followed.getContext()).getNextStartedActivity();
		assertEquals("33601", again.getStringExtra("id"));
		assertEquals("0", again.getStringExtra("isMeta"));
		assertEquals("省政府关于进一步优化营商环境的意见", text(open(again), R.id.news_detail_title));
	}

	/** Opens the right menu's followed items and returns their list. */
	private static ListView collection(MainActivity main) {
		main.findViewById(R.id.ivTitleBtnRight).performClick();
		main.findViewById(R.id.attention).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
		return (ListView) AppHost.start(intent).findViewById(R.id.listview);
	}

	/** Taps row i of the home news list and opens the detail it starts. */
	private static Activity homeDetail(MainActivity main, int i) {
		ListView home = list(main, FragmentAdapter.class);
		home.getAdapter().getView(i, null, home).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** The detail screen opened with the extras every list sends. */
	private static Activity detail(String id, String isMeta) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("isMeta", isMeta);
		return open(intent);
	}

	/** Opens the detail screen an intent names and waits for the server's answer. */
	private static Activity open(Intent intent) {
		// Reset so a toast from an earlier screen cannot end the wait at once.
		ShadowToast.reset();
		final Activity detail = AppHost.start(intent);
		// The wait's result is not checked here. A screen that neither fills its title nor toasts
		// leaves the caller's own checks to fail.
		AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.news_detail_title).length() > 0
						|| ShadowToast.getLatestToast() != null;
			}
		});
		return detail;
	}

	/** Taps the title bar's right button and item i of the popup it shows. */
	private static void choose(Activity detail, int i) {
		detail.findViewById(R.id.ivTitleBtnRight).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.area_pop_listview);
		assertEquals(Arrays.asList("分享", "关注"),
				Arrays.asList(items.getAdapter().getItem(0), items.getAdapter().getItem(1)));
		items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
		// Choosing an item closes the popup.
		assertTrue(!popup.isShowing());
	}

	/**
	 * Checks the open-file intent. Under Robolectric each test has its own storage folder, and the
	 * folder the screen opens from was fixed by whichever test loaded it: without file, only the
	 * part below the storage root is checked.
	 */
	private static void assertOpens(Intent intent, File file) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/msword", intent.getType());
		// The folder below the storage root is fixed, whichever test's storage the file lives in.
		assertTrue(intent.getData().getPath().endsWith("/Android/data/jsrc/file/attchment/notice.doc"));
		if (file != null) {
			assertEquals(file.getAbsolutePath(), intent.getData().getPath());
		}
	}

	/** Where AsyncFileUtil keeps the sample's attachment. */
	private static File attachment() {
		return new File(AsyncFileUtil.GetFileFolder(EnumFileType.DoctorReport), "notice.doc");
	}

	/** The shown list of main whose rows come from an adapter of the given class, once it has rows. */
	private static ListView list(final MainActivity main, final Class<?> adapter) {
		final ListView[] found = new ListView[1];
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = find(main.findViewById(R.id.content_frame), adapter);
				return found[0] != null && rows(found[0]).getCount() > 0;
			}
		}));
		return found[0];
	}

	private static ListView find(View v, Class<?> adapter) {
		// isShown skips lists in hidden sections and pages, and the adapter class tells the wanted
		// list apart from the others.
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null
				&& adapter.isInstance(rows((ListView) v))) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = find(((ViewGroup) v).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The app's own adapter behind a list (XListView wraps it for its header and footer). */
	private static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static boolean waitToast(final String text) {
		return AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
