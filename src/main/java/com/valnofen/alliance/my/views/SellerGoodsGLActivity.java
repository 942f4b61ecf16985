/*
 * Lists the seller's goods page by page and lets the seller open an item for editing or delete it
 * after confirming in a dialog. Each time the screen resumes, the page counter and temp_list are
 * reset and page 1 is requested. The footer helper set up in paddingData calls getSellerOrderList
 * again when the user scrolls to the bottom. Each non-empty reply appends its rows to temp_list
 * and advances mPage. The GoodsGLAdapter is built once over that same list, so later pages only
 * need a refresh, and a successful delete removes the tapped row in place.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.GoodsGLAdapter;
import com.valnofen.alliance.my.adapter.GoodsGLAdapter.ItemGOODSBJLVListener;
import com.valnofen.alliance.my.adapter.GoodsGLAdapter.ItemGOODSDELLVListener;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SellerGoodsGLActivity extends Activity implements OnClickListener{

	ListView goods_gl_lv;
	/**
	 * Next page to request. It starts at 1 and grows by one after each non-empty reply.
	 */
	public int mPage=1;
	public  ListViewUtility hxUtility;
    Activity mActivity;
	 private TopBarManager mTopBarManager;
    GoodsGLAdapter mAdapter;
    /**
     * Holds the rows of every page loaded so far and is shared with the adapter, so edit and
     * delete look up goods_id by the list position the adapter reports.
     */
    protected ArrayList<Map> temp_list;
    public static  String str_seller_edit_sl;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_gl);
		mActivity=this;
		initView();
	   	initTopBar();
	}

	/**
	 * 生命周期函数 每次界面可见时从第一页重新加载列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here makes a return from the edit or upload screens reload page 1 instead of
		// appending to the old rows. The list is cleared in place because the adapter holds this
		// same instance.
		mPage=1;
		if(temp_list!=null){
			temp_list.clear();
			if(mAdapter!=null)
				mAdapter.notifyDataSetChanged();
		}
		// The footer helper is created before the request because the reply handler reports each
		// page's row count to hxUtility.
		paddingData();
		getSellerOrderList();
	}
	
	//通用topbar设置
			@SuppressWarnings("deprecation")
			private void initTopBar() {
				View view=findViewById(R.id.topbar_product_gl);
				mTopBarManager = new TopBarManager(view, this);
				mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
				mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				mTopBarManager.setRightTvText("我要上传");
				mTopBarManager.setRightTvTextColor("#fd7e0c");
				mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(mActivity,SellerGoodsSCActivity.class);
						startActivity(intent);
					}
				});
				mTopBarManager.setRightImgVisibile(View.INVISIBLE);
				mTopBarManager.setChannelText("产品管理");
			}
	
	
	private void initView(){
		goods_gl_lv = (ListView)findViewById(R.id.goods_gl_lv);
	}
	/**
	 * 封装了一个ListView的分页效果
	 */
	public void paddingData() {
		//初始化一个加载更多的帮助类
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, goods_gl_lv, 15);
		// scrollDown requests whatever page mPage holds at that moment, which the reply handler
		// has already moved past the last loaded page.
		hxUtility.setListener(new PaddingListener() {
			//为帮助类设置监听
			@Override
			public void scrollDown() {
				//回调函数-加载更多数据的逻辑
				getSellerOrderList();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Fetches one page of goods for the current user at mPage, appends it to temp_list, and wires
	 * the adapter on the first successful page.
	 */
	private void getSellerOrderList(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().sellerGoodsList(UserInfoContext.getAigo_ID(mActivity), mPage);
			}
			
		}, new UiTask<String>() {
			@SuppressWarnings("unused")
			@Override
			public void execute(String result, Exception excep) {
				try {
					// The list is created lazily, so the first reply allocates the list the
					// adapter will share.
					if(temp_list==null)
						temp_list=new ArrayList<Map>();
					if(CkxTrans.isNull(result)==false){
						Map map=CkxTrans.getMap(result);
						// The reply nests a data object whose list field holds the page's rows. A
						// reply without data throws here and is caught below, showing no toast.
						map=CkxTrans.getMap(map.get("data").toString());  
						List<Map> data_list=CkxTrans.getList("" + map.get("list"));
						temp_list.addAll(data_list);
						// mPage advances even when a page has zero rows. For example, after pages
						// 1 and 2 load it is 3.
						mPage++;
						hxUtility.padingListViewData(data_list.size());
						// The adapter and its two click listeners are set up only on the first
						// successful page; later pages reuse it and only refresh.
						if(mAdapter==null){
							mAdapter=new GoodsGLAdapter(mActivity, temp_list);
							goods_gl_lv.setAdapter(mAdapter);
							mAdapter.setGOODSBJLVListener(new ItemGOODSBJLVListener() {
								
								@Override
								public void bjOnClick(int position, View view) {
									Intent intent=new Intent(mActivity, SellerGoodsGLBJActivity.class);
									// The goods_id at the clicked position is passed to the edit
									// screen as an extra.
									intent.putExtra("goods_id", temp_list.get(position).get("goods_id").toString());
									startActivity(intent);
								}
							});
							
							mAdapter.setGOODSDELLVListener(new ItemGOODSDELLVListener() {
								
								@Override
								public void delOnClick(int position, View view) {
									showSCDialog(position);
								}
							});
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// On an empty result the existing adapter over the rows loaded so far is
						// refreshed, so earlier pages stay visible.
						if(mAdapter!=null)
							mAdapter.notifyDataSetChanged();
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * Shows a two-button dialog. Only the commit button calls dealOrder, using the goods_id read
	 * from temp_list at that position.
	 */
	private void showSCDialog(final int position) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.activity_tabar_my_double_dialog, null);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dealOrder(temp_list.get(position).get("goods_id").toString(),position);
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * Deletes one goods item on the server. When the code is ok, it removes the row at position
	 * from temp_list so the adapter redraws without refetching. Any other code only shows a
	 * failure toast, and a null result changes nothing.
	 */
	public void dealOrder(final String goods_id,final int position) {
		  HttpUtil.postTask(mActivity, new NetTask<String>() {
		   @Override
		   public String execute() throws Exception {
		    return MyService.getInstance().sellerGoodsDel(UserInfoContext.getAigo_ID(mActivity),goods_id);
		   }
		  }, new UiTask<String>() {
		   @Override
		   public void execute(String result, Exception excep) {
		    if (result==null) {
		    } else {
		     Map map=CkxTrans.getMap(result);
		     if("ok".equals(""+map.get("code"))){
		      Toast.makeText(mActivity, "删除成功", Toast.LENGTH_LONG).show();
		      // position must still index the same row as when the dialog opened, since the list
		      // is not reloaded here.
		      temp_list.remove(position);
		      mAdapter.notifyDataSetChanged();
		     }else{
		      Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
		     }
		     
		    }
		   }
		  }, true);
		 }
	
}
