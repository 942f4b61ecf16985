/*
 * Lets a seller enter a product across three switchable form pages, attach one cropped photo, and
 * pick a category, a province, city and district, and an exchange date range. All of it is sent in
 * one multipart POST. Tapping the top bar's submit text reads every field into string fields and
 * checks them in a fixed order. Only then does it start a worker thread that calls post and
 * reports back through handler messages 0 to 3. The photo goes from the picker popup through the
 * camera or gallery and the system crop activity to setPicToView, which stores the file path in
 * srcPath for post. Region lists come from chained asynchronous requests that feed three wheels,
 * while the category popup and date dialogs write straight into cat_id and the date fields that
 * submit reads.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.CommenAddressWheelAdapter;
import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.home.adapter.PersonSellerScAdapter;
import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.SelectPicPopupWindow;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我是商家，我要上传商品
public class SellerGoodsSCActivity extends Activity implements OnClickListener{
	//三个信息页
	LinearLayout bianji_cpsc_item,bianji_cpsc_itemtwo,bianji_cpsc_itemthree;
	//切换信息页
	RadioButton radio0,radio1,radio2;
	//商品名称、分类、市场价格、兑换现金、兑换积分、库存量
	private EditText sc_spmc,sc_spfl,sc_scjg,sc_dhxj,sc_jfdh,sc_kczl;
	/**
	 * Labels that show the committed province, city and district names, plus the text view whose
	 * tap opens the photo picker popup.
	 */
	private TextView bianji_cxsc,sc_dhdq_sheng,sc_dhdq_shi,sc_dhdq_qu;
	/**
	 * Exchange count, per-exchange maximum, start date, end date and description fields; the two
	 * date fields are filled by updateDateDisplay from the date dialogs.
	 */
	private EditText sc_dhcs,sc_dcdh,sc_st,sc_et,sc_webview_cpxq;
	
	//上传商品图片按钮
	private ImageButton shangchuantupian;
	
	//上传产品选择分类
	private PopupWindow popupwindow;
	ListView pop_lv; 
	Activity mActivity;
	/**
	 * Parsed server reply, written by the upload thread before it posts message 1; the handler
	 * then reads its msg entry on the main thread.
	 */
	Map resultMap;
	/**
	 * Assigned just before the upload thread starts, and every handler case dismisses it, so no
	 * handler message may be sent before this is set.
	 */
	Dialog progressDialog;
	//弹出选择图片popwindow
	SelectPicPopupWindow menuWindow;

	/**
	 * Number of the visible form page, 1 for basic info, 2 for the image and 3 for details, set by
	 * the radio button clicks.
	 */
	public  int status = 1; 
	private PersonSellerScAdapter kindAdapter;
	
	/**
	 * Seconds-based name set by creatTimestamp; the camera output, the camera result and the saved
	 * crop all build the same cache path from it, so it must be set before either picker starts.
	 */
	private  String photoName ;
	Bitmap photo;
	 //选择分类
	private ArrayList<JFExchangeEntity> mEntities;
	//参数
	private String goods_name;
	/**
	 * Empty until a category row is tapped; submit treats empty as not chosen and stops with a
	 * toast.
	 */
	private String cat_id="";
	private String market_price;
	private String shop_price;
	private String integral;
	private String goods_number;
	private String goods_desc;
	/**
	 * Start and end dates as yyyy-MM-dd text, read from sc_st and sc_et at submit time.
	 */
	private String exchange_start_time="";
	private String exchange_end_time="";
	private String exchange_count_number;
	private String exchange_max_number;
	/**
	 * Server image path used on the image page when no local photo exists; a value that does not
	 * begin with http is made absolute against HttpUtil.SERVER there.
	 */
	private String goods_thumb;
	//地址参数
	private List<Map> list_map_address_p;
	private List<Map> list_map_address_c;
	private List<Map> list_map_address_d;
	//作为地址父节点参数
	String s_parent_id;
	String q_parent_id;
	String x_parent_id;
	//地址布局
	private LinearLayout linear_address;
	private Map pos_data_map;
	//地址dialog
	private Dialog address_dialog;
	private WheelView address_category_p;
	private WheelView address_category_c;
	private WheelView address_category_d;
	private CommenAddressWheelAdapter address_adapter_p;
	private CommenAddressWheelAdapter address_adapter_c;
	private CommenAddressWheelAdapter address_adapter_d;
	private List<Map> content_map;
	//地址相关参数
	private String province_name;
	private String city_name;
	private String district_name;
	//省市区保存的id
	private String provinceId = "";
	private String cityId = "";
	private String districtId = "";
	//图片请求码
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	//拍照得到的图片路径
	String srcPath="";
	/**
	 * Parent region id used to request the top-level list that fills the province wheel.
	 */
	private String parent_id = "1";
	/**
	 * Runs on the main thread and turns the upload thread's outcome into UI: 0 finishes the screen
	 * after a success toast, 1 shows the server's msg, 2 asks for a photo, 3 reports a null or
	 * empty reply.
	 */
	private   Handler handler=new Handler(){  
		  
		  @Override  
		  public void handleMessage(Message msg) {  
		    super.handleMessage(msg);
		    switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(mActivity, "上传成功", Toast.LENGTH_LONG).show();
				SellerGoodsSCActivity.this.finish();
				break;
			case 1:
				progressDialog.dismiss();
				Toast.makeText(mActivity, resultMap.get("msg")+"", Toast.LENGTH_LONG).show();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(mActivity, "请上传商品图片", Toast.LENGTH_LONG).show();
				break;
			case 3:
				progressDialog.dismiss();
				Toast.makeText(mActivity, "上传失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		  }  
};
	
	  //top bar
    private TopBarManager mTopBarManager;
	/**
	 * Views and the top bar are bound first because setDateTime writes into sc_st and sc_et, which
	 * are null until initView runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianji_cpsc);
		mActivity=this;
		getIntent();
		initView();
		initTopBar();
		//日期解析
		 	Calendar c = Calendar.getInstance();
	        stYear = c.get(Calendar.YEAR);
	        stMonth = c.get(Calendar.MONTH);
	        stDay = c.get(Calendar.DAY_OF_MONTH);
	        etYear = c.get(Calendar.YEAR);
	        etMonth = c.get(Calendar.MONTH);
	        etDay = c.get(Calendar.DAY_OF_MONTH);
	        setDateTime();
	}
    /**
     * Wires the left image to close the screen and the right-hand text to the whole submit flow.
     */
    private void initTopBar() {
		View v = findViewById(R.id.topbar_product_uploading);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01); 
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SellerGoodsSCActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setFocusable(true);  
                v.setFocusableInTouchMode(true);  
                //获取焦点   
                v.requestFocus();  
                v.requestFocusFromTouch(); 
                // The values are copied into fields here because the upload thread builds its
                // request from these fields, not from the views.
                goods_name = sc_spmc.getText().toString();
                market_price = sc_scjg.getText().toString();
                shop_price = sc_dhxj.getText().toString();
                integral = sc_jfdh.getText().toString();
                goods_number = sc_kczl.getText().toString();
                exchange_start_time = sc_st.getText().toString();
                exchange_end_time = sc_et.getText().toString();
                exchange_count_number = sc_dhcs.getText().toString();
                exchange_max_number = sc_dcdh.getText().toString();
                goods_desc = sc_webview_cpxq.getText().toString();

                // The nested checks stop at the first empty value and show its toast, in this
                // order: name, category, market price, cash, points, stock, start date, end date,
                // exchange count, per-exchange maximum, province, city and district. Only empty
                // text is caught, so spaces pass.
                if(!"".equals(goods_name) ){
                	if(!"".equals(cat_id) ){
                		if(!"".equals(market_price) ){
                			if(!"".equals(shop_price) ){
                				if(!"".equals(integral) ){
                					if(!"".equals(goods_number) ){
                	        			if(!"".equals(exchange_start_time) ){
                        					if(!"".equals(exchange_end_time) ){
                        						if(!"".equals(exchange_count_number) ){
                                					if(!"".equals(exchange_max_number) ){
                                	                	if(!"".equals(provinceId)){
                                	                		if(!"".equals(cityId)){
                                	                			if(!"".equals(districtId)){
                                			                	// Both dates get a midnight time appended and go
                                			                	// through Contant.getLongTime; the results are
                                			                	// compared as floats and an end before the start is
                                			                	// refused.
                                			                	float end_time = Float.valueOf(Contant.getLongTime(exchange_end_time+" 00:00:00"));
                                				                float start_time = Float.valueOf(Contant.getLongTime(exchange_start_time+" 00:00:00"));
                                				            	if(end_time<start_time){
                                				            		Toast.makeText(mActivity, "结束时间不能小于开始时间", Toast.LENGTH_LONG).show();
                                				            	}else{
                                				            		// Identical date strings mean the same day and are
                                				            		// refused, so from here on the end falls after the
                                				            		// start.
                                				            		if(exchange_end_time.equals(exchange_start_time)){
                                				            			Toast.makeText(mActivity, "结束时间不能和开始时间是同一天", Toast.LENGTH_LONG).show();
												            		}else{
												            			//用当前时间和页面上传进来的时间作比较
												            			Calendar c = Calendar.getInstance();  
												            			if(!(stYear == c.get(Calendar.YEAR) && stMonth == c.get(Calendar.MONTH) && stDay == c.get(Calendar.DAY_OF_MONTH))){
												            				
												            				// Cancelling this dialog only hides it; the upload
												            				// thread keeps running and its handler message still
												            				// arrives.
												            				progressDialog = ProgressDialog.show(mActivity, null, "正在加载");
																	        progressDialog.setCancelable(true);
																        // 创建新线程上传
																         new Thread(){
																         	 public void run() {  
																             	 String result="";
																             	 // goods_id 0, brand_id 0, an empty shop_id and
																             	 // img_update 1 are fixed values sent with every
																             	 // submit; the rest come from the copied fields and
																             	 // region ids.
																             	 HashMap<String, String> params = new HashMap<String, String>();
																             	 params.put("act", "goods_submit");
																             	 params.put("goods_id", "0");
																             	 params.put("goods_name", goods_name);
																             	 params.put("cat_id", cat_id);
																             	 params.put("brand_id", "0");
																             	 params.put("market_price", market_price);
																             	 params.put("goods_number", goods_number);
																             	 params.put("goods_desc", goods_desc);
																             	 params.put("goods_price", shop_price);
																             	 params.put("exchange_integral", integral);
																             	 params.put("exchange_max_number", exchange_max_number);
																             	 params.put("exchange_count_number", exchange_count_number);
																            	 params.put("province",provinceId );
																             	 params.put("city", cityId);
																            	 params.put("district", districtId);
																             	 params.put("shop_id", "");
																             	 params.put("exchange_start_time", exchange_start_time);
																             	 params.put("exchange_end_time", exchange_end_time);
																            	 params.put("aigo_id", UserInfoContext.getAigo_ID(mActivity)); // aigo_id
																            	 params.put("img_update", "1"); //img_update
																             	 // srcPath is empty when no photo was cropped, which
																             	 // makes post leave out the image part.
																             	 result = post(HttpUtil.BASE_URL + "new_dealer.php", params, srcPath); // 调用post方法,获取传回的php数据
																             	 
																            	 System.out.println("result="+result);
																             	 // A null reply (post failed) or an empty one becomes
																             	 // message 3.
																             	 if(result!=null && !"".equals(result)){
																	            		 resultMap = CkxTrans.getMap(result);
																	            		 // The code entry is compared as text, so any value
																	            		 // other than ok goes on to the msg checks.
																	            		 if("ok".equals(""+resultMap.get("code"))){
																	            			 handler.sendEmptyMessage(0); 
																	            		 }else{
																	            			 // A msg of nophoto selects the photo prompt; any
																	            			 // other msg is shown as the server sent it.
																	            			 if("nophoto".equals(resultMap.get("msg").toString())){
																	            				 handler.sendEmptyMessage(2); 
																	            			 }else{
																	            				 handler.sendEmptyMessage(1); 
																	            			 }
																	            		 }
																             	 }else{
																             		 handler.sendEmptyMessage(3);
																             	 }
																            }
																	     }.start(); 
												            				
												            			}else{
												            				Toast.makeText(mActivity, "开始时间不能设置成今天", Toast.LENGTH_LONG).show();
												            			}
												            		}
													            }
                                	                		}else{
                                	                			Toast.makeText(mActivity, "请选择区", Toast.LENGTH_LONG).show();
                                	                		}
                                	                	}else{
                                	                			Toast.makeText(mActivity, "请选择市", Toast.LENGTH_LONG).show();
                                	                		}
                                	                }else{
                                	                	Toast.makeText(mActivity, "请选择省", Toast.LENGTH_LONG).show();
                                	                }
                                					}else{
                                						Toast.makeText(mActivity, "请输入单次兑换", Toast.LENGTH_LONG).show();
                                					}
                        						}else{
                        							Toast.makeText(mActivity, "请输入兑换次数", Toast.LENGTH_LONG).show();
                        						}
                        					}else{
                    	        				Toast.makeText(mActivity, "请选择活动结束时间", Toast.LENGTH_LONG).show();
                    	        			}
                	        			}else{
                				    		Toast.makeText(mActivity, "请选择活动开始时间", Toast.LENGTH_LONG).show();
                				    	}
                        			}else{
                						Toast.makeText(mActivity, "请输入库存量", Toast.LENGTH_LONG).show();
                					}
                				}else{
                					Toast.makeText(mActivity, "请输入兑换积分", Toast.LENGTH_LONG).show();
                				}
                			}else{
        						Toast.makeText(mActivity, "请输入兑换现金", Toast.LENGTH_LONG).show();
        					}
                		}else{
    						Toast.makeText(mActivity, "请输入市场价格", Toast.LENGTH_LONG).show();
    					}
                 	}else{
						Toast.makeText(mActivity, "请选择分类", Toast.LENGTH_LONG).show();
    				}
			    }else{
					Toast.makeText(mActivity, "请输入商品名称", Toast.LENGTH_LONG).show();
				}
			}
		});
		mTopBarManager.setChannelText("产品上传");
	}

	/**
	 * Binds the form views and registers this activity as the click listener for the page tabs,
	 * category field, address row, both date fields, the image button and the picker text.
	 */
	private void initView() {
		bianji_cpsc_item=(LinearLayout)findViewById(R.id.bianji_cpsc_item);
		bianji_cpsc_itemtwo=(LinearLayout)findViewById(R.id.bianji_cpsc_itemtwo);
		bianji_cpsc_itemthree=(LinearLayout)findViewById(R.id.bianji_cpsc_itemthree);
		radio0 = (RadioButton) findViewById(R.id.bianji_jbxxtwo);
		radio0.setOnClickListener(this);
		radio1 = (RadioButton) findViewById(R.id.bianji_tpsctwo);
		radio1.setOnClickListener(this);
		radio2 = (RadioButton) findViewById(R.id.bianji_xxxxtwo);
		radio2.setOnClickListener(this);
		shangchuantupian=(ImageButton)findViewById(R.id.bianji_sctp);
		//上传商品信息
		sc_spmc=(EditText)findViewById(R.id.bianji_sc_spmc);
		sc_spfl=(EditText)findViewById(R.id.bianji_sc_spfl);
		sc_scjg=(EditText)findViewById(R.id.bianji_sc_scjg);
		sc_dhxj=(EditText)findViewById(R.id.bianji_sc_dhxj);
		sc_jfdh=(EditText)findViewById(R.id.bianji_sc_jfdh);
		sc_kczl=(EditText)findViewById(R.id.bianji_sc_kczl);
		sc_dhcs=(EditText)findViewById(R.id.bianji_sc_dhcs);
		sc_dcdh=(EditText)findViewById(R.id.bianji_sc_dcdh);
		sc_dhdq_sheng=(TextView)findViewById(R.id.bianji_sc_dhdq_sheng);
		sc_dhdq_shi=(TextView)findViewById(R.id.bianji_sc_dhdq_shi);
		sc_dhdq_qu=(TextView)findViewById(R.id.bianji_sc_dhdq_qu);
		sc_st=(EditText)findViewById(R.id.bianji_sc_st);
		sc_et=(EditText)findViewById(R.id.bianji_sc_et);
		bianji_cxsc=(TextView)findViewById(R.id.bianji_cxsc);
		sc_webview_cpxq=(EditText)findViewById(R.id.bianji_sc_webview_cpxq);
		linear_address=(LinearLayout)findViewById(R.id.linear_address);
		
		linear_address.setOnClickListener(this);
		shangchuantupian.setOnClickListener(this);
		sc_spfl.setOnClickListener(this);
		sc_st.setOnClickListener(this);
		sc_et.setOnClickListener(this);
		bianji_cxsc.setOnClickListener(this);
	}
	
	/**
	 * Handles every click registered in initView, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji_jbxxtwo: // 基本信息
			// Only one page is visible at a time, and status records which one.
			status = 1;
			bianji_cpsc_item.setVisibility(View.VISIBLE);
			bianji_cpsc_itemtwo.setVisibility(View.GONE);
			bianji_cpsc_itemthree.setVisibility(View.GONE);
			break;
		case R.id.bianji_tpsctwo: // 图片上传
			status = 2;
			bianji_cpsc_item.setVisibility(View.GONE);
			bianji_cpsc_itemtwo.setVisibility(View.VISIBLE);
			bianji_cpsc_itemthree.setVisibility(View.GONE);
			
			//加载本地的图片
			if(srcPath!=null&&!"".equals(srcPath)){
				
			}else{
				//加载服务器上的图片
				if(!"".equals(goods_thumb)){
					ImageLoaderManager imageManager=new ImageLoaderManager(mActivity);
					if(goods_thumb!=null && "http".equals(goods_thumb.substring(0, 4))){
						imageManager.setViewImage(shangchuantupian, goods_thumb, R.drawable.img_default);
					}else{
						goods_thumb="http://" + HttpUtil.SERVER + "/"+goods_thumb;
						imageManager.setViewImage(shangchuantupian, goods_thumb, R.drawable.img_default);
					}
				}else{
					shangchuantupian.setImageResource(R.drawable.img_default);
				}
			}
			break;

		case R.id.bianji_xxxxtwo: // 信息详细
			status = 3;
			bianji_cpsc_item.setVisibility(View.GONE);
			bianji_cpsc_itemtwo.setVisibility(View.GONE);
			bianji_cpsc_itemthree.setVisibility(View.VISIBLE);
			break;
		case R.id.bianji_sc_spfl: // 商品分类
			// A second tap on the category field closes the open list; otherwise a new popup is
			// built and shown 5 pixels below the field.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();// //关闭
			} else {
				initmPopupWindowView(0);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.linear_address: // 地址
			showAddressDialog();
			break;
		case R.id.bianji_sc_st:
		 		// isStartTime tells the shared date listener which date to overwrite; the dialog
		 		// itself opens through dateandtimeHandler by message code.
		 		isStartTime = true;
	            Message sc_st_msg = new Message();
	            if (sc_st.equals((EditText) v)) {
	                sc_st_msg.what = SHOW_STDATAPICK;
	            }
	            dateandtimeHandler.sendMessage(sc_st_msg);
				break;
		case R.id.bianji_sc_et:	
					// The end date path mirrors the start one, using SHOW_ETDATAPICK and clearing
					// isStartTime.
					isStartTime = false;
					
					  Message sc_et_msg = new Message();
			            if (sc_et.equals((EditText) v)) {
			                sc_et_msg.what = SHOW_ETDATAPICK;
			            }
			            dateandtimeHandler.sendMessage(sc_et_msg);
					break;
		case R.id.bianji_cxsc:
			// A new picker popup is built on each tap and anchored to the bottom centre of the
			// root layout; itemsOnClick handles its two buttons.
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
			//设置layout在PopupWindow中显示的位置  
	        menuWindow.showAtLocation((View) mActivity.findViewById(R.id.bianji_cpsc), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		default:
			break;
		}
	}
	/**
	 * Sends params and an optional file as one multipart/form-data POST and returns the trimmed
	 * response body, or null if any step throws. The caller passes an empty filename to skip the
	 * file part.
	 */
	public static String post(String actionUrl, HashMap<String, String> params,String filename) {
		 try {
			 // Values are written raw between boundary lines, so this boundary text must not
			 // appear inside any value or file.
			 String BOUNDARY = "--------------et567z";//数据分隔线
		        String MULTIPART_FORM_DATA = "Multipart/form-data"; // 内容类型
		            URL url = new URL(actionUrl);  
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
		            conn.setDoInput(true);  
		            conn.setDoOutput(true);  
		            
		            conn.setUseCaches(false);  
		            conn.setRequestMethod("POST");  
		            conn.setRequestProperty("Connection", "Keep-Alive");  
		            // set header  
		            conn.setRequestProperty("Charset", "UTF-8");  
		            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA+";boundary="+BOUNDARY);
		  
		            StringBuilder sb = new StringBuilder(); 
		            // Each param becomes one part: --boundary, a Content-Disposition header naming
		            // the key, a blank line, then the value. Example: act=goods_submit gives
		            // --BOUNDARY, the header with name act, an empty line and goods_submit.
		            for (Map.Entry<String, String> entry : params.entrySet()) {// 图片以外的普通表单
			                sb.append("--");
			                sb.append(BOUNDARY);
			                sb.append("\r\n");
			                sb.append("Content-Disposition: form-data; name=\""
			                        + entry.getKey() + "\"\r\n\r\n");
			                sb.append(entry.getValue());
			                sb.append("\r\n");
		            }
		 
		            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());  
		            // getBytes uses the platform default charset, which on Android is UTF-8, so
		            // non-ASCII values are sent as UTF-8 bytes.
		            outStream.write(sb.toString().getBytes());// 发送文本表单
		 
		            // 若图片位置不为空，则上传图片  
		             
		            if( !"".equals(filename))  
		            {  
		            	// The file part is named img and its filename is the text after the last
		            	// slash. Example: /a/b/123.jpg gives 123.jpg.
		            	String Splitter ="";  
		                Splitter ="--"+BOUNDARY +"\r\n" + "Content-Disposition: form-data;name=\"img\";filename=\""+filename.substring(filename.lastIndexOf("/")+1)+"\"\r\n" 
		                        + "Content-Type: image/jpeg\r\n\r\n";//分隔符 
		                System.out.println(Splitter);  
		                outStream.write(Splitter.toString().getBytes());
		                if (filename != null && !filename.equals("")) {
		                        // The whole file is read into memory before it is written to the
		                        // stream.
		                        byte[] content = readFileImage(filename);
		                        outStream.write(content, 0, content.length);
		                } 
		                outStream.write("\r\n".getBytes());
		                }
		            // The closing boundary ends with two dashes, which marks the end of the
		            // multipart body.
		            byte[] end_data = ("--"+BOUNDARY +"--\r\n").getBytes();
		            outStream.write(end_data);
		            outStream.flush();
		            // Reading the response sends the request; each byte read is appended as one
		            // char.
		            InputStream in = conn.getInputStream();  
		            StringBuffer b = new StringBuffer();
		            int ch;  
		            while ((ch = in.read()) != -1) {
		               b.append((char)ch);  
		            }  
		            outStream.close();
		            conn.disconnect(); // 断开连接
		            return b.toString().trim(); // Json字符串
		            } catch (Exception e) { 
		            	 e.printStackTrace();
		            }
		            return null;
		 }

	/**
	* 读取文件
	*/
	public static byte[] readFileImage(String filename) throws IOException {
		 // The buffer is sized from available() and filled by a single read; if that read returns
		 // fewer bytes, an IOException is thrown instead of returning part of the file.
		 BufferedInputStream bufferedInputStream = new BufferedInputStream(
		    new FileInputStream(filename));int len = bufferedInputStream.available();byte[] bytes = new byte[len];int r = bufferedInputStream.read(bytes);
		   if (len != r) 
		   {
		   bytes = null;
		   throw new IOException("IOException");
		   }
		    bufferedInputStream.close();
		    return bytes;
	}

	/**
	 * Builds a 250 pixel wide popup from popview_item whose list is filled with categories only
	 * when the status argument is 0; this parameter hides the status field.
	 */
	public  void initmPopupWindowView(int status) {
		// ---PopUpWindowView start---
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		popupwindow = new PopupWindow(customView, 250,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 点击外部可关闭
		popupwindow.setOutsideTouchable(true);
		// Touching the content view dismisses the popup and clears popupwindow, so the next tap on
		// the category field builds a new one.
		customView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss(); // 关闭
					popupwindow = null;
				}
				return false;
			}
		});

		pop_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		if(status==0){
		loadKindData();
		}
		// ---PopUpWindowView end---
	}

	/**
	 * Fills the category list with twelve fixed id and name pairs in the order the popup shows
	 * them; getSPkind holds the same pairs in reverse, so both must change together.
	 */
	private void loadKindData() {
		mEntities = new ArrayList<JFExchangeEntity>();
		JFExchangeEntity e7 = new JFExchangeEntity();
		e7.setCat_id("479");
		e7.setCat_name("丽人");
		mEntities.add(e7);

		JFExchangeEntity e0 = new JFExchangeEntity();
		e0.setCat_id("480");
		e0.setCat_name("课程");
		mEntities.add(e0);

		JFExchangeEntity e1 = new JFExchangeEntity();
		e1.setCat_id("481");
		e1.setCat_name("美食");
		mEntities.add(e1);

		JFExchangeEntity e6 = new JFExchangeEntity();
		e6.setCat_id("482");
		e6.setCat_name("生活");
		mEntities.add(e6);

		JFExchangeEntity e4 = new JFExchangeEntity();
		e4.setCat_id("483");
		e4.setCat_name("文化");
		mEntities.add(e4);

		JFExchangeEntity e3_ = new JFExchangeEntity();
		e3_.setCat_id("484");
		e3_.setCat_name("教育");
		mEntities.add(e3_);

		JFExchangeEntity e5_ = new JFExchangeEntity();
		e5_.setCat_id("485");
		e5_.setCat_name("门票");
		mEntities.add(e5_);

		JFExchangeEntity e3 = new JFExchangeEntity();
		e3.setCat_id("487");
		e3.setCat_name("旅游");
		mEntities.add(e3);

		JFExchangeEntity e5 = new JFExchangeEntity();
		e5.setCat_id("488");
		e5.setCat_name("娱乐");
		mEntities.add(e5);
		
		 JFExchangeEntity e2 = new JFExchangeEntity();
	 		e2.setCat_id("705");
	 		e2.setCat_name("酒店");
	 		mEntities.add(e2);
	 		
	 		 JFExchangeEntity e06 = new JFExchangeEntity();
		 		e06.setCat_id("706");
		 		e06.setCat_name("咨询");
		 		mEntities.add(e06);
		 		
		 		 JFExchangeEntity e07 = new JFExchangeEntity();
			 		e07.setCat_id("707");
			 		e07.setCat_name("家居");
			 		mEntities.add(e07);

	
		// A row tap copies that entry's name into the category field and its id into cat_id, which
		// submit checks and sends, then closes the popup.
		kindAdapter = new PersonSellerScAdapter(mActivity, mEntities);
		pop_lv.setAdapter(kindAdapter);
		kindAdapter
				.setItemOnclick(new PersonSellerScAdapter.OnItemClickNewGoods() {
					@Override
					public void ItemOnClick(int position) {

						sc_spfl.setText(mEntities.get(position).getCat_name());
						cat_id =mEntities.get(position).getCat_id();
						popupwindow.dismiss();
					}
				});
	}
	/**
	    * 显示地址选择对话框
	    */
	   private void showAddressDialog() {
		   // A new dialog and three new wheels are built each time it opens, so earlier wheel
		   // positions are not kept between openings.
		   address_dialog = new Dialog(mActivity,
		             R.style.myDialogTheme);
		   LayoutInflater inflater = getLayoutInflater();
	       View layout = inflater.inflate(R.layout.activity_tabar_media_company_dialog, null);
	       LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
	       TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
	       TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
	       //更新省，市，区
	       initAddressPData();
	       // Loads begin before the wheels exist: provinces under parent_id just above, cities
	       // under 2 and districts under 52 here. The callbacks attach adapters to the wheel
	       // fields assigned below, so those must be set before any callback runs.
	       initAddressCData("2");
	       initAddressDData("52");
	       address_category_p  = new WheelView(mActivity);
	       // Only the province wheel wraps around; each wheel shows five rows.
	       address_category_p.setCyclic(true);
	       address_category_p.setVisibleItems(5);
	       address_category_c  = new WheelView(mActivity);
	       address_category_c.setVisibleItems(5);
	       address_category_d  = new WheelView(mActivity);
	       address_category_d.setVisibleItems(5);
	       LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
	                   LinearLayout.LayoutParams.MATCH_PARENT,
	                   LinearLayout.LayoutParams.WRAP_CONTENT);
	       // Equal weights give the three wheels equal shares of the row's width.
	       lp1.weight = 1f;
	       LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	       lp2.weight = 1f;
	       LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
	               LinearLayout.LayoutParams.MATCH_PARENT,
	               LinearLayout.LayoutParams.WRAP_CONTENT);
	       lp3.weight=1f;
	       dia_ll.addView(address_category_p,lp1);
	       dia_ll.addView(address_category_c,lp2);
	       dia_ll.addView(address_category_d,lp3);
	       //对父节点滚动监听
	       address_category_p.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				// Reloading happens when scrolling stops, using the region_id of the province now
				// under the wheel; the city load then chains on to the districts itself.
				@Override
				public void onScrollingFinished(WheelView wheel) {
					//更新市级别的数据 
					initAddressCData(""+list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id"));
		           }
				   } );
	       //对市区监听
	       address_category_c.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Reloads the districts for the city the wheel stopped on.
					initAddressDData(""+list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id"));
		          }
				  } );
	       btn_dismis.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					address_dialog.dismiss();				
				}
			});
			btn_commit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//只写了省市区，街道没写
					if (list_map_address_p == null || list_map_address_c == null || list_map_address_d == null) {
						// Nothing is saved until all three lists have arrived.
						return;
					}
					// The current row of each wheel supplies the id kept for submit and the name
					// shown in the matching label.
					provinceId =""+list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id");
					cityId =""+list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id");
					districtId =""+list_map_address_d.get(address_category_d.getCurrentItem()).get("region_id");
					sc_dhdq_sheng.setText(""+list_map_address_p.get(address_category_p.getCurrentItem()).get("region_name"));
					sc_dhdq_shi.setText(""+list_map_address_c.get(address_category_c.getCurrentItem()).get("region_name"));
					sc_dhdq_qu.setText(""+list_map_address_d.get(address_category_d.getCurrentItem()).get("region_name"));
					
					address_dialog.dismiss();
				}
			});
	       address_dialog.setContentView(layout);
	       address_dialog.show();
	   }
		/**
		 * Requests the region list under parent_id off the main thread; in the UI callback the
		 * data entry is parsed into list_map_address_p and attached to the province wheel. An
		 * empty reply changes nothing, and exceptions are only printed.
		 */
		private void initAddressPData() {
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					String result = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
					return result;
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map = CkxTrans.getMap(result);
							list_map_address_p = CkxTrans.getList(""+ reuslt_map.get("data"));
							if (list_map_address_p != null) {
								address_adapter_p = new CommenAddressWheelAdapter(list_map_address_p);
								address_category_p.setAdapter(address_adapter_p);
							}
					    }
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			},false);
		}
		/**
		 * Same request for the cities under the given parent; once the city adapter is set it
		 * loads the districts for the wheel's current row, so a province change refreshes both
		 * lower wheels.
		 */
		private void initAddressCData(String parent_id) {
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					String result = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity), parent_id);
					return result;
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try{
						
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map = CkxTrans.getMap(result);
							list_map_address_c = CkxTrans.getList(""+ reuslt_map.get("data"));
							if (list_map_address_c != null) {
								address_adapter_c = new CommenAddressWheelAdapter(list_map_address_c);
								address_category_c.setAdapter(address_adapter_c);
								initAddressDData(""+list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id"));
							}
					    }
					} catch (Exception e1) {
						e1.printStackTrace();
					}	
				}
			}, false);
		}
		/**
		 * Same request for the districts under the given city; this ends the chain and sets only
		 * the district wheel.
		 */
		private void initAddressDData(String parent_id) {
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					String result = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity), parent_id);
					return result;
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try{
						
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map = CkxTrans.getMap(result);
							list_map_address_d = CkxTrans.getList(""+ reuslt_map.get("data"));
							if (list_map_address_d != null) {
								address_adapter_d = new CommenAddressWheelAdapter(list_map_address_d);
								address_category_d.setAdapter(address_adapter_d);
							}
					    }
					} catch (Exception e1) {
						e1.printStackTrace();
					}	
				}
			}, false);
		}
		//日期选择器
		 private int stYear;
		    /**
		     * Month values are zero-based as in Calendar; updateDateDisplay adds one when writing
		     * the text.
		     */
		    private int stMonth;
		    private int stDay;
		    
		    /**
		     * End date parts are kept apart from the start ones so each dialog reopens at its own
		     * last choice.
		     */
		    private int etYear;
		    private int etMonth;
		    private int etDay;

		    /**
		     * Dialog ids passed to showDialog, separate from the message codes below that ask for
		     * them.
		     */
		    private static final int STDATE_DIALOG_ID = 1;
		    
		    private static final int ETDATE_DIALOG_ID = 3;

		    /**
		     * Message what values handled by dateandtimeHandler.
		     */
		    private static final int SHOW_STDATAPICK = 0;
		    
		    private static final int SHOW_ETDATAPICK = 2;

		    //记录标明是在设置开始日期还是结束日期
		    boolean isStartTime = true;

		    /**
		     * 设置日期
		     */
		    private void setDateTime() {


		        // Both dates default to tomorrow, which passes the not-today check at submit, and
		        // both text fields are refreshed. Calendar.add rolls the month and year over, so
		        // the last day of a month moves to the first of the next.
		        final Calendar c = Calendar.getInstance();

		        c.add(Calendar.DAY_OF_MONTH, 1);
		        stYear = c.get(Calendar.YEAR);
		        stMonth = c.get(Calendar.MONTH);
		        stDay = c.get(Calendar.DAY_OF_MONTH);
		        
		        etYear = c.get(Calendar.YEAR);
		        etMonth = c.get(Calendar.MONTH);
		        etDay = c.get(Calendar.DAY_OF_MONTH);

		        updateDateDisplay(true);
		        updateDateDisplay(false);
		    }

		    /**
		     * 创建日期选择对话框
		     */
		    protected Dialog onCreateDialog(int id) {
		        // Called once per id by showDialog; both dialogs share mDateSetListener, which
		        // relies on isStartTime to choose the target date.
		        switch (id) {
		            case STDATE_DIALOG_ID:
		            	DatePickerDialog sd = new DatePickerDialog(this, mDateSetListener, stYear, stMonth, stDay);
		                return sd;

		            case ETDATE_DIALOG_ID:
		                DatePickerDialog ed = new DatePickerDialog(this, mDateSetListener, etYear, etMonth, etDay);
		                return ed;
		        }
		        return null;
		    }

		    /**
		     * 再次设置每个对话框的值
		     */
		    protected void onPrepareDialog(int id, Dialog dialog) {
		        // Runs before every showing, so a reused dialog opens at the stored date rather
		        // than the one it was created with.
		        switch (id) {
		        	case STDATE_DIALOG_ID:
		                ((DatePickerDialog)dialog).updateDate(stYear, stMonth, stDay);
		                break;

		            case ETDATE_DIALOG_ID:
		                ((DatePickerDialog)dialog).updateDate(etYear, etMonth, etDay);
		                break;

		        }
		    }

		    /**
		     * Writes the picked date into the start or end parts depending on isStartTime and
		     * refreshes only that text field.
		     */
		    private DatePickerDialog.OnDateSetListener mDateSetListener =
		        new DatePickerDialog.OnDateSetListener() {
		            public void onDateSet(DatePicker view, int year,
		                                  int monthOfYear, int dayOfMonth) {
		            	                if (isStartTime) {
		                    stYear = year;
		                    stMonth = monthOfYear;
		                    stDay = dayOfMonth;
		            	}else{
		            		etYear = year;
		                    etMonth = monthOfYear;
		                    etDay = dayOfMonth;
		                }
		                updateDateDisplay(isStartTime);
		            }
		        };

		        /**
		         * 显示日期
		         */
		        private void updateDateDisplay(boolean isStartTime) {
		            // Builds yyyy-MM-dd with zero padding from the zero-based month. Example:
		            // stMonth 2 and stDay 5 give -03-05 after the year.
		            if (isStartTime) {
		            	 StringBuilder str = new StringBuilder()
	                     .append(stYear).append("-")
	                     .append((stMonth + 1) < 10 ? "0" + (stMonth + 1) : (stMonth + 1)).append("-")
	                     .append((stDay) < 10 ? "0" + (stDay) : (stDay));
		            	sc_st.setText(str);
		            }else{
		            	StringBuilder etr = new StringBuilder()
	                     .append(etYear).append("-")
	                     .append((etMonth + 1) < 10 ? "0" + (etMonth + 1) : (etMonth + 1)).append("-")
	                     .append((etDay) < 10 ? "0" + (etDay) : (etDay));
		            	sc_et.setText(etr);
		            }
		        }

		    /**
		     * Opens the managed dialog matching the message code; other codes are ignored.
		     */
		    Handler dateandtimeHandler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            switch (msg.what) {
		                /** 开始日期*/
		                case SHOW_STDATAPICK:
		                    showDialog(STDATE_DIALOG_ID);
		                    break;
		                /** 结束日期*/
		                case SHOW_ETDATAPICK:
		                    showDialog(ETDATE_DIALOG_ID);
		                    break;
		            }
		        }
		    };
		    /**
		     * 解析时间
		     */
		    public static String getTime(String user_time){
		    	// Parses yyyy-MM-dd HH:mm:ss in the default time zone to epoch milliseconds and
		    	// keeps the first ten digits, which for a 13-digit value is the seconds count:
		    	// 1234567890123 gives 1234567890. Returns null if parsing fails.
		    	String re_time = null;
		    	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	Date d;
		    	try {
		    		d = sdf.parse(user_time);
		    		long l = d.getTime();
		    		String str = String.valueOf(l);
		    		re_time = str.substring(0, 10);
		    	} catch (ParseException e) {
		    		e.printStackTrace();
		    	}
		    	return re_time;
		    }
	    //根据分类id获取分类名称
			public String getSPkind(String cat_id) {
				// Maps a category id to its name using the same pairs as loadKindData, plus 0 for
				// the generic label; empty or unknown ids give an empty string.
				String cat_name = "";
				if(!"".equals(cat_id)){
					if("0".equals(cat_id)){
						cat_name = "分类";
					}else if("479".equals(cat_id)){
						cat_name = "丽人";
					}else if("480".equals(cat_id)){
						cat_name = "课程";
					}else if("481".equals(cat_id)){
						cat_name = "美食";
					}else if("482".equals(cat_id)){
						cat_name = "生活";
					}else if("483".equals(cat_id)){
						cat_name = "文化";
					}else if("484".equals(cat_id)){
						cat_name = "教育";
					}else if("485".equals(cat_id)){
						cat_name = "门票";
					}else if("487".equals(cat_id)){
						cat_name = "旅游";
					}else if("488".equals(cat_id)){
						cat_name = "娱乐";
					}else if("705".equals(cat_id)){
						cat_name = "酒店";
					}else if("706".equals(cat_id)){
						cat_name = "咨询";
					}else if("707".equals(cat_id)){
						cat_name = "家居";
					}
				}
				return cat_name;
			}
			 //根据时间戳得到时间
		    public static String getStrTime(String cc_time) {
		    	
		             // Takes epoch seconds as text, multiplies by 1000 and formats in the default
		             // time zone as yyyy-MM-dd HH:mm:ss; non-numeric text makes Long.valueOf throw
		             // NumberFormatException.
		             SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		             long lcc_time = Long.valueOf(cc_time);
		             String re_StrTime = sdf.format(new java.sql.Date(lcc_time * 1000L));
		            return re_StrTime;
		    }
		    
		    /**
			 * 生成图片名称用的时间戳
			 */
	     public String  creatTimestamp(){
	    	// The current time in whole seconds becomes photoName; the cache path is only printed
	    	// here and rebuilt wherever the file is used. Two calls within the same second give
	    	// the same name.
	    	Long tsLong = System.currentTimeMillis()/1000;
	    	String ts = tsLong.toString();
	    	photoName=ts;
	    	String path=AppContext.getCachePath(getApplicationContext())
					.toString()
					+ "/"
					+ photoName
					+ ".jpg";
			System.out.println(path);
	    	System.out.println(ts);
	    	return ts;
	     }
	     /**
	      * 	//拍照上传
	      * @param requestCode
	      * @param resultCode
	      * @param data
	      */
		 @Override  
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		         // 结果码不等于取消时候  
		         if (resultCode != RESULT_CANCELED) {  	  
		             // Cancelled results are skipped; gallery and camera results both go to
		             // cropping, and the crop result is saved by setPicToView.
		             switch (requestCode) {  
		             case IMAGE_REQUEST_CODE: 
		            	 // A gallery pick returns the chosen image's uri in the data intent.
		            	 Uri selectedImage = data.getData(); 
		            	 startPhotoZoom(selectedImage);
		                 break;  
		             case CAMERA_REQUEST_CODE:  
		            	 // The camera wrote to the cache file named by photoName, so that file is
		            	 // what gets cropped.
		            	 startPhotoZoom(    Uri.fromFile(new File(AppContext.getCachePath(                               getApplicationContext()).toString() + "/" +                                 photoName+".jpg")));  
		            	                      break;  
		             case RESULT_REQUEST_CODE: 
		            	 // A crop result without a data intent is ignored.
		            	 if (data != null) {     
		            		 	setPicToView(data);  
		             }  
		             break;  
		         }  
		     }  
		         super.onActivityResult(requestCode, resultCode, data);  
		     }  
		   
		     /** 
		     * 裁剪图片方法实现 
		     *  
		     * @param uri 要处理的图片数据 
		     */  
		    public void startPhotoZoom(Uri uri) {  
		         // Asks the system crop activity for a square crop scaled to 300 by 300 and
		         // returned as a bitmap in the data extra; request code 2 routes the reply to
		         // setPicToView.
		         Intent intent = new Intent("com.android.camera.action.CROP");  
		         intent.setDataAndType(uri, "image/*");  
		         // crop为true是设置在开启的intent中设置显示的view可以剪裁  
		         intent.putExtra("crop", "true");
		         // aspectX aspectY 是裁剪框宽高的比例  
		         intent.putExtra("aspectX", 1);  
		         intent.putExtra("aspectY", 1);
		         // outputX outputY 是裁剪后图片的宽高  
		         intent.putExtra("outputX", 300);
		         intent.putExtra("outputY", 300);  
		         intent.putExtra("return-data", true);  
		         startActivityForResult(intent, 2);  
		    }  
		    
		    /** 
		     * 保存裁剪之后的图片数据 
		     *  
		     * @param picdata 
		     */  
		    private void setPicToView(Intent picdata) {  
		         // Writes the returned bitmap to the photoName file in the cache in PNG format,
		         // then records that path in srcPath for the upload and shows the bitmap on the
		         // image button. A result without extras changes nothing.
		         Bundle extras = picdata.getExtras();  
		        if(extras!=null){
		        photo = extras.getParcelable("data");
		         File f = new File(AppContext.getCachePath(                                                         getApplicationContext()).toString() + "/" +                                 photoName+".jpg");
		         try {  
		         f.createNewFile();  
		         } catch (IOException e) {  
		         e.printStackTrace();  
		         }  
		         FileOutputStream fOut = null;  
		         try {  
		         fOut = new FileOutputStream(f);  
		         } catch (FileNotFoundException e) {  
		         e.printStackTrace();  
		         }  
		  
		         photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
		         try {  
		         fOut.flush();  
		         } catch (IOException e) {  
		         e.printStackTrace();  
		         }  
		        try {  
		         fOut.close();  
		         } catch (IOException e) {  
		         e.printStackTrace();  
		         }  
		        // srcPath is set only after the file is written and closed, so post reads a
		        // finished file.
		        srcPath = f.getPath();
		        shangchuantupian.setImageBitmap(photo);
		         
		     }
		     } 
		 
		 
		    // 选择图片弹窗的点击监听
		    private OnClickListener  itemsOnClick = new OnClickListener(){
			  
		   // Closes the popup and sets photoName before either picker starts, because the camera
		   // output path and the later crop file are both built from it.
		   public void onClick(View v) { 
		       menuWindow.dismiss(); 
		       //创建图像名称
		       creatTimestamp();
		      switch (v.getId()) {                  
		       case R.id.btn_take_photo:  
			      // The camera writes its full image to the cache file instead of returning it in
			      // the result intent.
			      Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			      intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppContext.getCachePath(getApplicationContext()).toString()+"/"+photoName+".jpg")));  
			      startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);  
			    break;  
		      case R.id.btn_pick_photo:
		    		// Gallery picks come back under IMAGE_REQUEST_CODE with the chosen uri.
		    		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);    
			        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");   
			        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			       break;  
		      default:  
		
		           break;  
		       }  
		
		      } 
		   
		};  
}
