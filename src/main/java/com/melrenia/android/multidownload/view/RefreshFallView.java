/*
 * Wraps an XListView that supports pull to refresh and loading more, feeds FarmPhoto items to a
 * StaggeredAdapter, and passes item clicks and refresh or load-more events on to listeners set by
 * the owner. The adapter is created on the first non-null changeData call and reused afterward;
 * addData appends to the list held since then. Listeners are read when each event fires, so they
 * may be set after construction, and a missing listener makes the event do nothing.
 */
package com.melrenia.android.multidownload.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.multidownload.view.adapter.StaggeredAdapter;
import com.melrenia.android.multidownload.view.pla.internal.PLA_AdapterView;
import com.melrenia.android.multidownload.view.xlist.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 瀑布流类
 */
public class RefreshFallView extends LinearLayout {
	// UI相关属性
	protected Context mContext;
	protected View mView;

	private XListView xlList;
	private StaggeredAdapter mAdapter;
	// UI相关属性

	private PLA_AdapterView.OnItemClickListener mListener;
	private XListView.IXListViewListener mRefreshListener;

	private List<FarmPhoto> mImages;

	public RefreshFallView(Context context) {
		super(context);
		init(context);
	}

	public RefreshFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshFallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Same order as in the item view: inflate, then find children, then attach listeners to them.
	 */
	private void init(Context context) {
		mContext = context;
		mView = inflate(mContext, getLayout(), this);
		initView();
		initEvent();
		initData();
	}

	/**
	 * 初始化UI
	 */
	protected void initView() {
		xlList = findView(R.id.xl_list);
	}

	/**
	 * 初始化事件
	 */
	protected void initEvent() {
		xlList.setOnItemClickListener(getItemClickListener());
		xlList.setXListViewListener(getRefreshListener());
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Loading more starts enabled; the owner can turn it off with disabledLoadMore.
		xlList.setPullLoadEnable(true);
	}

	/**
	 * 获取布局
	 */
	protected int getLayout() {
		return R.layout.view_refresh_fall;
	}

	private PLA_AdapterView.OnItemClickListener getItemClickListener() {
		return new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					// The list reports positions one higher than the data index passed on, e.g.
					// position 1 reaches the listener as 0.
					mListener.onItemClick(parent, view, position - 1, id);
				}
			}
		};
	}

	private XListView.IXListViewListener getRefreshListener() {
		return new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (mRefreshListener != null) {
					mRefreshListener.onLoadMore();
				}
			}
		};
	}

	/**
	 * 寻找View
	 * 
	 * @param id
	 *            控件的id
	 */
	protected <T extends View> T findView(int id) {
		return (T) mView.findViewById(id);
	}

	/**
	 * A null list is ignored and the current data stays. The first non-null list creates the
	 * adapter; later ones are swapped in and the list is redrawn.
	 */
	public void changeData(List<FarmPhoto> images) {
		if (images != null) {
			mImages = images;
			if (mAdapter == null) {
				mAdapter = new StaggeredAdapter(mContext, images);
				xlList.setAdapter(mAdapter);
			} else {
				mAdapter.setImages(images);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void addData(List<FarmPhoto> images){
		if(images!=null){
			// Requires an earlier non-null changeData, which sets mImages and mAdapter. The items
			// are appended to the same list object the caller passed then, so that list grows too.
			mImages.addAll(images);
			mAdapter.setImages(mImages);
			mAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void stopRefresh() {
		// Stamps the header with the current time, formatted as, e.g., "2000-01-31 14:05" in the
		// default time zone, then closes it.
		xlList.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
		xlList.stopRefresh();
	}
	
	public void startRefresh(){
		xlList.showRefresh();
	}

	public void stopLoadMore() {
		xlList.stopLoadMore();
	}
	
	public void enabledLoadMore(){
		xlList.setPullLoadEnable(true);
	}
	
	public void disabledLoadMore(){
		xlList.setPullLoadEnable(false);
	}
	
	public boolean isLoadMore(){
		return xlList.isLoadMore();
	}
	
	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener){
		mListener = listener;
	}
	
	public void setOnRefreshListener(XListView.IXListViewListener listener){
		mRefreshListener = listener;
	}
	
}
