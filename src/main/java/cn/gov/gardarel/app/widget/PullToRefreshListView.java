/*
 * Extends ListView with its three usual constructors, each passing its arguments straight to the
 * superclass, and adds no behaviour, so it acts just like a ListView.
 */
package cn.gov.gardarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain ListView; the app only names the type.
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
