/*
 * Manages a loading footer and load-more trigger for a ListView, built through
 * createFootViewUtility with a page size. After each load the caller passes the item count to
 * padingListViewData. A full page adds the footer and scroll listener, and a short page removes
 * both. Scrolling to the last row calls scrollDown once, and mIsLoading blocks repeats until the
 * next padingListViewData call. Footer changes go through mHandler as messages.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvarix.activity.R;

public class ListViewUtility {
	private final int ADD = 0,REMOVE = 1;
	private int mNums;
	private ListView mListView;
	private View mFootView;
	private Context mContext;
	LayoutInflater mInflater;
	PaddingListener mListener;
	boolean mIsLoading = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD:
				mListView.addFooterView(mFootView, null, false);
				mListView.setOnScrollListener(onScrollListener);
				break;
			case REMOVE:
				if (mListView.getFooterViewsCount() > 0) {
					// removeFooterView is only attempted when the ListView has wrapped its adapter
					// for headers or footers.
					if (mListView.getAdapter() instanceof HeaderViewListAdapter)
						mListView.removeFooterView(mFootView);
				}
				mListView.setOnScrollListener(null);
				break;

			default:
				break;
			}
		}
	};
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last row is on screen; for example, first 10 plus 5 visible equals a
			// total of 15.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& !mIsLoading) {
				mIsLoading = true;
				if (mListener != null)
					mListener.scrollDown();
			}
		}
	};

	/**
	 * Leaves the list and footer null, so padingListViewData does nothing; only
	 * setListViewHeightBasedOnChildren is usable.
	 */
	public ListViewUtility() {
	}

	private ListViewUtility(Context context, ListView listView, int maxData) {
		mContext = context;
		mListView = listView;
		mNums = maxData;
		mInflater = LayoutInflater.from(mContext);
		mFootView = mInflater.inflate(R.layout.progressbar_underline, null);
	}

	public static ListViewUtility createFootViewUtility(Context context,
			ListView listView, int maxNums) {
		return new ListViewUtility(context, listView, maxNums);
	}

	/**
	 * With mNums 10: a count of 10 or more adds the footer unless one exists, and 7 removes it.
	 * Either way, loading is re-armed.
	 */
	public void padingListViewData(int currentNums) {
		mIsLoading = false;
		if (currentNums >= mNums) {
			if (mFootView != null) {
				if (mListView.getFooterViewsCount() > 0)
					return;
				sendMsg(ADD);
			}
		} else {
			if (mFootView != null) {
				sendMsg(REMOVE);
			}
		}
	}

	public void setListener(PaddingListener listener) {
		mListener = listener;
	}

	/**
	 * Sums each row's unconstrained measured height plus count-1 dividers; for example, 3 rows of
	 * 50 px with 2 px dividers give 154. An empty adapter gives minus one divider height.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len=listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	public interface PaddingListener {
		void scrollDown();
	}
}
