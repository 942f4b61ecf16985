/*
 * Shows a static screen whose top bar carries only the game lobby title.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class GameLobbyActivity extends Activity
{

	Activity mActivity;

	private TopBarManager mTopBarManager;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_explor_game_lobby);
        initTopBar();
    }
	
	private void initTopBar() {
		View v = this.findViewById(R.id.topbar_gamelobby);
		mTopBarManager = new TopBarManager(v, this);
		// GONE takes both side images out of the layout, leaving the top bar with no back control.
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.gamelobby);
	}
}
