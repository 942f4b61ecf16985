/*
 * Shows the user's circle screen: one ListView that switches between collected goods, collected
 * business cards and left messages, each loaded from the server and bound to a new adapter. The
 * fields q, url_type, what and lq record which view is active. The tab listeners update them and
 * call initcollectData or initLYData, whose UI callbacks replace the list and its adapter. Row
 * callbacks open detail screens or show a confirm dialog that sends a delete request; on an "ok"
 * code the row is removed from the shared list and the matching adapter is notified. Delete
 * positions come from the adapter and index the same list it was built from.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.media.adapter.MediaLYAdapter;
import com.valnofen.alliance.media.adapter.MediaLYAdapter.ItemDELListener;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter.ItemElementListener;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter.ItemSCListener;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter.ItemElementlListener;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter.ItemSPSCListener;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyCircleActivity extends Activity implements OnClickListener {
	private TextView sq_radio_layout, sort_radio_layout,kinds_radio_layout;   
	Activity mActivity;
	private ImageView header_title_left_img;
	private RadioGroup rg_all,radioGroup2,radioGroup3;
	private ListView lv_my_collect;
	protected MyCollectionAdapter agbAdapter;
	protected MyCollectionSPAdapter agspAdapter;
	private RadioButton my_col,my_ly,radio2,radio3;
	protected MediaLYAdapter mAdapter;
	/**
	 * Message rows from the last initLYData reply; message delete positions index into this list.
	 */
	protected List<Map> liuyan_list;
	private Dialog dialog;
	private TextView msg;
	RelativeLayout rl_mycircle_shop;
	private RelativeLayout rela_sort,rela_sq;
	private int q=2;
	/**
	 * Second request parameter. With q == 2 it is "0" or "1" for the two goods tabs, and "" means
	 * the card listing; it also decides which branch of initcollectData parses the reply.
	 */
	private String url_type="0";
	/**
	 * 0 while the collection segment (my_col) is active and 1 while the message segment (my_ly) is
	 * active; radio2 and radio3 use it to choose between reloading collections or messages.
	 */
	private int what=0;
	/**
	 * Rows from the last collection reply, shared by both collection adapters and by both
	 * collection delete requests.
	 */
	protected List<Map>myCollect_list;//我的收藏
	private int lq=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle);
		mActivity = this;

		// initUI must run first, because initcollectData's callback writes to radio2, radio3 and
		// lv_my_collect, which are looked up there.
		initUI();

		// Starts on the goods view, with q 2 and url_type "0" (the exchange-zone tab).
		initcollectData(q,url_type);
	}

	
	private void initUI(){
		header_title_left_img=(ImageView) findViewById(R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kinds_radio_layout=(TextView) findViewById(R.id.kinds_radio_layout);
		kinds_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
		
		
		sq_radio_layout=(TextView) findViewById(R.id.sq_radio_layout);
		sort_radio_layout=(TextView) findViewById(R.id.sort_radio_layout);
		rg_all=(RadioGroup) findViewById(R.id.rg_all);
		radioGroup2=(RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup3=(RadioGroup) findViewById(R.id.radioGroup3);
		lv_my_collect=(ListView) findViewById(R.id.lv_my_collect);
		my_col=(RadioButton) findViewById(R.id.my_col);
		my_ly=(RadioButton) findViewById(R.id.my_ly);
		radio2=(RadioButton) findViewById(R.id.radio2);
		// Orange marks the selected sub-tab; the unselected one gets b2b2b2.
		radio2.setTextColor(getResources().getColor(R.color.ff7109));
		radio2.setOnClickListener(this);
		radio3=(RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		
		// Switching the top segment resets the sub-tab highlight to radio2 and reloads.
		// Collections keep the current q, while messages reload with lq 1.
		rg_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(my_col.getId()==checkedId){
					radio2.setTextColor(getResources().getColor(R.color.ff7109));
					radio3.setTextColor(getResources().getColor(R.color.b2b2b2));
					my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
					radioGroup2.setVisibility(View.VISIBLE);
					radio2.setText("我的收藏");
					radio3.setText("我被收藏");
					what=0;
					// For example, q 2 gives "0" (exchange zone), while q 0 or 1 gives "", so the
					// card branch parses the reply.
					url_type=q==2?"0":"";
					initcollectData(q,url_type);
				}else if(my_ly.getId()==checkedId){
					radio2.setTextColor(getResources().getColor(R.color.ff7109));
					radio3.setTextColor(getResources().getColor(R.color.b2b2b2));
					my_col.setBackgroundResource(R.drawable.ashape_radio_left);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
					radioGroup2.setVisibility(View.GONE);
					radioGroup3.setVisibility(View.VISIBLE);
					radio2.setText("Ta留言给我");
					radio3.setText("我留言给Ta");
					what=1;
					lq=1;
					initLYData(lq);
				}
			}
		});
		rl_mycircle_shop=(RelativeLayout) findViewById(R.id.rl_mycircle_shop);
		rl_mycircle_shop.setOnClickListener(this);
		rela_sq=(RelativeLayout) findViewById(R.id.rela_sq);
		rela_sq.setOnClickListener(this);
		rela_sort=(RelativeLayout) findViewById(R.id.rela_sort);
		rela_sort.setOnClickListener(this);
	}
	
	/**
	 * 我的收藏
	 */
	private void initcollectData(final int q, final String url_type){
		// Fetches a collection list for the current user in the network task and rebuilds the list
		// view in the UI task. The parameters shadow the fields, so the callback uses the values
		// captured at call time, not later changes.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return MyService.getInstance()
						.anewCollectList(UserInfoContext.getAigo_ID(mActivity),q,url_type);
			}
		}, new UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						//兑换区
						if(q==2){
							// Goods view: data is a plain list, bound to MyCollectionSPAdapter,
							// and the tab labels are overwritten with the two goods names.
							radio2.setText("兑换区");
							radio3.setText("品牌馆");
							myCollect_list=CkxTrans.getList(""+map.get("data"));
							agspAdapter=new MyCollectionSPAdapter(mActivity, myCollect_list);
							lv_my_collect.setAdapter(agspAdapter);
							
							agspAdapter.setSpListener(new ItemSPSCListener() {
								
								@Override
								public void delspOnClick(final int position) {
									// Status 0 makes DelDialog send the goods delete request.
									DelDialog(0,position);
								}
							});
							
							agspAdapter.setListener(new ItemElementlListener() {
								
								@Override
								public void delOnClick(final int position) {
									// Rows with url_type "0" open the exchange-point detail, and
									// any other value opens the goods detail; both are keyed by
									// goods_id.
									if("0".equals(myCollect_list.get(position).get("url_type").toString())){
										Intent intent =new Intent(mActivity,
												HPExchangePointDetailActivity.class);
										intent.putExtra("goods_id", myCollect_list.get(position)
												.get("goods_id").toString());
										startActivity(intent);
									}else {
										Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id", ""+myCollect_list.get(position).get("goods_id"));
										startActivity(mintent);
									}
								}
							});
						}
						// Card view: the list sits one level deeper, under data.data_list, and is
						// bound to MyCollectionAdapter with q passed through. When q is not 2 and
						// url_type is not empty, neither branch runs and the list view keeps its
						// previous adapter.
						if("".equals(url_type)){
							Map data_map=CkxTrans.getMap(""+map.get("data"));
							myCollect_list=CkxTrans.getList(""+data_map.get("data_list"));
							radio2.setText("我收藏过谁");
							radio3.setText("谁收藏过我");
							agbAdapter=new MyCollectionAdapter(q,mActivity, myCollect_list);
							lv_my_collect.setAdapter(agbAdapter);
							
							agbAdapter.setScListener(new ItemSCListener() {
								
								@Override
								public void delscOnClick(final int position) {
									// Status 1 makes DelDialog send the business-card delete
									// request.
									DelDialog(1,position);
								}
							});
							
							agbAdapter.setListener(new ItemElementListener() {
								
								@Override
								public void delOnClick(final int position) {
									Intent intent = new Intent(mActivity,OtherNoVPMediaActivity.class);
									intent.putExtra("userId", ""+myCollect_list.get(position).get("theuserId"));
									startActivity(intent);
								}
							});
							
					}
					
					}else {
						// An empty result clears the shared list in place. The adapter notified is
						// the collection adapter attached to the list view, which is the one built
						// from this list. If none is attached, nothing is notified.
						if (myCollect_list != null) {
							myCollect_list.clear();
						}
						notifyCollectAdapter();
					}
				
				} catch (Exception e2) {
					e2.printStackTrace();
					// Any parse or binding error ends in a long failure toast.
					Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
				}
			
				
			}
		}, true);
	}
	/**
	 * Notifies only the collection adapter currently attached, so a message adapter left on the
	 * list view is never notified here.
	 */
	private void notifyCollectAdapter() {
		if (agspAdapter != null && lv_my_collect.getAdapter() == agspAdapter) {
			agspAdapter.notifyDataSetChanged();
		} else if (agbAdapter != null && lv_my_collect.getAdapter() == agbAdapter) {
			agbAdapter.notifyDataSetChanged();
		}
	}
	private void initLYData(final int lq){
		// Loads the message list for direction lq. The reply's data object carries the two counts
		// shown on the tab labels and the rows.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLiuyanList(
						UserInfoContext.getAigo_ID(mActivity),lq);
			}
		}, new UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
				Map result_map=CkxTrans.getMap(result);
				Map data_map=CkxTrans.getMap(""+result_map.get("data"));
				// liuyans2 counts messages to me and liuyans1 messages from me, matching the label
				// texts.
				radio2.setText("Ta留给我("+data_map.get("liuyans2")+")");
				radio3.setText("我留给Ta("+data_map.get("liuyans1")+")");
				liuyan_list = CkxTrans.getList(""+data_map.get("liuyan_list"));
				mAdapter = new MediaLYAdapter(mActivity, liuyan_list,lq);
				lv_my_collect.setAdapter(mAdapter);
				
				// Two listener types are set: ItemLYListener opens a NewMessageActivity
				// conversation with that row's user, and ItemDELListener asks to delete the row.
				mAdapter.setListener(new MediaLYAdapter.ItemLYListener() {
					
					@Override
					public void lyOnClick(int position) {                                
						Intent l_intent = new Intent(mActivity,
								NewMessageActivity.class);
						// "id" is passed as the int 1, not as a string.
						l_intent.putExtra("id", 1);
						l_intent.putExtra("userId", ""+liuyan_list.get(position).get("theuserId"));
						l_intent.putExtra("showName", ""+liuyan_list.get(position).get("vname"));
						 startActivity(l_intent);
					}
				});
				
				mAdapter.setListener(new ItemDELListener() {
					
					@Override
					public void delOnClick(int position) {
						DelDialog(position);
					}
				});
				
					}
				} catch (Exception e2) {
					// Errors here are only printed; no toast appears.
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * This one-argument form confirms deleting a message; the two-argument form below confirms
	 * deleting a collection. Both reuse the same dialog layout and keep the dialog in the shared
	 * field.
	 */
	private void DelDialog(final int position) {

		dialog = new Dialog(mActivity,
				R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		TextView closeTxt = (TextView) layout.findViewById(R.id.r_close);
		// The close control of the shared layout is hidden, so only commit and dismiss act.
		closeTxt.setVisibility(View.GONE);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条留言吗？"));

		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 删除



				// The request is started before the dialog is dismissed; its result arrives later
				// in initData's callback.
				initData(position);

				dialog.dismiss();
			}
		});

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}
	//删除留言
	private void initData(final int position ) {
		// Deletes the message whose logId is at position in liuyan_list, read when the network
		// task runs. On an "ok" code the row is removed locally without a reload; any other code
		// or a parse error shows a failure toast.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().newLiuyanDel(UserInfoContext.getAigo_ID(mActivity), liuyan_list.get(position).get("logId").toString());
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map=CkxTrans.getMap(result);
					if("ok".equals(""+map.get("code"))){
						liuyan_list.remove(position);
						mAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mActivity, "删除失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					Toast.makeText(mActivity, "删除失败",
							Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
				
			}
		}, true);
	}
	
	/**
	 * status 1 deletes a business-card collection, and any other value deletes a goods collection.
	 */
	private void DelDialog(final int status,final int position) {
		dialog = new Dialog(mActivity,
				R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_radar_friends_redialog, null);
		TextView commit  = (TextView) layout.findViewById(R.id.commit);
		TextView closeTxt = (TextView) layout.findViewById(R.id.r_close);
		closeTxt.setVisibility(View.GONE);
		TextView  dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条收藏吗？"));

		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {                                                               

				if(status==1){
					// 删除名片收藏
					RequestScData(position);
				}else{
					//删除商品收藏
					RequestSpData(position);
				}

				dialog.dismiss();
			}
		});

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * Removes a card collection by its logId. On "ok" the row is dropped from myCollect_list and
	 * agbAdapter is notified, keeping list and view aligned without a reload.
	 */
	private void RequestScData(final int position) {// 删除名片收藏
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newCollectRemoveVcard(
						UserInfoContext.getAigo_ID(mActivity),
						""+myCollect_list.get(position).get("logId"));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {

						myCollect_list.remove(position);
						agbAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mActivity, "删除失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "删除失败",
							Toast.LENGTH_LONG).show();
				}

			}
		}, false);

	}
	
	/**
	 * Works like RequestScData for goods, keyed by goods_id and notifying agspAdapter.
	 */
	private void RequestSpData(final int position) {// 删除商品收藏
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newCollectRemoveGoods(
						UserInfoContext.getAigo_ID(mActivity),
						""+myCollect_list.get(position).get("goods_id"));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {

						myCollect_list.remove(position);
						agspAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mActivity, "删除失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "删除失败",
							Toast.LENGTH_LONG).show();
				}

			}
		}, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This tab loads nothing: it empties the collection list on screen and hides radioGroup3,
		// leaving q and url_type unchanged.
		case R.id.rela_sq:
			sq_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sort_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			radioGroup3.setVisibility(View.GONE);
			// This clears the shared list and notifies the collection adapter attached to the
			// list view, if any.
			if (myCollect_list != null) {
				myCollect_list.clear();
			}
			notifyCollectAdapter();
			
			break;
		case R.id.rela_sort:
			sort_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sq_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			radioGroup3.setVisibility(View.VISIBLE);
			q=0;
			url_type="";
			initcollectData(q,url_type);
			break;
		// Returns to the goods view on the exchange-zone tab.
		case R.id.rl_mycircle_shop:
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			sq_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sort_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			
			radioGroup3.setVisibility(View.VISIBLE);
			q=2;
			url_type="0";
			initcollectData(q,url_type);
			
			
			break;
		case R.id.radio2:
			radio2.setTextColor(getResources().getColor(R.color.ff7109));
			radio3.setTextColor(getResources().getColor(R.color.b2b2b2));	
			// In collection mode the goods view reloads with url_type "0"; otherwise url_type is
			// "" and the card view reloads with q 0. Both checks never fire together, because
			// after the first sets "0" the second test fails.
			if(what==0){
				if(q==2){
					url_type="0";
					initcollectData(q,url_type);
				}
				if("".equals(url_type)){
					q=0;
					url_type="";
					initcollectData(q,url_type);
				}
			}else{
				lq=1;
				initLYData(lq);
			}
			break;
		case R.id.radio3:
			radio3.setTextColor(getResources().getColor(R.color.ff7109));
			radio2.setTextColor(getResources().getColor(R.color.b2b2b2));
			if(what==0){
				if(q==2){
					url_type="1";
					initcollectData(q,url_type);
				}
				if("".equals(url_type)){
					q=1;
					url_type="";
					initcollectData(q,url_type);
				}
			}else{
				lq=0;
				initLYData(lq);
			}	
			break;
		

		default:
			break;
		}
		
	}

}
