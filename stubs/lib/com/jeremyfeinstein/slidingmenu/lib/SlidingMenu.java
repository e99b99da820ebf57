package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any package registry), written from the
 * app's calls only. A FrameLayout that holds the activity's content and up to two menus: the
 * primary menu on the left, the secondary menu on the right. A menu is as wide as this view
 * minus the behind offset, carries its shadow as a strip at its inner edge and stays GONE until
 * shown; while it shows, the content is moved aside by the menu's width. Menus open from code
 * only (the touch mode and the fade degree are just kept).
 */
public class SlidingMenu extends FrameLayout {

	/** Only the primary (left) menu. */
	public static final int LEFT = 0;
	/** Only the secondary (right) menu. */
	public static final int RIGHT = 1;
	/** A menu on each side. */
	public static final int LEFT_RIGHT = 2;

	/** The menus open from code only. */
	public static final int TOUCHMODE_NONE = 2;
	/** The menus may be swiped open anywhere (kept, not acted on). */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Slides the whole window's root view. */
	public static final int SLIDING_WINDOW = 0;
	/** Slides the views of the activity's content area. */
	public static final int SLIDING_CONTENT = 1;

	/**
	 * Called when a menu has been shown.
	 */
	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout mContent;
	private final LinearLayout mMenuHolder;
	private final FrameLayout mMenuFrame;
	private final View mMenuShadow;
	private final LinearLayout mSecondaryHolder;
	private final FrameLayout mSecondaryFrame;
	private final View mSecondaryShadow;

	private boolean mHasMenu;
	private boolean mHasSecondaryMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_NONE;
	private int mBehindOffset;
	private float mFadeDegree;
	private OnOpenedListener mOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// primary menu: [menu][shadow], on the left
		mMenuHolder = new LinearLayout(context);
		mMenuFrame = new FrameLayout(context);
		mMenuShadow = new View(context);
		mMenuHolder.addView(mMenuFrame, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mMenuHolder.addView(mMenuShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		mMenuHolder.setVisibility(View.GONE);
		addView(mMenuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT));

		// secondary menu: [shadow][menu], on the right
		mSecondaryHolder = new LinearLayout(context);
		mSecondaryShadow = new View(context);
		mSecondaryFrame = new FrameLayout(context);
		mSecondaryHolder.addView(mSecondaryShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		mSecondaryHolder.addView(mSecondaryFrame, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mSecondaryHolder.setVisibility(View.GONE);
		addView(mSecondaryHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));
	}

	/**
	 * Moves the activity's views into this view's content holder and puts this view in their
	 * place. With SLIDING_CONTENT these are the children of android.R.id.content (call it after
	 * setContentView); with SLIDING_WINDOW it is the first child of the window's decor view.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
			View root = parent.getChildAt(0);
			parent.removeView(root);
			mContent.addView(root);
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
			while (parent.getChildCount() > 0) {
				View child = parent.getChildAt(0);
				parent.removeViewAt(0);
				mContent.addView(child);
			}
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		// Only stored; in the library this mode decides whether a swipe opens the menu, while here
		// no touch ever opens one.
		mTouchModeAbove = touchMode;
	}

	public void setFadeDegree(float degree) {
		// Only stored; the library fades the menu by this degree as it slides in, while here
		// nothing fades.
		mFadeDegree = degree;
	}

	public void setShadowWidthRes(int resId) {
		int width = getResources().getDimensionPixelSize(resId);
		mMenuShadow.getLayoutParams().width = width;
		mSecondaryShadow.getLayoutParams().width = width;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		mMenuShadow.setBackground(getResources().getDrawable(resId, getContext().getTheme()));
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow.setBackground(getResources().getDrawable(resId, getContext().getTheme()));
	}

	/**
	 * How much of the content stays visible beside an open menu.
	 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * Inflates the primary (left) menu.
	 */
	public void setMenu(int layoutResId) {
		mMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
		mHasMenu = true;
	}

	/**
	 * Inflates the secondary (right) menu.
	 */
	public void setSecondaryMenu(int layoutResId) {
		mSecondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mSecondaryFrame, true);
		mHasSecondaryMenu = true;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	/**
	 * Shows the content if a menu is showing; otherwise shows the primary menu, or the
	 * secondary one when there is no primary menu.
	 */
	public void toggle() {
		if (isMenuShowing() || isSecondaryMenuShowing()) {
			showContent();
		} else if (mHasMenu || !mHasSecondaryMenu) {
			showMenu();
		} else {
			showSecondaryMenu();
		}
	}

	/**
	 * Shows the primary (left) menu.
	 */
	public void showMenu() {
		show(mMenuHolder, mSecondaryHolder);
	}

	/**
	 * Shows the secondary (right) menu.
	 */
	public void showSecondaryMenu() {
		show(mSecondaryHolder, mMenuHolder);
	}

	/**
	 * Hides both menus.
	 */
	public void showContent() {
		mMenuHolder.setVisibility(View.GONE);
		mSecondaryHolder.setVisibility(View.GONE);
		mContent.setTranslationX(0);
		requestLayout();
	}

	/**
	 * Whether the primary (left) menu is showing.
	 */
	public boolean isMenuShowing() {
		return mMenuHolder.getVisibility() == View.VISIBLE;
	}

	/**
	 * Whether the secondary (right) menu is showing.
	 */
	public boolean isSecondaryMenuShowing() {
		return mSecondaryHolder.getVisibility() == View.VISIBLE;
	}

	private void show(View menu, View other) {
		other.setVisibility(View.GONE);
		// The menu appears at once; the library scrolls it open with an animation.
		menu.setVisibility(View.VISIBLE);
		requestLayout();
		if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		mMenuHolder.getLayoutParams().width = menuWidth;
		mSecondaryHolder.getLayoutParams().width = menuWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// the content moves aside so that the open menu stands beside it
		if (isMenuShowing()) {
			mContent.setTranslationX(mMenuHolder.getWidth());
		} else if (isSecondaryMenuShowing()) {
			mContent.setTranslationX(-mSecondaryHolder.getWidth());
		} else {
			mContent.setTranslationX(0);
		}
	}
}
