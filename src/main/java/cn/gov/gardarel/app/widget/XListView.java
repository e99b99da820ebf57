package cn.gov.gardarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, both built in code.
 * <p>
 * Refresh: dragging down while the list is at its top opens the header; releasing it once it is
 * fully open calls {@link IXListViewListener#onRefresh()} and keeps it open until
 * {@link #stopRefresh()}.
 * <p>
 * Load more: the footer row is attached only while {@link #setPullLoadEnable(boolean)} is on, so
 * {@link #getFooterViewsCount()} is 1 then and 0 otherwise. A click on the footer row (the last
 * position, through {@link #performItemClick}), or a drag up that ends with the footer in view,
 * calls {@link IXListViewListener#onLoadMore()} unless a load is still running; the load ends with
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView {

	/**
	 * Told when the user asks for a refresh or for the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Height of the open header, also the pull needed before a release refreshes. */
	private static final int HEADER_HEIGHT_DP = 60;
	/** Finger distance per pixel the header opens. */
	private static final float DRAG_RATE = 2.0f;

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String FOOTER_MORE = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";

	private IXListViewListener listener;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	private int headerVisibleHeight;

	private TextView footerView;
	private boolean footerAdded;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;
	private boolean enablePullLoad;
	private boolean pullLoading;

	private int touchSlop;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;
	/** Where the current gesture went down, to tell a drag up. */
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The least finger movement that counts as a drag, used to tell a drag up from a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HEADER_HEIGHT_DP, getResources().getDisplayMetrics());
		// A pull beyond the top grows the header instead of showing the edge glow.
		setOverScrollMode(OVER_SCROLL_NEVER);

		headerHint = new TextView(context);
		headerHint.setText(HINT_PULL);
		headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		headerTime = new TextView(context);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity keeps the texts at the lower edge, so they appear first as the header
		// opens.
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		headerView = new LinearLayout(context);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		// Not selectable and always position 0, so data rows start at position 1.
		addHeaderView(headerView, null, false);

		// A 60 dp header gives 15 dp above and below the footer text.
		int padding = headerHeight / 4;
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText(FOOTER_MORE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Turns pull-to-refresh on or off; turning it off closes an idle header.
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable && !pullRefreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Attaches the load-more footer, or removes it (ending a running load) when enable is false.
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			if (!footerAdded) {
				// Selectable, so a tap on the footer reaches performItemClick.
				addFooterView(footerView, null, true);
				footerAdded = true;
			}
		} else {
			if (footerAdded) {
				removeFooterView(footerView);
				footerAdded = false;
			}
			// Clears a running load, so the footer is idle when it is enabled again.
			pullLoading = false;
			footerView.setText(FOOTER_MORE);
		}
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerHint.setText(HINT_PULL);
			setHeaderHeight(0);
		}
	}

	/**
	 * Ends a load, so the footer may ask for the next page again.
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setText(FOOTER_MORE);
		}
	}

	/**
	 * Shows when the list was last refreshed, in the header.
	 */
	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	/**
	 * A click on the footer row loads more; other rows go to the item click listener.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The footer is the only footer view, so it is the last position: with N rows, getCount()
		// is N + 2 and the footer is at N + 1.
		if (footerAdded && position == getCount() - 1) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When a child row takes the down event, onTouchEvent never sees it, so the start of the
		// gesture is taken here.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
			downY = lastY;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fallback for a gesture whose down event neither method saw.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		if (downY == -1) {
			downY = ev.getRawY();
		}
		int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once the header is open, a move up may shrink it; with the header closed, only a
			// move down opens it.
			if (enablePullRefresh && !pullRefreshing && isAtTop()
					&& (headerVisibleHeight > 0 || deltaY > 0)) {
				// With DRAG_RATE 2, a 60 dp header at 3 px per dp (180 px) needs 360 px of finger
				// travel.
				setHeaderHeight(headerVisibleHeight + (int) (deltaY / DRAG_RATE));
				headerHint.setText(headerVisibleHeight >= headerHeight ? HINT_RELEASE : HINT_PULL);
				// Holds the list at its top while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Positive when the finger ended above where it went down.
			float dragUp = downY - ev.getRawY();
			lastY = -1;
			downY = -1;
			// A cancel, or a release short of full height, closes the header; during a refresh it
			// stays open.
			if (!pullRefreshing && headerVisibleHeight > 0) {
				if (action == MotionEvent.ACTION_UP && enablePullRefresh
						&& headerVisibleHeight >= headerHeight) {
					startRefresh();
				} else {
					headerHint.setText(HINT_PULL);
					setHeaderHeight(0);
				}
			}
			// More than touchSlop, so a tap is not taken as a drag.
			if (action == MotionEvent.ACTION_UP && dragUp > touchSlop && footerAdded
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// Always passed on, so the list still scrolls and flings.
		return super.onTouchEvent(ev);
	}

	/**
	 * True when the header row is the first row and nothing above it is scrolled away.
	 */
	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void startRefresh() {
		pullRefreshing = true;
		headerHint.setText(HINT_REFRESHING);
		// Snaps to exactly full height, whatever the pull reached.
		setHeaderHeight(headerHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Prevents a second request while one is running, and ignores a footer that is disabled.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setText(FOOTER_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * Opens the header to height pixels; at 0 its texts are gone as well.
	 */
	private void setHeaderHeight(int height) {
		// Upward drags can produce negative heights, so the height is clamped to 0.
		headerVisibleHeight = Math.max(0, height);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = headerVisibleHeight;
		headerContent.setLayoutParams(lp);
		headerContent.setVisibility(headerVisibleHeight > 0 ? View.VISIBLE : View.GONE);
	}
}
