package cn.gov.gardarel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Scrolling row of column labels. After {@link #setParam} the left shade shows only when the row is
 * scrolled away from its start, and the right shade only while more of the row lies to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private int screenWidth;
	private View content;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps the views the shades depend on: content is the row of labels inside this view. The
	 * activity and the layouts around the row need nothing from it.
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
			ImageView rightShade, View moreLayout, View columnLayout) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The row's width is known only after layout.
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	private void updateShades() {
		// Nothing is shown or hidden before setParam.
		if (content == null || leftShade == null || rightShade == null) {
			return;
		}
		// Before the first layout the width is 0, so the screen width is used instead. Content 800
		// wide, view 360: at scrollX 100 the right shade shows (800 > 460), at 440 it hides (800 =
		// 800).
		int shown = getWidth() > 0 ? getWidth() : screenWidth;
		int scrollX = getScrollX();
		leftShade.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightShade.setVisibility(content.getWidth() > scrollX + shown ? View.VISIBLE : View.GONE);
	}
}
