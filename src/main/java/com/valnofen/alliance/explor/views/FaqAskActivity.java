/*
 * Collects a title and body and posts them to the server. The top bar's right text starts
 * submission. Users with no stored id go to the login screen, and empty fields get a toast.
 * Otherwise initData sends both values and closes the screen when the reply's code is ok.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

public class FaqAskActivity extends Activity {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private EditText et_explor_matter_title;
	private EditText et_explor_matter_content;
	
	/**
	 * Copied from the edit fields only when the submit text is tapped; initData then reads them to
	 * build its request.
	 */
	String title;
	String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_faq_ask);
		mActivity = this;
		initUI();
		initTopBar();

	}
	
	private void initData()
	{
		// Built on the UI thread before the task starts, so the background request sends the
		// values as they were at submit time.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("content", content);
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				String result = ExplorService.getInstance().newFaqSubmit("259804", params);
				return result;
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					// No empty check comes before parsing. Any exception here is caught and
					// printed, and then neither toast appears.
					Map map = CkxTrans.getMap(result);
					// The code is concatenated into a string, so a missing code compares as null
					// and counts as a failure.
					if ("ok".equals("" + map.get("code")))
					{
						Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
						FaqAskActivity.this.finish();
					}
					else
					{
						Toast.makeText(mActivity, "发送失败", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View v = this.findViewById(R.id.topbar_fans_ask);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.matterask);
		mTopBarManager.setRightTvText("确定");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity)))
				{
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				}
				else
				{
					title = et_explor_matter_title.getText().toString();
					content = et_explor_matter_content.getText().toString();
					
					// Only exactly empty input is rejected; text made only of spaces passes.
					if("".equals(title))
					{
						Toast.makeText(mActivity, "请输入标题", Toast.LENGTH_LONG).show();
					}
					else if("".equals(content))
					{
						Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_LONG).show();
					}
					else
					{
						initData();
					}
				}
			}
		});
	}
	
	private void initUI()
	{
		et_explor_matter_title = (EditText) findViewById(R.id.et_explor_matter_title);
		et_explor_matter_content = (EditText) findViewById(R.id.et_explor_matter_content);
	}
}
