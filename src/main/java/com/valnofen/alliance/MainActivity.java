/*
 * Hosts the app's tabbed screens as child activities inside one ActivityGroup. The bottom bar's
 * TabbarManager reports taps, and turnTargetView starts the tab's activity through the local
 * activity manager. showView then adds that activity's window view to the content container the
 * first time and only toggles visibility after that. mLastedIndex is shared by these paths. A
 * relaunch intent or an isGo extra of 1 returns the screen to tab 0, and two back presses within a
 * second exit the process.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnofen.alliance.tabbar.TabbarData;
import com.valnofen.alliance.tabbar.TabbarEntity;
import com.valnofen.alliance.tabbar.TabbarManager;
import com.valnofen.alliance.util.Contant;
import com.velvarix.activity.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup
{

	boolean mIsChildBack;
	private LinearLayout main_content_container_ly;

	/**
	 * Index of the tab last passed to turnTargetView. It starts at 0, so initBottomBar opens the
	 * first tab, and the bar listener compares taps against it.
	 */
	private int mLastedIndex = 0;
	private ViewGroup main_bottombar;

	/**
	 * Window decor views of every child started so far, kept in first-shown order. showView keeps
	 * exactly the current one visible among those that match.
	 */
	private List<View> views = new ArrayList<View>();
	public TabbarManager mBottomBarManager;
	Activity mActivity;

	@Override
	protected void onNewIntent(Intent intent)
	{
		// A new intent for this already running activity resets both the content and the bar
		// highlight to the first tab.
		turnTargetView(0);
		mBottomBarManager.selectMenu(0);
		super.onNewIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mActivity = this;

		Contant.createContext();

		initUI();

		// Umeng update check, with delta updates allowed and checks not limited to Wi-Fi.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		int isGo = getIntent().getIntExtra("isGo", 0);
		if (isGo == 1)
		{
			turnTargetView(0);
			mBottomBarManager.selectMenu(0);
		}

	}

	public void isChildGebBack(boolean flag)
	{
		mIsChildBack = flag;
	}

	private void initUI()
	{
		main_content_container_ly = (LinearLayout) findViewById(R.id.main_content_container_ly);
		initBottomBar();
	}

	private void initBottomBar()
	{
		main_bottombar = (ViewGroup) findViewById(R.id.main_bottombar);

		initBottomManager();

		turnTargetView(mLastedIndex);
	}

	private void initBottomManager()
	{
		// selectMenu(0) highlights the first tab so the bar matches the view that initBottomBar
		// opens next with mLastedIndex 0.
		mBottomBarManager = TabbarManager.newInstance(main_bottombar);
		mBottomBarManager.registerListener();
		mBottomBarManager.selectMenu(0);
		mBottomBarManager.setListener(new TabbarManager.BottomBarListener()
		{

			public void onClick(int index)
			{
				// Tapping the tab already shown does nothing, so its activity is not started
				// again.
				if (mLastedIndex != index)
					turnTargetView(index);
			}
		});
	}

	public void turnTargetView(int index)
	{
		// The index is recorded before the start is attempted, so it changes even when starting
		// the activity throws.
		mLastedIndex = index;
		try
		{
			Intent _intent = new Intent();
			TabbarData instance = TabbarData.getInstance();
			// If the menu data is null, the intent gets no target class.
			if (instance.getBottomMenuData() != null)
			{
				_intent.setClass(getApplicationContext(), ((TabbarEntity) instance
						.getBottomMenuData().get(index)).getActivityClass());
			}
			_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The tab index becomes the child id, so tab 2 uses "2". With
			// FLAG_ACTIVITY_SINGLE_TOP, the LocalActivityManager reuses a running child with the
			// same id and returns the same window.
			Window subActivity = getLocalActivityManager().startActivity(
					index + "", _intent);
			showView(subActivity.getDecorView());
		}
		catch (android.content.ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void showView(View view)
	{
		boolean flag = false;
		// Hides every stored view except the one passed in, shows that one, and sets flag if it
		// was already stored.
		for (int i = 0; i < views.size(); i++)
		{
			if (views.get(i) != null && !views.get(i).equals(view))
			{
				views.get(i).setVisibility(View.GONE);
			}
			else if (views.get(i) != null && views.get(i).equals(view))
			{
				views.get(i).setVisibility(View.VISIBLE);
				flag = true;
			}
		}

		// Only a view not yet stored is added, filling the container. For example, tabs 0, 1, 0
		// leave views as [v0, v1], and the third call just hides v1 and shows v0.
		if (!flag)
		{
			main_content_container_ly.addView(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			views.add(view);
		}
	}

	/**
	 * Time in ms of the last back press that showed the toast. Starting at 0 makes the first press
	 * always show it.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rett = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				long secondTime = System.currentTimeMillis();
				// With a press at t and another at t+800, the process exits. At t+1500, the toast
				// shows again and firstTime moves to that press.
				if (secondTime - firstTime > 1000)
				{
					Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					rett = true;
				}
				else
				{
					System.exit(0);
				}
				break;
			default :
				rett = super.onKeyUp(keyCode, event);
		}
		return rett;
	}
}
