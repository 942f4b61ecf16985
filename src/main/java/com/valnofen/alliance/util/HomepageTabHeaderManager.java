/*
 * Builds a self-advancing banner carousel that callers place as a header view. Each constructor
 * picks a data source, either CarouselEntity objects or raw maps, then runs createView and its own
 * init path. That path creates one page per banner, sets the adapter, links the underline
 * indicator and starts a five-second Timer. The timer thread only posts a message, and mHandler
 * moves the pager forward on its own thread, wrapping from the last page to the first. An
 * attach/detach listener stops the timer when the header leaves the window and restarts it on
 * reattach.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnofen.alliance.custom.views.UnderlinePageIndicator;
import com.valnofen.alliance.home.adapter.DKBannerAdapter;
import com.valnofen.alliance.home.entity.CarouselEntity;
import com.valnofen.alliance.home.views.ChinaGoodsDetailActivity;
import com.valnofen.alliance.home.views.ChinaGoodsListActivity;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class HomepageTabHeaderManager {
	private LinearLayout mParet;
	private ViewPager homepager_carousel_img_vp;
	private UnderlinePageIndicator homepage_indicator_custom;
	private DKBannerAdapter mAdapter;
	private ArrayList<CarouselEntity> mData;
	private List<Map> mapData;
	private Context mContext;
	private View mView;
	private Timer timer;
	private ImageLoaderManager mLoaderManager;
	/**
	 * Message 0 counts pages from mData and message 1 from mapData, matching the constructor used.
	 * For example, with 3 banners on page 2 the pager wraps to page 0; on page 1 it moves to page
	 * 2.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// With an empty list no page exists, so the pager is left untouched.
				if (mData.size() > 0) {
					int currentItem = homepager_carousel_img_vp
							.getCurrentItem();
					if (currentItem == mData.size() - 1) {
						homepager_carousel_img_vp.setCurrentItem(0);
					} else {
						homepager_carousel_img_vp.setCurrentItem(currentItem
								+ 1);
					}
				}
				break;
			case 1:
				if (mapData.size() > 0) {
					int currentItem = homepager_carousel_img_vp
							.getCurrentItem();
					if (currentItem == mapData.size() - 1) {
						homepager_carousel_img_vp.setCurrentItem(0);
					} else {
						homepager_carousel_img_vp.setCurrentItem(currentItem
								+ 1);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public HomepageTabHeaderManager(Context context, ArrayList<CarouselEntity> list) {

		mData = list;
		this.mContext = context;
		createView();
		initData();
	}

	/**
	 * Map-based path; mData stays null here, so only message 1 may be sent, which the attach
	 * listener ensures by checking mapData.
	 */
	public HomepageTabHeaderManager(Context context, List<Map> list) {

		mapData = list;
		this.mContext = context;
		createView();
		initMapData();
	}

	private void createView() {
		mParet = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.homepage_carousel, null);
		homepager_carousel_img_vp = (ViewPager) mParet
				.findViewById(R.id.homepager_carousel_img_vp);
		homepage_indicator_custom = (UnderlinePageIndicator) mParet
				.findViewById(R.id.homepage_indicator_custom);
		// The constructor has already started a timer, so the first attach sees timer non-null and
		// does not start a second one.
		mParet.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (timer == null) {
					if (mapData != null) {
						bannerMapCarousel();
					} else {
						bannerCarousel();
					}
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Nulling the timer lets the next attach start a new one, and clearing the handler
				// drops ticks already queued, so the pager stops moving once detached.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				mHandler.removeCallbacksAndMessages(null);
			}
		});
	}

	private void initData() {
		mAdapter = new DKBannerAdapter(mContext, createChildView(mData));
		homepager_carousel_img_vp.setAdapter(mAdapter);
		homepage_indicator_custom.setViewPager(homepager_carousel_img_vp);
		homepage_indicator_custom.setFades(false);
		bannerCarousel();
	}
	/**
	 * First tick after 5000 ms, then every 5000 ms; TimerTask runs on a background thread, hence
	 * the handoff to mHandler.
	 */
	private void bannerCarousel(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 5 * 1000, 5 * 1000);
	}
	private void initMapData() {
		mAdapter = new DKBannerAdapter(mContext, createMapChildView(mapData));
		homepager_carousel_img_vp.setAdapter(mAdapter);
		homepage_indicator_custom.setViewPager(homepager_carousel_img_vp);
		homepage_indicator_custom.setFades(false);
		bannerMapCarousel();
	}
	private void bannerMapCarousel(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 5 * 1000, 5 * 1000);
	}

	/**
	 * 创建图片展示的childView
	 */
	private ArrayList<View> createChildView(ArrayList<CarouselEntity> data) {
		// Builds one page per entity in list order; a page is added even when its ImageView is
		// missing, so the page count always equals the data size that mHandler wraps on.
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < data.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.homepage_carousel_item, null);
			ImageView banner_content_img_iv = (ImageView) view
					.findViewById(R.id.carousel_item_img_iv);
			if (banner_content_img_iv != null) {
				CarouselEntity entity = data.get(i);
				if (!StringUtils.isEmpty(entity.getAd_code())) {
					ImageLoaderManager manager = new ImageLoaderManager(
							mContext);
				}
			}
			views.add(view);
		}
		return views;
	}
	/**
	 * 创建图片展示的childView
	 */
	private ArrayList<View> createMapChildView(List<Map> data) {
		// Same paging as createChildView, but each page loads its picture from the "ad_img" value,
		// with img_default as placeholder, and gets a click handler.
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < data.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.homepage_carousel_item, null);
			ImageView banner_content_img_iv = (ImageView) view
					.findViewById(R.id.carousel_item_img_iv);
			if (banner_content_img_iv != null) {
				// Final so the click listener below can capture this banner's map.
				final Map entity = data.get(i);
				if (!StringUtils.isEmpty(entity.get("ad_img")+"")) {
					ImageLoaderManager manager = new ImageLoaderManager(
							mContext);
					 manager.setViewImage(banner_content_img_iv,
							 entity.get("ad_img")+"", R.drawable.img_default);

				}
				// Routes by "ad_type": 1 opens "ad_url" with ACTION_VIEW, 2 opens a goods detail
				// screen chosen by "goods_type" with "goods_id", 3 opens the goods list for
				// "dealer_id", 4 opens the topic screen with "ad_id". Any other value does
				// nothing.
				banner_content_img_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(entity.get("ad_type").equals("1")){
							String strUrl = entity.get("ad_url")+"";
							if(!StringUtils.contains(strUrl,"http://") && !StringUtils.contains(strUrl,"https://")){
								strUrl="http://"+strUrl;
							}
							Uri uri = Uri.parse(strUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							mContext.startActivity(intent);
						}else if(entity.get("ad_type").equals("2")){
							if(entity.get("goods_type").equals("1")){
								Intent mintent = new Intent(mContext,ExchangePointDetailActivity.class);
								mintent.putExtra("goods_id",entity.get("goods_id")+"");
								mContext.startActivity(mintent);
							}else if(entity.get("goods_type").equals("2")){
								Intent mintent = new Intent(mContext,ChinaGoodsDetailActivity.class);
								mintent.putExtra("goods_id",entity.get("goods_id")+"");
								mContext.startActivity(mintent);
							}
						}else if(entity.get("ad_type").equals("3")){
							Intent mintnet1 = new Intent(mContext,ChinaGoodsListActivity.class);
							mintnet1.putExtra("dealer_id",entity.get("dealer_id")+"");
							mContext.startActivity(mintnet1);
						}else if(entity.get("ad_type").equals("4")){
							Intent mintnet1 = new Intent(mContext,TopicActivity.class);
							mintnet1.putExtra("ad_id",entity.get("ad_id")+"");
							mContext.startActivity(mintnet1);
						}
					}
				});
			}
			views.add(view);
		}
		return views;
	}

	/**
	 * Returns the root built in createView; adding it to or removing it from a window drives the
	 * attach listener that starts and stops the carousel.
	 */
	public LinearLayout getHeaderView() {
		if (mParet != null) {
			return mParet;
		}
		return null;
	}
}
