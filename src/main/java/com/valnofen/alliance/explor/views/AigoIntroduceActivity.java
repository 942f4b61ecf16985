/*
 * Shows a fixed, multi-paragraph introduction text under a top bar whose left image closes the
 * screen.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class AigoIntroduceActivity extends Activity {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	TextView tv_introduce_js1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_business_district_introduce);
		mActivity = this;
		
		// Both steps look up views by id, so they must run after setContentView.
		initTopBar();
		initUI();

	}

	private void initUI() {
		// Each paragraph ends with a carriage return and two newlines, which leaves a blank line
		// between paragraphs. The builder goes straight to setText, which accepts any
		// CharSequence.
		StringBuilder sb = new StringBuilder();
		sb.append("华星示例科技有限公司成立于2013年12月，"
				+ "是著名IT品牌“华星”旗下的二级子公司，由华星集团董事长李明倡导成立，"
				+ "专注于打造智慧先进的商业平台——华星诚信联盟。\r\n\n");
		sb.append(""
				+ "华星诚信联盟以“爱国、诚信、抱团、共赢”为发展理念，依托移动互联网、物联网、大数据、云计算等先进技术，"
				+ "以六赢思维、奥运互助模式，");
		sb.append("聚合各行业的诚信商家（民族品牌企业）、消费者、合作伙伴等共同打造的020模式诚信商业生态体系（线下诚信商圈以及线上微自媒体商城）。"
				+"其核心是通过发行全国通用的华星积分实现异业联盟、资源对接、互推客流，为消费者提供具有完善保障的移动生活平台，最终实现“各行业优秀诚信企业的抱团崛起”。\r\n\n");
		sb.append("从组织结构看，包括华星诚信商圈、文化艺术创意产业联盟、商学院、企业联合会等版块；"
				+ "从产品体系看，包括微自媒体、国货精品馆、兑换区电子商城、华星积分等。\r\n\n");
		tv_introduce_js1 = (TextView)findViewById(R.id.tv_introduce_js1);
		tv_introduce_js1.setText(sb);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_business_district_introduce);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AigoIntroduceActivity.this.finish();
			}
		});
		// INVISIBLE hides the right image but keeps its space in the layout, unlike GONE.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.introduce);
	}
}
