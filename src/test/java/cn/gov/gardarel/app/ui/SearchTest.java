package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.ui.activity.SearchActivity;
import cn.gov.gardarel.app.ui.activity.Vice_governorMail;
import cn.gov.gardarel.app.widget.XListView;
import cn.gov.gardarel.stub.GovServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SearchActivity opened from the right menu's search icon, its paged results, and the result page
 * (Vice_governorMail) a row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private GovServer server;
	private SearchActivity search;
	private XListView list;

	@Before
	public void setUp() throws Exception {
		server = AppHost.serve(AppHost.SAMPLE);
		MainActivity main = AppHost.startApp();
		// The search icon sits in the right (secondary) sliding menu, which must be open before it
		// can be tapped.
		main.findViewById(R.id.ivTitleBtnRight).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		main.findViewById(R.id.search).performClick();
		// The search screen is started by an intent, so it is driven here from the intent the main
		// screen fired.
		search = (SearchActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
		list = (XListView) search.findViewById(R.id.searchlistview);
		// Opening runs the empty search: page 1 of all 82 titled documents.
		waitForRows(10);
		// One footer means load-more is on, because 82 documents are more than one page of 10.
		assertEquals(1, list.getFooterViewsCount());
	}

	@After
	public void tearDown() {
		AppHost.stop(server);
	}

	@Test
	public void typedSearchListsMatchesMarkedAndPagesToTheEnd() {
		// The spaces around the word are trimmed, so only the bare word is marked in the titles.
		searchFor("  省政府 ");
		assertEquals(10, rows());
		assertEquals(Arrays.asList("省政府"), marked(0));
		assertFalse(((TextView) row(0).findViewById(R.id.data)).getText().toString().isEmpty());

		// 17 match: the second page brings the rest and load-more turns off.
		assertEquals(1, list.getFooterViewsCount());
		// Page 2 brings the last 7 (10 + 7 = 17); with the total reached, the footer is removed.
		pullUp();
		waitForRows(17);
		assertEquals(0, list.getFooterViewsCount());
		for (int i = 0; i < 17; i++) {
			assertTrue(title(i), title(i).contains("省政府"));
		}

		// Refresh reloads page 1 of the same search.
		search.onRefresh();
		waitForRows(10);
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(title(9).contains("省政府"));
	}

	@Test
	public void clearIconEmptiesFieldAndBlankWordsSearchEverything() {
		View clear = search.findViewById(R.id.clearIV);
		assertEquals(View.GONE, clear.getVisibility());
		type("农业");
		assertEquals(View.VISIBLE, clear.getVisibility());
		// Both words are marked, in the order typed.
		searchFor("省政府 农业");
		assertEquals(2, rows());
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(Arrays.asList("省政府", "农业"), marked(0));

		clear.performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.searchEt)).getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		// Only spaces: trimmed to the empty search, all documents again, page 1 of 10.
		searchFor("   ");
		assertEquals(10, rows());
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void noResultAndFailedPageLoad() throws Exception {
		searchFor("无此标题");
		assertEquals(0, rows());
		assertEquals(0, list.getFooterViewsCount());

		// The next page fails: a toast, and the rows shown stay.
		searchFor("");
		assertEquals(10, rows());
		String tenth = title(9);
		// The server is stopped before the pull so that the next page fails.
		AppHost.stop(server);
		// Cleared so the wait below can only see the toast of this failure.
		ShadowToast.reset();
		pullUp();
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "加载失败".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(10, rows());
		assertEquals(tenth, title(9));

		// Once the server is back, the next pull asks for that page again.
		server = AppHost.serve(AppHost.SAMPLE);
		// Twenty rows with the same tenth title means page 2 was appended after page 1. A failed
		// page must not advance the page counter.
		pullUp();
		waitForRows(20);
		assertEquals(tenth, title(9));
	}

	@Test
	public void newSearchDropsTheAnswerStillAwaitedForTheLastOne() throws Exception {
		String first = title(0);
		// Page 2 of the empty search is now in flight when the new search is sent.
		pullUp();
		// The new search goes to a server that does not answer yet; page 2 of the old one
		// comes back meanwhile.
		ServerSocket silent = AppHost.serveNoAnswer();
		type("省政府");
		search.findViewById(R.id.searchBtn).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// Lets page 2 of the old search arrive; it must not be appended, since a new search is
		// pending.
		AppHost.idle();
		assertTrue(wait.isShowing());
		assertEquals(10, rows());
		assertEquals(first, title(0));
		// Closing the silent server makes the new search fail, which ends its wait with the
		// failure toast.
		silent.close();
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "加载失败".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void resultOpensItsPageWithHistoryAndBackButton() {
		searchFor("农业");
		row(0).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(Vice_governorMail.class.getName(), intent.getComponent().getClassName());
		// The row's URL is built from the server address and the document id.
		String url = server.url() + "/page?id=1002";
		assertEquals(url, intent.getStringExtra("url"));

		Vice_governorMail page = (Vice_governorMail) AppHost.start(intent);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A link followed inside the page stays in it; Back returns to the result first.
		String link = server.url() + "/page?id=1205";
		// Returning true means the link was loaded in this same WebView, not handed to another
		// app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// The engine's history, which Robolectric's WebView leaves to the test.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(link);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// The title bar button closes the page even with history left.
		page.findViewById(R.id.ivbutton).performClick();
		assertTrue(page.isFinishing());
	}

	private void type(String words) {
		((EditText) search.findViewById(R.id.searchEt)).setText(words);
	}

	/** Types the words and presses the search button; the wait dialog shows until the answer. */
	private void searchFor(String words) {
		type(words);
		search.findViewById(R.id.searchBtn).performClick();
		// Taken right after the tap, the latest dialog is this search's wait dialog.
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The dialog closes on answer or failure, so this wait ends either way.
				return !wait.isShowing();
			}
		}));
	}

	/** Asks for the next page as the footer row does. */
	private void pullUp() {
		// The last adapter position is the load-more footer; clicking it asks for the next page.
		int last = list.getCount() - 1;
		list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
	}

	private int rows() {
		// The list's adapter wraps the result adapter, so this count leaves out the header and
		// footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private View row(int i) {
		// Builds a fresh row from the adapter, so a row scrolled out of view can still be read.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private String title(int i) {
		return ((TextView) row(i).findViewById(R.id.title)).getText().toString();
	}

	/** The words marked in colour in a row's title. */
	private List<String> marked(int i) {
		Spanned title = (Spanned) ((TextView) row(i).findViewById(R.id.title)).getText();
		ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
		List<String> out = new ArrayList<String>();
		for (ForegroundColorSpan span : spans) {
			out.add(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
		}
		return out;
	}

	private void waitForRows(final int count) {
		assertTrue("rows: " + rows(), AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows() == count;
			}
		}));
	}
}
