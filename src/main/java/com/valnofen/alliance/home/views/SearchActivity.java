/*
 * Search page with two modes chosen by radio buttons: mark "1" searches the exchange area and mark
 * "2" the China pavilion, and each mode has its own keyword history in AigoDBManager. A keyword
 * that is typed in or tapped in the history list has its blanks stripped, is saved to the matching
 * history and is sent to HPExchangePointListActivity or HPChinaGoodsListActivity, after which this
 * screen finishes. An exchange search also needs a region id in aid; when aid is empty the user
 * goes to SelectAddressActivity instead, and onActivityResult stores the region_id that comes
 * back. Switching mode or clearing history reloads mlist and rebuilds the adapter.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.dbhelper.AigoDBManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends Activity implements OnClickListener{
	private ImageView home_serch_back;
	private TextView search_btn_iv;
	private RadioButton exchange,chinashop;
	private EditText search_input_et;
	private LinearLayout seach_linear_null; 
	
	private SimpleAdapter madapter;
	private ArrayList<String> mlist;
	ListView list_key;
	AigoDBManager aigoDBManager;
	private TextView clear_serch_list;
	View view;
	Activity mActivity;
	private String mark = "1";//根据搜索方式对应“1”为兑换区的搜索,“2”为中国馆的搜索
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mActivity = this;
		
		aigoDBManager = new AigoDBManager(mActivity);
		
		aid = getIntent().getStringExtra("aid");
		// A missing extra becomes "" so later checks compare against "" instead of null.
		if (aid==null) {
			aid="";
		}
		initUI();
	}
	private void initUI(){
		seach_linear_null = (LinearLayout) this.findViewById(R.id.seach_linear_null);
		search_btn_iv = (TextView) this.findViewById(R.id.search_btn_iv);
		search_input_et = (EditText) this.findViewById(R.id.search_input_et);
		search_input_et.setOnClickListener(this);
		exchange = (RadioButton) findViewById(R.id.exchange);
		exchange.setOnClickListener(this);
		// The exchange button starts highlighted to match the initial mark "1".
		exchange.setTextColor(getResources().getColor(R.color.redhome));
		chinashop = (RadioButton) findViewById(R.id.chinashop);
		chinashop.setOnClickListener(this);
		home_serch_back = (ImageView) this.findViewById(R.id.home_serch_back);
		home_serch_back.setOnClickListener(this);
		list_key = (ListView) this.findViewById(R.id.list_key);
		search_btn_iv.setOnClickListener(this);
		
		clear_serch_list = (TextView) findViewById(R.id.clear_serch_list);
		clear_serch_list.setOnClickListener(this);
		
		SerchRecord(mark);
		
	}
	
	private String aid;
	//"1"为兑换区;"2"为中国馆
	private void SerchRecord(String Mmark){
		if(Mmark.equals("1")){
			mlist = aigoDBManager.GetSearchKeyList();
		}else if(Mmark.equals("2")){
			mlist = aigoDBManager.GetSearchChinaKeyList();
		}
		if(mlist.size()==0){
			seach_linear_null.setVisibility(View.VISIBLE);
			list_key.setVisibility(View.GONE);
		}else{
			seach_linear_null.setVisibility(View.GONE);
			list_key.setVisibility(View.VISIBLE);
			// Each keyword becomes a one-entry map under item_title, which SimpleAdapter binds to
			// list_item_title; for example, history ["tea","rice"] gives two rows in that order.
			madapter = new  SimpleAdapter(mActivity, getData(mlist), R.layout.listpage_item,new String[] {"item_title"}, new int[] { R.id.list_item_title });
			list_key.setAdapter(madapter);
		}
		
		list_key.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row, which indexes mlist directly because the rows were built
				// from mlist in the same order.
				String mkeyword = mlist.get(arg2);
				if(Mmark.equals("1")){
					if (StringUtils.isEmpty(mkeyword)) {
						Toast.makeText(mActivity, "请输入要搜索的关键词", Toast.LENGTH_SHORT).show();
					} else {
						// Without a region the search does not run; the user picks an address and
						// must tap again, because onActivityResult only stores aid.
						if ("".equals(aid)) {
							Intent mintent = new Intent(mActivity, SelectAddressActivity.class);
							mintent.putExtra("nowCity", "未定位");
							startActivityForResult(mintent, 1);
						} else {
							mkeyword = CkxTrans.replaceBlank(mkeyword);// 去空格
							aigoDBManager.AddSearchInfo(mkeyword);// 将搜索关键字加入到数据库
							//跳转到搜索结果
							Intent intent = new Intent();
							// The results screen gets the keyword as cat_name, with an empty
							// cat_id.
							intent.putExtra("type", "2");
							intent.putExtra("cat_id", "");
							intent.putExtra("cat_name", mkeyword);
							intent.putExtra("aid", aid);
							intent.putExtra("isBoomLoad", true);
							intent.setClass(mActivity, HPExchangePointListActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}else if(Mmark.equals("2")){
					if (StringUtils.isEmpty(mkeyword)) {
						Toast.makeText(mActivity, "请输入要搜索的关键词", Toast.LENGTH_SHORT).show();
					}else {
						mkeyword = CkxTrans.replaceBlank(mkeyword);//去空格
						aigoDBManager.AddSearchChinaInfo(mkeyword);//将搜索关键字加入到数据库
						Intent intent = new Intent();
						intent.putExtra("cat_id", "");
						intent.putExtra("cat_name", mkeyword);
						intent.putExtra("dealer_id", "");
						intent.setClass(mActivity, HPChinaGoodsListActivity.class);
						startActivity(intent);
						finish();
					}
				}
				
			}
		});
	}
	
	/**
	 * Wraps each keyword in its own map so a one-column SimpleAdapter can show it; an empty list
	 * gives no rows.
	 */
	private List<Map<String, Object>> getData(ArrayList<String> mlist) {  
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
        for(int i=0;i<mlist.size();i++){  
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("item_title", mlist.get(i));  
            list.add(map);  
        }  
        return list;  
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.home_serch_back:
			finish();
			break;
		case R.id.search_btn_iv:
			// Typed searches follow the same rules as history taps: an empty input only shows a
			// toast, and an empty aid sends the user to pick a region first.
			if(mark.equals("1")){
				if (StringUtils.isEmpty(search_input_et.getText().toString())) {
					Toast.makeText(mActivity, "请输入要搜索的关键词", Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(aid)) {
						Intent mintent = new Intent(mActivity, SelectAddressActivity.class);
						mintent.putExtra("nowCity", "未定位");
						startActivityForResult(mintent, 1);
						return ;
					}
					String keyword = search_input_et.getText().toString();
					keyword = CkxTrans.replaceBlank(keyword);// 去空格
					aigoDBManager.AddSearchInfo(keyword);// 将搜索关键字加入到数据库
					
					Intent intent = new Intent();
					intent.putExtra("type", "2");
					intent.putExtra("cat_id", "");
					intent.putExtra("cat_name", keyword);
					intent.putExtra("aid", aid);
					intent.putExtra("isBoomLoad", true);
					intent.setClass(mActivity, HPExchangePointListActivity.class);
					startActivity(intent);
					finish();
				}
			}else if(mark.equals("2")){
				if (StringUtils.isEmpty(search_input_et.getText().toString())) {
					Toast.makeText(mActivity, "请输入要搜索的关键词", Toast.LENGTH_SHORT).show();
					return;
				}else {
					String keyword = search_input_et.getText().toString();
					keyword = CkxTrans.replaceBlank(keyword);//去空格
					aigoDBManager.AddSearchChinaInfo(keyword);//将搜索关键字加入到数据库
					Intent intent = new Intent();
					intent.putExtra("cat_id", "");
					intent.putExtra("cat_name", keyword);
					intent.putExtra("dealer_id", "");
					intent.setClass(mActivity, HPChinaGoodsListActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.exchange://兑换区
			// Switching mode recolours both buttons, drops the current list and adapter, and
			// reloads the history for the new mark.
			search_input_et.setHint("兑换区");
			exchange.setTextColor(getResources().getColor(R.color.redhome));
			chinashop.setTextColor(getResources().getColor(R.color.threehome));
			mark = "1";
			mlist.clear();
			mlist = null;
			madapter =null;
			SerchRecord(mark);
			break;
		case R.id.chinashop://中国馆
			search_input_et.setHint("精品馆");
			chinashop.setTextColor(getResources().getColor(R.color.redhome));
			exchange.setTextColor(getResources().getColor(R.color.threehome));
			mark = "2";
			mlist.clear();
			mlist = null;
			madapter =null;
			SerchRecord(mark);
			break;
		case R.id.clear_serch_list://清除历史记录
			// Clears only the current mode's history and then reads it again, so the branch below
			// chooses list or placeholder from what the database now returns.
			if("1".equals(mark)){
				aigoDBManager.ClearSerch();
				mlist = aigoDBManager.GetSearchKeyList();
			}else if("2".equals(mark)){
				aigoDBManager.ClearChinaSerch();
				mlist = aigoDBManager.GetSearchChinaKeyList();
			}
			
			if(mlist.size()==0){
				seach_linear_null.setVisibility(View.VISIBLE);
				list_key.setVisibility(View.GONE);
			}else{
				seach_linear_null.setVisibility(View.GONE);
				list_key.setVisibility(View.VISIBLE);
				madapter = new  SimpleAdapter(mActivity, getData(mlist), R.layout.listpage_item,new String[] {"item_title"}, new int[] { R.id.list_item_title });
				list_key.setAdapter(madapter);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Only 2 is handled, and its region_id becomes
		// aid for the next exchange search; if reading it throws, for example because data is
		// null, the error is printed and aid keeps its old value.
		switch (resultCode) {
		case 2:
			try {
				aid = data.getStringExtra("region_id");
				} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
