/*
 * Stacks a ViewPager showing the caller's image views under a translucent title bar pinned to the
 * bottom. Page i shows images.get(i) with the ad_name value of data.get(i), and the page-change
 * listener keeps the title in step. After bannerStartPlay, a handler runnable advances one page
 * every three seconds and wraps to the first page after the last. The timer is cancelled on detach
 * and restarted on reattach while playing.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 轮播图：一页一张图片（图片和点击由调用者做好），底部显示当前一页的标题ad_name；
 * bannerStartPlay()后每3秒翻到下一页，最后一页之后回到第一页。
 */
public class BannerView extends FrameLayout {

	private static final long PLAY_DELAY = 3000;

	private final ViewPager mPager;
	private final List<ImageView> mImages;
	private final List<Map> mData;
	private final TextView mTitle;
	private final Handler mHandler = new Handler();
	private boolean mPlaying;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// With one image or none there is nowhere to move, but the runnable still reschedules
			// itself. With 3 images, page 2 goes to (2+1)%3 = 0.
			if (mImages.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
			}
			mHandler.postDelayed(this, PLAY_DELAY);
		}
	};

	public BannerView(Context context, List<ImageView> images, List<Map> data) {
		super(context);
		mImages = images;
		mData = data;
		mPager = new ViewPager(context);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter hands out the caller's own image views rather than new ones. A view
				// can have only one parent, so destroyItem must remove it before the same page can
				// be added again.
				ImageView view = mImages.get(position);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setBackgroundColor(0x66000000);
		mTitle.setPadding(12, 4, 12, 4);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		showTitle(0);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void showTitle(int position) {
		// A missing data row or a missing ad_name hides the title bar instead of showing empty
		// text.
		Object title = position < mData.size() ? mData.get(position).get("ad_name") : null;
		mTitle.setText(title == null ? "" : title.toString());
		mTitle.setVisibility(title == null ? GONE : VISIBLE);
	}

	public void bannerStartPlay() {
		mPlaying = true;
		// Removing first keeps repeated calls from stacking several timers.
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, PLAY_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			mHandler.removeCallbacks(mNext);
			mHandler.postDelayed(mNext, PLAY_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
