/*
 * Splash screen that waits 3000 ms, then runs splashhandler on the main thread. The handler
 * creates the image folder on external storage and sets three refresh flags through
 * UserInfoContext. It then opens GuideActivity on the first launch or MainActivity otherwise, and
 * finishes the splash.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.File;

public class WelcomeActivity extends Activity
{
	private boolean first;
	private Intent intent;
	private static final String PREFS_NAME = "prefs";
	private static final String FIRST_START = "first";
	private SharedPreferences spn;
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel);
		mActivity = this;
		// The Handler is created on the UI thread, so the routing runnable runs there about 3
		// seconds after creation.
		new Handler().postDelayed(new splashhandler(), 3000);

	}

	private void initfile()
	{
		// Creates the app's image directory under external storage; mkdirs also creates missing
		// parents.
		String appImage = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AigoAlliance/image";
		File fileimage = new File(appImage);
		if (!fileimage.exists())
		{
			fileimage.mkdirs();
		}
	}

	class splashhandler implements Runnable
	{
		public void run()
		{
			initfile();
			intent = new Intent();
			spn = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// Defaults to true, so a launch with no stored key counts as the first and opens the
			// guide.
			first = spn.getBoolean(FIRST_START, true);
			SharedPreferences.Editor editor = spn.edit();
			// These three flags are set to true on every launch, before either branch runs.
			UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
			UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
			UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
			if (first)
			{
				intent.setClass(mActivity, GuideActivity.class);
				startActivity(intent);
				// The first-start flag is cleared only on the guide path, and commit writes it
				// synchronously before the splash finishes.
				editor.putBoolean(FIRST_START, false);
				editor.commit();
				finish();
			}
			else
			{
				intent.setClass(mActivity, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
