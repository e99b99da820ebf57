/*
 * Shows the pages of InfoPublicAdapter in a ViewPager with a PagerSlidingTabStrip, built as soon
 * as the view is inflated, with no request made first. setPager opens the page given by the "tag"
 * argument and then binds the tab strip to the pager. The IHttpView callbacks show and dismiss a
 * wait dialog through mDialog and show errors as short toasts. Any message sent to h runs setPager
 * again.
 */
package cn.gov.gardarel.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.entity.OrderBean;
import cn.gov.gardarel.app.ui.adapter.InfoPublicAdapter;
import cn.gov.gardarel.app.util.DialogUtil;
import cn.gov.gardarel.app.util.NetUtil;
import cn.gov.gardarel.app.util.ToastUtil;
import cn.gov.gardarel.app.view.IHttpView;
import cn.gov.gardarel.app.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class InfoPublicFragment extends Fragment implements IHttpView {

	private ViewPager contentPager;
	ArrayList<OrderBean> datas;
	private InfoPublicAdapter mAdapter;
	private PagerSlidingTabStrip tabs;
	
	View rootview;
	private ProgressDialog mDialog;

	private int flag = 0;
	private int totalCounts = -1;
	private int page = 1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// Kept in a field because setPager and later rebuilds through h look up views in it.
		rootview = inflater.inflate(R.layout.chat_fragment_lay2, container, false);;
		setPager();
		
		return	rootview;
		
	}
	
	private void setPager() {
		
		contentPager = (ViewPager) rootview.findViewById(R.id.content_pager);
		// The child fragment manager makes the page fragments nested children of this fragment.
		mAdapter = new InfoPublicAdapter(getChildFragmentManager(), getActivity());
		contentPager.setAdapter(mAdapter);
		// Without arguments flag keeps 0 and the first page opens.
		if (getArguments() != null) {
			flag = getArguments().getInt("tag");
		}
		contentPager.setCurrentItem(flag);
		// The tab strip is bound only after the adapter and the current page are set.
		tabs = (PagerSlidingTabStrip) rootview.findViewById(R.id.tabs);
		tabs.setViewPager(contentPager);
	}

    
    
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
    
    
    protected void onPreExecute() {
    	showProgress();
    }
    
	@Override
	public void showProgress() {
		
		// Cancelling the dialog dismisses it and clears mDialog.
		mDialog = DialogUtil.showWaitDialog(getActivity(),
				"正在加载，请稍后......", new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogUtil.dismissDialog(mDialog);
						mDialog = null;
					}
				});
	}
	
	@Override
	public void showNoNetWorkErrorMsg() {
		NetUtil.setNetwork(getActivity());
	}

	@Override
	public void dismissProgress() {
		 DialogUtil.dismissDialog(mDialog);
	}

	@Override
	public void onCancelGet() {
		DialogUtil.dismissDialog(mDialog);
	}

	@Override
	public void onGetSeccuss(Object data) {

	}

	
	
    /**
     * Any message rebuilds the pager and tab strip, and the message contents are ignored.
     */
    Handler h =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setPager();
		}
	};
    
	@Override
	public void onGetFailed(String errorMsg) {
		ToastUtil.showShortToast(getActivity(), errorMsg);
	}
	
}
