/*
 * Lets a logged-in user submit a feedback question made of a category title and free-text content.
 * Tapping the category row opens a dialog of radio buttons, and confirming copies the chosen label
 * into tv_title. The top bar's "提交" text first checks login and sends the user to NewLoginActivity
 * if there is no user id. It then checks that title and content are non-empty, and initData posts
 * both through ExplorService.newFaqSubmit. On a "ok" code the activity finishes. The phone row
 * starts a call intent.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

/**
 * 个人中心 问题提交页面
 * 
 */
public class PersonFaqAskActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private RelativeLayout rela_explor_matter_tel;
	private LinearLayout linear_cz;
	private EditText et_explor_matter_title;
	private TopBarManager mTopBarManager;
	private TextView tv_title;
	/**
	 * Label of the radio button last checked in the dialog. It persists across dialog openings and
	 * starts as "", and confirming the dialog writes it into tv_title.
	 */
	String type_str = "";
	/**
	 * title and content are captured from the views when submit is tapped, and initData reads
	 * them.
	 */
	String title;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_faq_ask);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initData() {
		// The params map is built on the UI thread before the background task runs, from title and
		// content as they were at submit time.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("content", content);

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().newFaqSubmit("259804", params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String obj, Exception e) {
				try {
					// 成功后提示句
					Map str = CkxTrans.getMap(obj);
					// Success requires code to equal "ok". Appending "" turns a missing code into
					// "null", which counts as failure.
					if ("ok".equals(str.get("code") + "")) {

						Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
						finish();

					} else {
						Toast.makeText(mActivity, "发送失败", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e1) {
					// Parse failures are only printed, with no toast shown to the user.
					e1.printStackTrace();
				}

			}

		}, true);

	}

	private void initTopBar() {
		View topView = findViewById(R.id.topbar_fans_ask);
		mTopBarManager = new TopBarManager(topView, this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.matterask);
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#ff7c25");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Login is checked before any input is read, so a logged-out user never reaches
				// validation.
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					title = tv_title.getText().toString();
					content = et_explor_matter_title.getText().toString();
					// Only exactly empty strings are rejected, so input of only spaces passes to
					// initData.
					if ("".equals(title)) {
						Toast.makeText(mActivity, "请输入标题", Toast.LENGTH_LONG).show();
					} else if ("".equals(content)) {
						Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_LONG).show();
					} else {
						initData();
					}
				}
			}
		});
	}

	private void initUI() {
		rela_explor_matter_tel = (RelativeLayout) this
				.findViewById(R.id.rela_explor_matter_tel);
		rela_explor_matter_tel.setOnClickListener(this);
		linear_cz = (LinearLayout) this.findViewById(R.id.linear_cz);
		linear_cz.setOnClickListener(this);

		et_explor_matter_title = (EditText) this
				.findViewById(R.id.et_explor_matter_title);
		tv_title = (TextView) this.findViewById(R.id.tv_title);

	}

	/**
	 * 功能:显示以单选框形式反馈的问题（功能意见、操作意见、页面意见，你的新要求）
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View dialogStyle = getLayoutInflater().inflate(
				R.layout.aaigo_activity_person_askdialog, null);
		ImageView imageView1 = (ImageView) dialogStyle
				.findViewById(R.id.imageView1);
		TextView commit = (TextView) dialogStyle.findViewById(R.id.commit);
		RadioGroup faq_rg = (RadioGroup) dialogStyle
				.findViewById(R.id.faq_rg);

		final RadioButton rb_gn = (RadioButton) dialogStyle
				.findViewById(R.id.rb_gn);
		final RadioButton rb_page = (RadioButton) dialogStyle
				.findViewById(R.id.rb_page);
		final RadioButton rb_newyq = (RadioButton) dialogStyle
				.findViewById(R.id.rb_newyq);
		final RadioButton rb_cz = (RadioButton) dialogStyle
				.findViewById(R.id.rb_cz);

		// Pre-checks the radio whose label matches the current title. Any other title text leaves
		// none checked.
		if ("功能意见".equals(tv_title.getText().toString())) {
			rb_gn.setChecked(true);
		} else if ("页面意见".equals(tv_title.getText().toString())) {
			rb_page.setChecked(true);
		} else if ("你的新要求".equals(tv_title.getText().toString())) {
			rb_newyq.setChecked(true);
		} else if ("操作意见".equals(tv_title.getText().toString())) {
			rb_cz.setChecked(true);
		}
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		// The listener is attached after the pre-check above, so that pre-check does not update
		// type_str.
		faq_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						if (rb_gn.getId() == arg1) {
							type_str = rb_gn.getText().toString();
						} else if (rb_page.getId() == arg1) {
							type_str = rb_page.getText().toString();
						} else if (rb_newyq.getId() == arg1) {
							type_str = rb_newyq.getText().toString();
						} else if (rb_cz.getId() == arg1) {
							type_str = rb_cz.getText().toString();
						}

					}
				});

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes type_str even if no radio was checked since the activity started. In that
				// case the title becomes "" and submit will ask for a title.
				tv_title.setText(type_str);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogStyle);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_explor_matter_tel:
			// ACTION_CALL dials immediately instead of opening the dialer, which requires the
			// CALL_PHONE permission.
			Intent phoneIntent = new Intent(
					"android.intent.action.CALL",
					Uri.parse("tel:4000000000"));
			startActivity(phoneIntent);
			break;

		case R.id.linear_cz:
			showDialog();

			break;

		default:
			break;
		}
	}

}
