/*
 * Shows seven fixed weekday entries for the auction and opens the per-day list when one is tapped.
 * loadDate builds the entries in order with ids "1" to "7", each with two drawables, and binds
 * them through JfAuctionAdapter. A tap at position p starts AigoAuctionListActivity with week_id
 * p+1. In the top bar, the back image finishes the activity and the right text opens a rules
 * dialog.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.home.adapter.JfAuctionAdapter;
import com.valnofen.alliance.home.entity.JFAigoEntity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱购币拍卖主页面
 * 
 */
public class AigoMoneyAuctionActivity extends Activity implements
		View.OnClickListener
{

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView mlistview_jf_auction;
	List<JFAigoEntity> aigoAuclist;
	/**
	 * Scratch reference reused by loadDate; each block assigns a new entity before adding it, so
	 * the seven list entries are distinct objects.
	 */
	private JFAigoEntity endtity;
	private JfAuctionAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_jf_auction);
		mlistview_jf_auction = (ListView) findViewById(R.id.mlistview_jf_auction);
		mActivity = this;
		initTopBar();
		loadDate();
	}
    /**
     * 周内7天拍卖时间，目前为固定数据
     */
	private void loadDate()
	{
		// Entries are added in id order, so a list position equals the entry's id minus one, which
		// the click handler relies on.
		aigoAuclist = new ArrayList<JFAigoEntity>();
		endtity = new JFAigoEntity();
		endtity.setImageId("1");
		endtity.setImage(R.drawable.agbpm3_01);
		endtity.setImagefalse(R.drawable.agbpm10_02);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("2");
		endtity.setImage(R.drawable.agbpm3_02);
		endtity.setImagefalse(R.drawable.agbpm10_04);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("3");
		endtity.setImage(R.drawable.agbpm3_03);
		endtity.setImagefalse(R.drawable.agbpm10_06);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("4");
		endtity.setImage(R.drawable.agbpm3_04);
		endtity.setImagefalse(R.drawable.agbpm10_08);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("5");
		endtity.setImage(R.drawable.agbpm3_05);
		endtity.setImagefalse(R.drawable.agbpm10_10);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("6");
		endtity.setImage(R.drawable.agbpm3_06);
		endtity.setImagefalse(R.drawable.agbpm10_12);
		aigoAuclist.add(endtity);

		endtity = new JFAigoEntity();
		endtity.setImageId("7");
		endtity.setImage(R.drawable.agbpm3_07);
		endtity.setImagefalse(R.drawable.agbpm10_14);
		aigoAuclist.add(endtity);

		// madapter is null here because loadDate runs only from onCreate; the guard keeps a second
		// call from replacing the attached adapter.
		if (madapter == null)
		{
			// Two constructor arguments are passed as null and the last as "2"; JfAuctionAdapter
			// defines what they control.
			madapter = new JfAuctionAdapter(mActivity, null, null, aigoAuclist,"2");
			mlistview_jf_auction.setAdapter(madapter);
			madapter.setItemOnclick(new JfAuctionAdapter.OnItemClickJfAigo()
			{

				@Override
				public void ItemOnClick(int position)
				{
					Intent mintent = new Intent(AigoMoneyAuctionActivity.this,
							AigoAuctionListActivity.class);
					// Converts the zero-based position to a weekday: position 0 gives week_id 1,
					// position 6 gives 7.
					mintent.putExtra("week_id", position+1);
					startActivity(mintent);
				}
			});
		}
	}

	/**
	 * 初始化顶部条
	 */
	private void initTopBar()
	{
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		// Clicks on this text reach onClick, where the header_title_right_tv id opens the rules
		// dialog.
		mTopBarManager.setRightTvText("活动说明");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.aiguobipaimai);

		mTopBarManager.setLeftImgOnClickListener(this);
		mTopBarManager.setRightTvOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.header_title_left_img:
			finish();
			break;
		case R.id.header_title_right_tv:
			showDialog();
			break;
		default:
			break;
		}

	}

	private void showDialog()
	{
		// A new dialog is built on each tap from the shared dialog layout, and its title and body
		// text are overwritten below.
		final Dialog dialog = new Dialog(mActivity, R.style.newDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_aigom_tx_dialog, null);

		TextView et = (TextView) layout.findViewById(R.id.edit_msg);
		et.setText("活动规则");
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);
		// Html.fromHtml turns the <br/> tags into line breaks, so the three rules show on separate
		// lines.
		edit_msg_al
				.setText(Html
						.fromHtml("1、所有拍卖活动仅以爱国积分形式进行；"
								+ "<br/>2、所有活动以结束时间为准，竞拍价格上不封顶；<br/>3、拍卖提交即扣除相应爱国积分，竞拍失败积分原路返还，咨询热线：400-555-0100"));
		TextView commit = (TextView) layout.findViewById(R.id.commit);


		// The commit view only closes the dialog; nothing is recorded.
		commit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

}
