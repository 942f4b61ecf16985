/*
 * Shows the auction items for one weekday, fetched from the server for the current user. onCreate
 * reads the "week_id" extra, sets up the top bar, then LoadaigoList runs the request on HttpUtil's
 * network task and parses the string result on its UI task into mapData, the row list backing the
 * adapter. Tapping a row opens NewGoodsDetailActivity with that row's auction fields, and the back
 * image in the top bar finishes the activity.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.AigoMoneyAuctionAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 爱购拍卖列表
 * 
 */
public class AigoAuctionListActivity extends Activity implements View.OnClickListener
{

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView mlistview_jf_auction;
	 private int week_id;//周几
	 AigoMoneyAuctionAdapter aigoAdaper;
	/**
	 * Rows parsed from the response's "data" field; the item click listener reads this field when
	 * the tap happens, so it uses the rows of the latest parsed response.
	 */
	private List<Map> mapData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_jf_auction);
		mlistview_jf_auction = (ListView) findViewById(R.id.mlistview_jf_auction);
		mActivity = this;
		initTopBar();
		Intent _intent=getIntent();
		// Defaults to 1 when the caller passes no week_id; AigoMoneyAuctionActivity sends
		// position+1, so its values run from 1 to 7.
		week_id=_intent.getIntExtra("week_id", 1);
		LoadaigoList(week_id);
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
		mTopBarManager.setRightTvText("");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.aiguobipaimai);

		mTopBarManager.setLeftImgOnClickListener(this);
		mTopBarManager.setRightTvOnClickListener(this);
	}
	/**
	 * 获取爱购币拍卖列表
	 */
	private void LoadaigoList(final int week_id)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				// The weekday is sent as a decimal string, for example 3 becomes "3".
				return HomeRequstService.getInstance().initAigoAuctionList(UserInfoContext.getAigo_ID(mActivity), week_id+"");
			}
		}, new HttpUtil.UiTask<String>()
		{

			@Override
			public void execute(String t, Exception err)
			{
				
				try
				{
					// When CkxTrans.isNull reports no response text, a toast is shown and the list
					// is not touched.
					if (!CkxTrans.isNull(t))
					{
						Map mapjson = CkxTrans.getMap(t);
						// The "data" value is turned back into text with + "" before
						// CkxTrans.getList parses it into one map per row.
						mapData= CkxTrans.getList(mapjson.get("data") + "");
						// On the first response the adapter is built over mapData, attached and
						// given its click listener; otherwise the existing adapter is told its
						// data changed.
						if (aigoAdaper == null)
						{
							aigoAdaper = new AigoMoneyAuctionAdapter(mActivity,mapData);
							mlistview_jf_auction.setAdapter(aigoAdaper);
							aigoAdaper
									.setItemOnclick(new AigoMoneyAuctionAdapter.OnItemClickJfAigo()
									{

										@Override
										public void ItemOnClick(int position)
										{
											Intent mintent = new Intent(
													AigoAuctionListActivity.this,
													NewGoodsDetailActivity.class);
											// The type "3" and acu_type "1" extras are fixed; the
											// other extras come from the clicked row, and because
											// each one is built with + "", a missing key arrives
											// as the text "null".
											mintent.putExtra("type", "3");
											mintent.putExtra("auc_id", mapData.get(position).get("auc_id")+"");
											mintent.putExtra("goods_id", mapData.get(position).get("goods_id")+"");
											mintent.putExtra("acu_type", "1");
											// last_price is taken from the row's cur_value and
											// counts from its cur_counts.
											mintent.putExtra("last_price", mapData.get(position).get("cur_value")+"");
											mintent.putExtra("counts", mapData.get(position).get("cur_counts")+"");
											startActivity(mintent);
										}
									});
						}
						else
						{
							aigoAdaper.notifyDataSetChanged();
						}
						aigoAdaper=null;
					}
					else
					{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					// Parsing errors are only logged, so the user sees no message when the
					// response cannot be read.
					e.printStackTrace();
				}
			}
		}, true);
	}
	@Override
	public void onClick(View v)
	{
		// Only the back image is handled; the right text view also reports here, but its clicks
		// fall to default and do nothing.
		switch (v.getId())
		{
		case R.id.header_title_left_img:
			finish();
			break;
		default:
			break;
		}

	}

}
