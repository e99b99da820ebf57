package cn.gov.gardarel.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs above a ViewPager: one tab per page showing its page title. The current page's tab
 * is selected and drawn in another colour; tapping a tab shows its page.
 * <p>
 * It listens to the pager through {@link ViewPager#setOnPageChangeListener}, so it replaces any
 * listener set on the pager before.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int TEXT_COLOR_SELECTED = 0xFFC8161D;
	private static final int TEXT_SIZE_SP = 15;
	private static final int TAB_PADDING_DP = 12;

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets a short row of tabs stretch across the whole strip.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one tab per page of the pager's adapter and marks the pager's current item.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Keeps the tabs in step when the page changes by swiping.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Calling again rebuilds the tabs, for example after the adapter's pages change.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// No adapter means no tabs, and selectTab then finds nothing to scroll to.
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DP,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			// Final copy so each click listener keeps its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Weight 1 shares the spare width equally when all tabs fit; when they don't, the row
			// scrolls.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
		selectTab(pager.getCurrentItem());
	}

	/**
	 * Marks the tab at position and scrolls it into view.
	 */
	private void selectTab(int position) {
		// Stored so the posted scroll uses the latest selection, not the one current when it was
		// posted.
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setTextColor(selected ? TEXT_COLOR_SELECTED : TEXT_COLOR);
		}
		// Posted, because tab positions are known only after layout. Centring: a tab at left 400,
		// 100 wide, in a 360 wide strip scrolls to 400 - 130 = 270.
		post(new Runnable() {
			@Override
			public void run() {
				View tab = tabsContainer.getChildAt(currentPosition);
				// Null when position has no tab, such as when the adapter is empty.
				if (tab != null) {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}
}
