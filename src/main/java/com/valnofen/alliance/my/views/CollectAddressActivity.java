/*
 * Lists the user's saved addresses fetched from the server. Depending on the type extra, tapping
 * an item either opens it for editing or hands its position back to the caller. onCreate reads
 * type before building the views and the top bar, because both depend on it. initData must follow
 * initUI, because its UI callback toggles the list and the empty-state layout. Both the
 * new-address text and the list footer open AddAddressActivity in create mode and close this
 * screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.CollectAddressAdapter;
import com.valnofen.alliance.my.adapter.CollectAddressAdapter.ItemElementListener;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class CollectAddressActivity extends Activity implements
	OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_collectaddress);
		mActivity = this;
		// Expected values are 1, 2 or 3. getStringExtra yields null when the extra is absent, and
		// every check puts the literal first. So a null type gets the choose-address title and
		// adapter mode 1, and item taps then do nothing.
		type = getIntent().getStringExtra("type");
		initUI();
		initTopBar();
		initData();
	}
	
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private CollectAddressAdapter mAdapter;
	private ListView ly_my_set_address;
    private RelativeLayout linear_my_set_address_null;
    TextView tv_my_set_address_newdz;
	private List<Map> data_list;
	private String type = "";
	
	private void initUI(){
		ly_my_set_address = (ListView) findViewById(R.id.ly_my_set_address);
		linear_my_set_address_null = (RelativeLayout) findViewById(R.id.linear_my_set_address_null);
		tv_my_set_address_newdz = (TextView) findViewById(R.id.tv_my_set_address_newdz);
		tv_my_set_address_newdz.setOnClickListener(CollectAddressActivity.this);
		
		 // The footer is added here, before initData sets any adapter, an order older ListView
		 // versions require for footers.
		 View footerView = getLayoutInflater().inflate(R.layout.activity_tabar_my_set_address_foot_layout,null);
		 footerView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent  intent = new Intent(mActivity,
							AddAddressActivity.class);
					Bundle bundle = new Bundle();
					// With isEidt false, AddAddressActivity opens for a new address; type is
					// passed on unchanged.
					intent.putExtra("isEidt", false);
					intent.putExtra("type", type);
					intent.putExtras(bundle);
					startActivity(intent);
					// The list closes as the add screen opens.
					finish();
				}
			});
		 ly_my_set_address.addFooterView(footerView);
	}
	
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_collectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Type 1 gets the collect-address title; 2, 3 or any other value gets the choose-address
		// title.
		if("1".equals(type)){
			mTopBarManager.setChannelText(R.string.mycollectaddress);
		}else{
			mTopBarManager.setChannelText(R.string.choice_adress);
		}
	}
	
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The list is fetched for the user id held in the stored user info, and the reply
				// string goes to the UiTask below.
				return MyService.getInstance().newAddressList(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {

				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// The data field is turned back into text and parsed as a list of maps. A
						// missing field or a parse error goes to the catch, which only logs and
						// leaves the views as laid out.
						data_list = CkxTrans.getList(result_map.get("data")+"");
						// A non-empty list shows the ListView and hides the empty layout; zero
						// entries does the reverse.
						if(data_list.size()>0){
							linear_my_set_address_null.setVisibility(View.GONE);
							ly_my_set_address.setVisibility(View.VISIBLE);
							if (mAdapter == null) {
								// Only type 2 builds the adapter in mode 2; types 1, 3 and any
								// others use mode 1.
								if("2".equals(type)){
									mAdapter = new CollectAddressAdapter(mActivity, data_list,"2");
									ly_my_set_address.setAdapter(mAdapter);
								}else{
									mAdapter = new CollectAddressAdapter(mActivity, data_list,"1");
									ly_my_set_address.setAdapter(mAdapter);
								}
								// The adapter's delOnClick callback serves as the item tap
								// handler, and postion is an index into data_list.
								mAdapter.setListener(new ItemElementListener() {
									
									@Override
									public void delOnClick(int postion) {
										try{
											// Type 1 opens the tapped address in edit mode, passes
											// that entry as a JSON string under data_map, and
											// closes this list.
											if("1".equals(type)){
												//编辑状态
												 Intent  intent = new Intent(mActivity,
															AddAddressActivity.class);
												 intent.putExtra("isEidt", true);
												 intent.putExtra("type", type);
												 intent.putExtra("data_map", CkxTrans.MapToJsonStr(data_list.get(postion)));
												 startActivity(intent);
												 finish();
												
											}else if("2".equals(type)){
												// Types 2 and 3 behave the same way: the tapped
												// index goes back under return with result code 1,
												// and the screen closes so the caller can read the
												// chosen position.
												Intent intent = new Intent();
												intent.putExtra("return", postion);
												 setResult(1, intent);
												 finish();
											}
											else if("3".equals(type)){
												Intent intent = new Intent();
												 intent.putExtra("return", postion);
												 setResult(1, intent);;
												 finish();
											}
										}catch(Exception e){
											e.printStackTrace();
										}
									}
								});
							}else{
								 // When an adapter already exists, only a redraw of the list is
								 // requested.
								 mAdapter.notifyDataSetChanged();
							}
						}else{
							ly_my_set_address.setVisibility(View.GONE);
						    linear_my_set_address_null.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// This is the same create-mode launch as the list footer.
		case R.id.tv_my_set_address_newdz:
			 Intent  intent = new Intent(mActivity,
						AddAddressActivity.class);
			 Bundle bundle = new Bundle();
			 intent.putExtra("isEidt", false);
			 intent.putExtra("type", type);
			 intent.putExtras(bundle);
			 startActivity(intent);
			 finish();
	       break;
		}
	}
}
