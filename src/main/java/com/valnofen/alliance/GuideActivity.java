/*
 * Shows a swipeable guide with one centered text page for each entry of the guide_pages string
 * array. A row of dot images stays in step with the selected page, and a start button appears only
 * on the last page. The page-change listener and the first selectPage(0) call both go through
 * selectPage, which refreshes the dots and the button. Pressing the button opens MainActivity and
 * finishes this activity, so going back does not return here.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

/**
 * 第一次启动时的引导页：左右滑动翻页，圆点标出当前页，最后一页的按钮进入主界面。
 */
public class GuideActivity extends Activity
{
	private ViewPager guide_viewpager;
	private LinearLayout guide_dots;
	private Button guide_start;
	private String[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pages = getResources().getStringArray(R.array.guide_pages);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_dots = (LinearLayout) findViewById(R.id.guide_dots);
		guide_start = (Button) findViewById(R.id.guide_start);
		for (int i = 0; i < pages.length; i++)
		{
			// One dot per page, so child index i in selectPage matches page index i.
			guide_dots.addView(new ImageView(this));
		}
		guide_viewpager.setAdapter(new GuidePagerAdapter());
		guide_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selectPage(position);
			}
		});
		guide_start.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
		// The listener fires only on changes, so the dots and button for the first page are set
		// here by hand.
		selectPage(0);
	}

	private void selectPage(int position)
	{
		for (int i = 0; i < guide_dots.getChildCount(); i++)
		{
			((ImageView) guide_dots.getChildAt(i)).setImageResource(i == position
					? R.drawable.guide_dot_white : R.drawable.guide_dot_black);
		}
		// With a single page, position 0 is also the last, so the button shows at once.
		guide_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
	}

	private class GuidePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(24);
			page.setTextColor(Color.WHITE);
			page.setText(pages[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
