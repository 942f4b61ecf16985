/*
 * Edits one seller goods record: it loads the record named by the "goods_id" intent extra, fills a
 * form split over three tabs, and posts the edited fields back to the server as multipart form
 * data, with a cropped picture when one was chosen. onCreate binds the views, starts the detail
 * load, wires the top-bar submit button and seeds both date fields with today. The category comes
 * from a fixed popup list, the region from three chained wheels fed by the region service, the
 * dates from DatePickerDialogs reached through dateandtimeHandler, and the picture from camera or
 * gallery via a crop activity into the cache directory. These pickers and the detail load write
 * shared fields (cat_id, province/city/district, stime/etime, srcPath) that submit reads, and the
 * result of the background submit returns to the UI thread as handler message 0 or 1.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.ClientProtocolException;

/**
 *商家商品编辑
 */
public class SellerGoodsGLBJActivity extends Activity implements OnClickListener {
	Activity mActivity;//初始化布局装载器所用
	LinearLayout bianji_cpsc_item,bianji_cpsc_itemtwo,bianji_cpsc_itemthree;
	RadioButton radio0,radio1,radio2;
	/**
	 * Records the visible tab: 1 basic info, 2 picture, 3 details. onClick sets it when a radio
	 * button is tapped.
	 */
	public int status = 1;
	
	String s_parent_id,q_parent_id,x_parent_id;//初始化当前层级
	private ArrayList<JFExchangeEntity> mEntities;//填充弹出框中商品分类所用
	private PersonSellerScAdapter kindAdapter;//弹出框中商品分类适配器
	/**
	 * Empty means no category yet, and submit refuses an empty value. The category popup sets it,
	 * and so does the detail load, which turns a missing key into the text "null".
	 */
	private String cat_id = "";//分类id
	private Dialog address_dialog;//弹出框中地址选择dialog
	private CommenAddressWheelAdapter address_adapter_p;//填充省份地址适配器
	private CommenAddressWheelAdapter address_adapter_c;//填充市级地址适配器
	private CommenAddressWheelAdapter address_adapter_d;//填充县级地址适配器
	private TopBarManager mTopBarManager;//顶部标题栏
	private TextView bianji_cxsc,sc_dhdq_sheng,sc_dhdq_shi,sc_dhdq_qu;
	private ImageButton shangchuantupian;
	private PopupWindow popupwindow;
	private WheelView address_category_p, address_category_c,address_category_d;
	private EditText sc_spmc,sc_spfl,sc_scjg,sc_dhxj,sc_jfdh,sc_kczl,sc_dhcs,sc_dcdh,sc_st,sc_et,sc_webview_cpxq;
	/**
	 * province, city and district hold region ids, and the *_name fields hold display text. The
	 * detail load and the address dialog's confirm button set them, and submit sends both forms.
	 */
	private String province,city,district,province_name,city_name,district_name;


	/**
	 * Each list holds one map per region, with "region_id" and "region_name" keys. A region load
	 * replaces the whole list, and the wheels index into it by their current item.
	 */
	private List<Map> list_map_address_p,list_map_address_c,list_map_address_d;
	/**
	 * Parsed submit response, written on the background submit thread.
	 */
	Map resultMap;
	private List<Map> content_map;
	/**
	 * Mirrors of the form fields. The detail load fills them, and submit copies the EditText
	 * contents back into them before building the request.
	 */
	private String goods_id,goods_name,goods_desc,goods_thumb,market_price,shop_price,integral,goods_number,exchange_count_number,exchange_max_number;
	/**
	 * Passed to showDialog, so onCreateDialog and onPrepareDialog can tell the start picker from
	 * the end picker.
	 */
	private final static int STDATE_DIALOG_ID = 1;						/*------日期对话框常量 --开始时间-----*/ 
	/**
	 * Calendar-style parts: the month is zero-based, so 0 is January and updateDateDisplay adds 1
	 * when printing.
	 */
	private int stYear, stMonth, stDay;/*------日期对话框 --开始时间-----*/ 
	private final static int ETDATE_DIALOG_ID = 3;						/*------日期对话框常量 --结束时间-----*/ 
	private int etYear, etMonth, etDay;/*------日期对话框 --结束时间-----*/
	/**
	 * setDateTime and the date pickers set these to yyyy-MM-dd. The detail load instead sets them
	 * to the full "yyyy-MM-dd HH:mm:ss" text from getStrTime.
	 */
	private String stime,etime,brand_id;
	protected String shop_id;
	
	Dialog progressDialog;
	/**
	 * Used as Message.what values for dateandtimeHandler, which maps them to the dialog ids above.
	 */
	private final static int SHOW_STDATAPICK = 0;/*------调用日期选择显示的ID:开始时间-----*/ 
	private final static int SHOW_ETDATAPICK = 2;/*------调用日期选择显示的ID:结束时间-----*/ 
	
	/**
	 * Nothing in this class changes it, so each region load tries to put its wheel on the stored
	 * province, city or district id.
	 */
	private boolean isEdit = true;
	/**
	 * Parent id that initAddressPData sends to fetch the top-level (province) list.
	 */
	private String parent_id = "1";

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread. The submit thread sends 0 when the server code is "ok"
     * and 1 on any other reply. Both cases dismiss the progress dialog shown before the thread
     * started, which is the only place it is dismissed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
            case 0://编辑成功
                progressDialog.dismiss();
                Toast.makeText(mActivity, "编辑成功", Toast.LENGTH_LONG).show();
                finish();
            	break;
            	
            case 1://编辑失败
                progressDialog.dismiss();
                Toast.makeText(mActivity, "编辑失败", Toast.LENGTH_LONG).show();
            	break;
            }
        }
    };
    /**
     * Tells the shared mDateSetListener whether to write the start or the end date. The date-field
     * clicks set it before opening the picker.
     */
    boolean isStartTime = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianji_cpsc);
		mActivity  = SellerGoodsGLBJActivity.this;		
		goods_id = this.getIntent().getStringExtra("goods_id");
		initView();
		dealOrder(goods_id);
		
		initTopBar();
		// 获取当前时间
		final Calendar c = Calendar.getInstance();
		stYear = c.get(Calendar.YEAR);
		stMonth = c.get(Calendar.MONTH);
		stDay = c.get(Calendar.DAY_OF_MONTH);
		etYear = c.get(Calendar.YEAR);
		etMonth = c.get(Calendar.MONTH);
		etDay = c.get(Calendar.DAY_OF_MONTH);
		// Writes today into stime/etime and both date fields. A successful detail callback then
		// overwrites them with the stored times.
		setDateTime();
	}
	
	/**
	 * Sets up the top bar: the left image closes the screen, and the right text "提交" validates the
	 * form and submits it.
	 */
	private void initTopBar(){
		View view = findViewById(R.id.topbar_product_uploading);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击键盘上的完成后要执行的代码，令光标失去焦点，相当于隐藏软键盘
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                v.requestFocusFromTouch();
                
				// Reads every editable field again, so any edits replace the values the detail
				// load stored.
				goods_name = sc_spmc.getText().toString();
				market_price = sc_scjg.getText().toString();
				shop_price = sc_dhxj.getText().toString();
				integral = sc_jfdh.getText().toString();
				goods_number = sc_kczl.getText().toString();
				exchange_count_number = sc_dhcs.getText().toString();
				exchange_max_number = sc_dcdh.getText().toString();
				province_name = sc_dhdq_sheng.getText().toString();
				city_name = sc_dhdq_shi.getText().toString();
				district_name = sc_dhdq_qu.getText().toString();
				goods_desc = sc_webview_cpxq.getText().toString();
				// Checks run in this order, and the first empty value only shows a toast; nothing
				// is sent until all pass.
				if("".equals(goods_name)){
					Toast.makeText(mActivity, "请输入商品名称", Toast.LENGTH_LONG).show();
				}else if("".equals(cat_id)){
					Toast.makeText(mActivity, "请选择分类", Toast.LENGTH_LONG).show();
				}else if("".equals(market_price)){
					Toast.makeText(mActivity, "请输入市场价格", Toast.LENGTH_LONG).show();
				}else if("".equals(shop_price)){
					Toast.makeText(mActivity, "请输入兑换现金", Toast.LENGTH_LONG).show();
				}else if("".equals(integral)){
					Toast.makeText(mActivity, "请输入兑换积分", Toast.LENGTH_LONG).show();
				}else if("".equals(goods_number)){
					Toast.makeText(mActivity, "请输入库存量", Toast.LENGTH_LONG).show();
				}else if("".equals(stime)){
					Toast.makeText(mActivity, "请选择活动开始时间", Toast.LENGTH_LONG).show();
				}else if("".equals(etime)){
					Toast.makeText(mActivity, "请选择活动结束时间", Toast.LENGTH_LONG).show();
				}else if("".equals(exchange_count_number)){
					Toast.makeText(mActivity, "请输入兑换次数", Toast.LENGTH_LONG).show();
				}else if("".equals(exchange_max_number)){
					Toast.makeText(mActivity, "请输入单次兑换", Toast.LENGTH_LONG).show();
				}else if("".equals(province)){
					Toast.makeText(mActivity, "请选择省", Toast.LENGTH_LONG).show();
				}else if("".equals(city)){
					Toast.makeText(mActivity, "请选择市", Toast.LENGTH_LONG).show();
				}else if("".equals(district)){
					Toast.makeText(mActivity, "请选择区", Toast.LENGTH_LONG).show();
				}else if(Float.valueOf(Contant.getLongTime(etime+" 00:00:00")) < Float.valueOf(Contant.getLongTime(stime+" 00:00:00"))){
					Toast.makeText(mActivity, "结束时间不能小于开始时间", Toast.LENGTH_LONG).show();
				}else if(etime.equals(stime)){
					Toast.makeText(mActivity, "结束时间不能和开始时间是同一天", Toast.LENGTH_LONG).show();
				}else{
					// Not cancelable, so the user waits until the handler dismisses it after the
					// request ends.
					progressDialog = ProgressDialog.show(mActivity, null, "正在加载");
	                progressDialog.setCancelable(false);
					// The HTTP post runs off the UI thread, and its result is reported back only
					// through handler messages.
					new Thread() {
						@Override
		                public void run() {
							// Field names the server's goods_submit action expects. "goods_price"
							// carries the cash value from sc_dhxj.
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("act", "goods_submit");
							params.put("goods_id", goods_id);
							params.put("goods_name", goods_name);
							params.put("cat_id", cat_id);
							params.put("brand_id", brand_id);
							params.put("market_price", market_price);
							params.put("goods_number", goods_number);
							params.put("goods_desc", goods_desc);
							params.put("goods_price", shop_price);
							params.put("exchange_integral", integral);
							params.put("exchange_max_number", exchange_max_number);
							params.put("exchange_count_number", exchange_count_number);
							params.put("province", province);
							params.put("city", city);
							params.put("district", district);
							params.put("province_name", province_name);
							params.put("city_name", city_name);
							params.put("district_name", district_name);
							params.put("shop_id", shop_id);
							params.put("exchange_start_time", stime);
							params.put("exchange_end_time", etime);
							params.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
							// srcPath is filled in by setPicToView() once the cropped picture has
							// been saved, so "1" tells the server a new image file comes with
							// the request.
							if(CkxTrans.isNull(srcPath)){
								params.put("img_update", "0");
							}else{
								params.put("img_update", "1");
							}
							// post returns the trimmed response body, or null if any exception was
							// thrown while sending or reading.
							String result = post(HttpUtil.BASE_URL + "new_dealer.php", params, srcPath);
							System.out.println("result" + result);
							
			                // A null or empty reply counts as failure, the same as a reply whose
			                // code is not "ok".
			                if (result != null && !"".equals(result)) {
			                    resultMap = CkxTrans.getMap(result);
			                    if ("ok".equals(resultMap.get("code") + "")) {
			                        handler.sendEmptyMessage(0);
			                    } else {
			                        handler.sendEmptyMessage(1);
			                    }
			                } else {
			                    handler.sendEmptyMessage(1);
			                }
			            }
					}.start();
					
				}
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("产品上传");
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		bianji_cpsc_item = (LinearLayout)findViewById(R.id.bianji_cpsc_item);
		bianji_cpsc_itemtwo = (LinearLayout)findViewById(R.id.bianji_cpsc_itemtwo);
		bianji_cpsc_itemthree = (LinearLayout)findViewById(R.id.bianji_cpsc_itemthree);
		radio0 = (RadioButton)findViewById(R.id.bianji_jbxxtwo);
		radio0.setOnClickListener(this);
		radio1 = (RadioButton)findViewById(R.id.bianji_tpsctwo);
		radio1.setOnClickListener(this);
		radio2 = (RadioButton)findViewById(R.id.bianji_xxxxtwo);
		radio2.setOnClickListener(this);
		
		shangchuantupian = (ImageButton)findViewById(R.id.bianji_sctp);//上传图片按钮
		sc_spmc = (EditText)findViewById(R.id.bianji_sc_spmc);//商品名称
		sc_spfl = (EditText)findViewById(R.id.bianji_sc_spfl);//商品分类
		sc_scjg = (EditText)findViewById(R.id.bianji_sc_scjg);//市场价格
		sc_dhxj = (EditText)findViewById(R.id.bianji_sc_dhxj);//兑换现金
		sc_jfdh = (EditText)findViewById(R.id.bianji_sc_jfdh);//积分兑换
		sc_kczl = (EditText)findViewById(R.id.bianji_sc_kczl);//库存总量
		sc_dhcs = (EditText)findViewById(R.id.bianji_sc_dhcs);//兑换次数
		sc_dcdh = (EditText)findViewById(R.id.bianji_sc_dcdh);//单次兑换
		sc_dhdq_sheng = (TextView)findViewById(R.id.bianji_sc_dhdq_sheng);
		sc_dhdq_shi = (TextView)findViewById(R.id.bianji_sc_dhdq_shi);
		sc_dhdq_qu = (TextView)findViewById(R.id.bianji_sc_dhdq_qu);
		sc_st = (EditText)findViewById(R.id.bianji_sc_st);//开始时间
		sc_et = (EditText)findViewById(R.id.bianji_sc_et);//结束时间
		sc_webview_cpxq = (EditText)findViewById(R.id.bianji_sc_webview_cpxq);//产品详情
		bianji_cxsc = (TextView)findViewById(R.id.bianji_cxsc);//重新上传按钮
		linear_address = (LinearLayout)findViewById(R.id.linear_address);//地址按钮
		linear_address.setOnClickListener(this);
		
		shangchuantupian.setOnClickListener(this);
		sc_spfl.setOnClickListener(this);
		sc_st.setOnClickListener(this);
		sc_et.setOnClickListener(this);
		bianji_cxsc.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Three radio buttons switch which of the three tab layouts is visible. The other ids open
		// the pickers.
		switch (v.getId()) {
		case R.id.bianji_jbxxtwo:
			status = 1;
			bianji_cpsc_item.setVisibility(View.VISIBLE);
			bianji_cpsc_itemtwo.setVisibility(View.GONE);
			bianji_cpsc_itemthree.setVisibility(View.GONE);
			break;
		case R.id.bianji_tpsctwo:
			status = 2;
			bianji_cpsc_item.setVisibility(View.GONE);
			bianji_cpsc_itemtwo.setVisibility(View.VISIBLE);
			bianji_cpsc_itemthree.setVisibility(View.GONE);
			// With no new cropped picture, the picture tab shows the server thumbnail, or the
			// default image when the thumbnail is empty.
			if(srcPath == null || "".equals(srcPath)){
					if(!"".equals(goods_thumb)){
						ImageLoaderManager manager = new ImageLoaderManager(mActivity);
					    manager.setViewImage(shangchuantupian, goods_thumb, R.drawable.img_default);
					}else{
						shangchuantupian.setImageResource(R.drawable.img_default);
					}
			}
			break;
		case R.id.bianji_xxxxtwo:
			status = 3;
			bianji_cpsc_item.setVisibility(View.GONE);
			bianji_cpsc_itemtwo.setVisibility(View.GONE);
			bianji_cpsc_itemthree.setVisibility(View.VISIBLE);
			break;
		case R.id.bianji_sc_spfl://弹出框选择商品分类
			// A second tap on the category field closes an open popup instead of creating another.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				// Passing 0 makes the popup fill its list with the fixed categories.
				initmPopupWindowView(0);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
			
		case R.id.linear_address://弹出框选择地址
			showAddressDialog();
			break;
		case R.id.bianji_sc_st://开始时间
			isStartTime =true;
			// The date dialog is opened through dateandtimeHandler instead of directly, and the
			// message's what picks the dialog.
			Message sc_st_msg = new Message();
	        if (sc_st.equals((EditText) v)){
	        	sc_st_msg.what = SHOW_STDATAPICK;
	        }
	        dateandtimeHandler.sendMessage(sc_st_msg);
			break;
		case R.id.bianji_sc_et://结束时间
			isStartTime = false;
			Message sc_et_msg = new Message();
	        if (sc_et.equals((EditText) v)){
	        	sc_et_msg.what = SHOW_ETDATAPICK;
	        }
	        dateandtimeHandler.sendMessage(sc_et_msg);
			break;
		case R.id.bianji_cxsc://重新上传
			// Shows the camera/gallery chooser at the bottom of the root layout. Its buttons are
			// handled by itemsOnClick.
			menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
	    	//显示窗口
	    	menuWindow.showAtLocation((View) mActivity.findViewById(R.id.bianji_cpsc), 
	                                   Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		}
	}
	
	
	/*
     * post上传
     */
    public static String post(String actionUrl, HashMap<String,String> params, String filename){
    	System.out.println(actionUrl+params);
    	try {
            String BOUNDARY = "--------------et567z"; //数据分隔线
            String MULTIPART_FORM_DATA = "Multipart/form-data";

            URL url = new URL(actionUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //url连接点
            conn.setDoInput(true);//允许输入
            conn.setDoOutput(true);//允许输出
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
            
            //首先组拼文本类型的参数
            StringBuilder sb = new StringBuilder();
            // Each part is a boundary line, a Content-Disposition header naming the field, a blank
            // line, then the value. A null value is written as the text "null" by StringBuilder.
            for (Entry<String,String> entry : params.entrySet()) {
            	 	sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""+ entry.getKey() + "\""+"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
           
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // The text parts are encoded with the platform default charset from String.getBytes().
            outStream.write(sb.toString().getBytes());//发送文本格式数据
            //发送文件
            if(!"".equals(filename)){
            	//发送文件数据
                StringBuilder split = new StringBuilder();
                split.append("--");
                split.append(BOUNDARY);
                split.append("\r\n");
                // Only the name after the last slash is sent, for example "/a/b/123.jpg" becomes
                // "123.jpg".
                split.append("Content-Disposition: form-data;name=\"img\";filename=\""+filename.substring(filename.lastIndexOf("/") + 1)+"\"\r\n");
                split.append("Content-Type: image/jpeg\r\n\r\n");
                System.out.println(split.toString());
                outStream.write(split.toString().getBytes());
                if(null != filename && !filename.equals("")){
                    //把文件以流的方式推入到url中
                    byte[] content = readFileImage(filename);
                    outStream.write(content, 0, content.length);
                 }
                
                outStream.write("\r\n".getBytes());
            }
            //请求结束标志
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            outStream.write(end_data);
            
            outStream.flush();      
            //读取响应内容
            InputStream is = conn.getInputStream();
            StringBuffer b = new StringBuffer();
            int ch;
            while((ch = is.read())!=-1){
                b.append((char)ch);
            }
            outStream.close();         
            conn.disconnect();
            return b.toString().trim();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return null;
    }
    
    
	/**
     * 图片转化成二进制流
     * @param filename
     * @return
     * @throws IOException
     */
    public  static byte[] readFileImage(String filename)throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                new FileInputStream(filename));
        int len = bufferedInputStream.available();
        byte[] bytes = new byte[len];
        int r = bufferedInputStream.read(bytes);
        if (len != r) {
            bytes = null;
            throw new IOException("IOException");
        }
        bufferedInputStream.close();
        return bytes;
    }
	
	/**
	 * poputWindow控件初始化，并设置点击外部自动消失
	 */
	public void initmPopupWindowView(final int status) {
		// 获取自定义布局文件popview_item的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
		popupwindow = new PopupWindow(customView, 250, LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		// The list view id comes from the shared popup layout; here it lists categories.
		pop_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		if(status == 0){
			loadKindData();
		}
		
	}
	ListView pop_lv;
	
	/**
     * popwindowList商品分类
     */
    private void loadKindData() {
		mEntities = new ArrayList<JFExchangeEntity>();
		JFExchangeEntity e0 = new JFExchangeEntity();
		e0.setCat_id("479");
		e0.setCat_name("丽人");
		mEntities.add(e0);
		JFExchangeEntity e1 = new JFExchangeEntity();
		e1.setCat_id("480");
		e1.setCat_name("课程");
		mEntities.add(e1);
		JFExchangeEntity e2 = new JFExchangeEntity();
		e2.setCat_id("481");
		e2.setCat_name("美食");
		mEntities.add(e2);
		JFExchangeEntity e3 = new JFExchangeEntity();
		e3.setCat_id("482");
		e3.setCat_name("生活");
		mEntities.add(e3);
		JFExchangeEntity e4 = new JFExchangeEntity();
		e4.setCat_id("483");
		e4.setCat_name("文化");
		mEntities.add(e4);
		JFExchangeEntity e5 = new JFExchangeEntity();
		e5.setCat_id("484");
		e5.setCat_name("教育");
		mEntities.add(e5);
		JFExchangeEntity e6 = new JFExchangeEntity();
		e6.setCat_id("485");
		e6.setCat_name("门票");
		mEntities.add(e6);
		JFExchangeEntity e7 = new JFExchangeEntity();
		e7.setCat_id("487");
		e7.setCat_name("旅游");
		mEntities.add(e7);
		JFExchangeEntity e8 = new JFExchangeEntity();
		e8.setCat_id("488");
		e8.setCat_name("娱乐");
		mEntities.add(e8);
		JFExchangeEntity e9 = new JFExchangeEntity();
		e9.setCat_id("705");
		e9.setCat_name("酒店");
		mEntities.add(e9);
		JFExchangeEntity e10 = new JFExchangeEntity();
		e10.setCat_id("706");
		e10.setCat_name("咨询");
		mEntities.add(e10);
		JFExchangeEntity e11 = new JFExchangeEntity();
		e11.setCat_id("707");
		e11.setCat_name("家居");
		mEntities.add(e11);
		kindAdapter = new PersonSellerScAdapter(mActivity, mEntities);
		pop_lv.setAdapter(kindAdapter);
		pop_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sc_spfl.setText(mEntities.get(arg2).getCat_name());
				cat_id = mEntities.get(arg2).getCat_id();
				popupwindow.dismiss();
			}
		});
	}
    
    private LinearLayout linear_address;

    /**
     * 弹出地址框
     */
    private void showAddressDialog() {
			address_dialog = new Dialog(mActivity, R.style.myDialogTheme);
			View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null);
			LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
			TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
			TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);

			// Cities and districts are first loaded for fixed parent ids. They are loaded again
			// when the wheel above them finishes scrolling, and districts also follow each city load.
			initAddressPData();
			initAddressCData("2");
			initAddressDData("52");

			address_category_p = new WheelView(mActivity);
			// Only the province wheel wraps around; the city and district wheels stop at their
			// ends.
			address_category_p.setCyclic(true);
			address_category_p.setVisibleItems(5);
			address_category_c = new WheelView(mActivity);
			address_category_c.setVisibleItems(5);
			address_category_d = new WheelView(mActivity);
			address_category_d.setVisibleItems(5);
			// Weight 1 on each of the three wheels splits the dialog width evenly between them.
			LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			lp1.weight=1;
			LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			lp2.weight=1;
			LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			lp3.weight=1;
			dia_ll.addView(address_category_p,lp1);
			dia_ll.addView(address_category_c,lp2);
			dia_ll.addView(address_category_d,lp3);
			
			address_category_p.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Scrolling the province reloads the cities; the districts of the selected city
					// are loaded once the city list arrives.
					initAddressCData(list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id")+"");
				}
			});
			
			address_category_c.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Scrolling the city wheel reloads only the districts; the province and city
					// lists stay as they are.
					initAddressDData(list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id")+"");
				}
			});

			btn_dismis.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					address_dialog.dismiss();
				}
			});
			
			btn_commit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// If a list is not loaded yet or a position is out of range, the exception is
					// printed. The earlier ids and labels then stay as they were, and the dialog
					// still closes.
					try {
						province = list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id")+ "";
						city = list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id")+ "";
						district = list_map_address_d.get(address_category_d.getCurrentItem()).get("region_id")+ "";
						sc_dhdq_sheng.setText(list_map_address_p.get(address_category_p.getCurrentItem()).get("region_name")+ "");
						sc_dhdq_shi.setText(list_map_address_c.get(address_category_c.getCurrentItem()).get("region_name")+ "");
						sc_dhdq_qu.setText(list_map_address_d.get(address_category_d.getCurrentItem()).get("region_name")+ "");
					}catch (Exception e) {
						e.printStackTrace();
					}
					address_dialog.dismiss();
				}
			});
			address_dialog.setContentView(layout);
		address_dialog.show();
	}
    
    
    /**
	 * 省份数据初始化
	 */
	private void initAddressPData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService
						.getInstance()
						.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
			}

		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {

					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						// The "data" value of the reply is parsed again as a list of region maps.
						// A null list leaves the wheel unchanged.
						list_map_address_p = CkxTrans.getList(reuslt_map.get("data") + "");
						if (list_map_address_p != null) {
							address_adapter_p = new CommenAddressWheelAdapter(list_map_address_p);
							address_category_p.setAdapter(address_adapter_p);
							if (isEdit) {
								selectPosition(list_map_address_p,province,address_category_p);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, false);
	}

	Bitmap photo;
	
	/**
	 * Loads cities for the given parent id, which shadows the parent_id field. After positioning
	 * the wheel on the stored city, it starts a district load for whichever city is now current,
	 * so the district wheel follows the city.
	 */
	private void initAddressCData(final String parent_id) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService
						.getInstance()
						.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_address_c = CkxTrans.getList(reuslt_map.get("data") + "");
						if (list_map_address_c != null) {
							address_adapter_c = new CommenAddressWheelAdapter(list_map_address_c);
							address_category_c.setAdapter(address_adapter_c);
							if (isEdit) {
								selectPosition(list_map_address_c,city,address_category_c);
							}
							initAddressDData(list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id")+"");
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}

	/**
	 * Loads the districts under the given city id into the district wheel and positions it on the
	 * stored district id.
	 */
	private void initAddressDData(final String parent_id) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService
						.getInstance()
						.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_address_d = CkxTrans.getList(reuslt_map.get("data") + "");
						if (list_map_address_d != null) {
							address_adapter_d = new CommenAddressWheelAdapter(list_map_address_d);
							address_category_d.setAdapter(address_adapter_d);
							if (isEdit) {
								selectPosition(list_map_address_d,district,address_category_d);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}
	
	/**
	 * 根据ID选中地区
	 * @param place_city_id
	 */
	private void selectPosition(List<Map> list_map,String place_city_id,WheelView wv) {
		for ( int i=0;i<list_map.size();i++  ) {
			if(place_city_id.equals(list_map.get(i).get("region_id")+"")){
				wv.setCurrentItem(i);
			}
		}
	}
	
	
	
	/**
	 * 异步获取商品详情并填充界面
	 */
	public void dealOrder(final String goods_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = postGetSellerOrderList(goods_id, HttpUtil.BASE_URL + "new_dealer.php");
				return result;
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				if (result != null) {
					try {
						Map map = CkxTrans.getMap(result);
						if("ok".equals(map.get("code") + "")){
							Map contentMap = CkxTrans.getMap(map.get("data") + "");
							goods_name = contentMap.get("goods_name")+"";
							cat_id = contentMap.get("cat_id")+"";
							goods_thumb = contentMap.get("goods_img")+"";
							market_price = contentMap.get("market_price")+"";
							shop_price = contentMap.get("goods_price")+"";
							integral = contentMap.get("exchange_integral")+"";
							goods_number = contentMap.get("goods_number")+"";
							exchange_count_number = contentMap.get("exchange_count_number")+"";
							exchange_max_number = contentMap.get("exchange_max_number")+"";
							province = contentMap.get("province")+"";
							city = contentMap.get("city")+"";
							district = contentMap.get("district")+"";
							province_name = contentMap.get("province_name")+"";
							city_name = contentMap.get("city_name")+"";
							district_name = contentMap.get("district_name")+"";
							goods_desc = contentMap.get("goods_desc")+"";
							sc_webview_cpxq.setText(goods_desc);
							brand_id = contentMap.get("brand_id")+"";
							shop_id = contentMap.get("shop_id")+"";
							
						
							sc_spmc.setText(goods_name);
							// The field shows the category name looked up from the id, not the id
							// itself.
							sc_spfl.setText(getSPkind(contentMap.get("cat_id")+""));
							sc_scjg.setText(market_price);
							sc_dhxj.setText(shop_price);
							sc_jfdh.setText(integral);
							sc_kczl.setText(goods_number);
							
							// The stored times arrive as seconds since the epoch. Only the first
							// ten characters (yyyy-MM-dd) are shown, but stime/etime keep the full
							// text until a picker replaces them.
							stime = getStrTime(contentMap.get("exchange_start_time")+"");
							etime = getStrTime(contentMap.get("exchange_end_time")+"");
							sc_st.setText(stime.substring(0,10));
							sc_et.setText(etime.substring(0,10));
							sc_dhcs.setText(exchange_count_number);
							sc_dcdh.setText(exchange_max_number);
							sc_dhdq_sheng.setText(province_name);
							sc_dhdq_shi.setText(city_name);
							sc_dhdq_qu.setText(district_name);
							
						}else{
							Toast.makeText(mActivity, map.get("message") + "", Toast.LENGTH_LONG).show(); 
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}, true);
	}

	/**
	 * Posts act=goods_getinfo with the goods id and user id through HttpUtil.postRequest. It
	 * returns null when any exception is thrown.
	 */
	public String postGetSellerOrderList(String goods_id, String loadUrl) {

		String result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "goods_getinfo");
		params.put("goods_id", goods_id);
		
		params.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
		try {
			result = HttpUtil.postRequest(loadUrl, params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 时间
	 */
	Handler dateandtimeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			case SHOW_STDATAPICK:
				showDialog(STDATE_DIALOG_ID);
				break;
			case SHOW_ETDATAPICK:
				showDialog(ETDATE_DIALOG_ID);
				break;
			}
		}
	};
	
	/**
	 * Sets both dates to today and writes them out, so stime and etime hold values before the user
	 * opens a picker.
	 */
	private void setDateTime()
	{
		final Calendar c = Calendar.getInstance();
		stYear = c.get(Calendar.YEAR);
		stMonth = c.get(Calendar.MONTH);
		stDay = c.get(Calendar.DAY_OF_MONTH);
		etYear = c.get(Calendar.YEAR);
		etMonth = c.get(Calendar.MONTH);
		etDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay(true);
		updateDateDisplay(false);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
		case STDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this,mDateSetListener, stYear, stMonth, stDay);
			break;

		case ETDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, etYear, etMonth, etDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{

		case STDATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(stYear, stMonth, stDay);
			break;
		case ETDATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(etYear, etMonth, etDay);
			break;
		}
	}

	/*------DatePickerDialog日期选择回调--开始/结束时间-------*/  
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in the start or end fields according to isStartTime, then redraws
		// only that field.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			
			if(isStartTime){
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
	 * 更新日期显示
	 */
	private void updateDateDisplay(boolean isStartTime)
	{
		StringBuilder str;
		if(isStartTime){
			str = new StringBuilder().append(stYear)
					.append("-").append((stMonth + 1) < 10 ? "0" + (stMonth + 1) : (stMonth + 1)).append("-")
					.append((stDay < 10) ? "0" + stDay : stDay);
			stime = str.toString();
			sc_st.setText(str);
		}else{
			StringBuilder  etr = new StringBuilder().append(etYear)
					.append("-").append((etMonth + 1) < 10 ? "0" + (etMonth + 1) : (etMonth + 1)).append("-")
					.append((etDay < 10) ? "0" + etDay : etDay);
			etime = etr.toString();
			sc_et.setText(etr);
		}
		
	}
	
	/**
	 * Maps a category id to its display name. "0" gives the placeholder "分类", and an empty or
	 * unknown id gives "".
	 */
	public String getSPkind(String cat_id){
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
    
    /*
     * 时间戳转换成字符窜
     */
    public static String getStrTime(String cc_time){
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       String re_StrTime = null;
       //例如：cc_time=1291778220
       long lcc_time = Long.valueOf(cc_time);
       re_StrTime = sdf.format(new Date(lcc_time*1000L));
       return re_StrTime;
    }
    
	
	/*--------图片上传--------*/
	private static final int CAMERA_REQUEST_CODE = 1;			/*-----相机拍照请求码--*/
	private static final int IMAGE_REQUEST_CODE = 0;           /*-----相册选图请求码--*/
	private static final int RESULT_REQUEST_CODE = 2;		/*-----裁剪结果请求码---*/
	SelectPicPopupWindow menuWindow; 							/*自定义的弹出框类*/
	/**
	 * Seconds-based name shared by the camera output file, the camera result handler and
	 * setPicToView, so all three use the same cache file.
	 */
	private String photoName;
	/**
	 * Empty until a cropped picture is saved. Submit checks it to decide img_update and whether to
	 * attach the file.
	 */
	String srcPath = "";
	
	/**
	 * The file name is the current time in seconds, so two picks in the same second use the same
	 * cache path. srcPath is set only after the cropped picture has been saved.
	 */
	public String creatTimestamp(){
		Long tsLong = System.currentTimeMillis()/1000;
		String ts = tsLong.toString();
		photoName = ts;
		String path = AppContext.getCachePath(getApplicationContext()).toString()+ "/"+photoName+".jpg";
		System.out.println(path);
		System.out.println(ts);
		return ts;
	}
	
	private OnClickListener  itemsOnClick = new OnClickListener(){

		// Closes the chooser and takes a new timestamp name before launching the camera or the
		// gallery.
		public void onClick(View v) {
			menuWindow.dismiss();
			creatTimestamp();
			switch (v.getId()) {
			//点击拍照按钮
				case R.id.btn_take_photo:
					/*----------------------相机拍照上传-------------------*/
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full-size picture straight to the cache file, so its
					// result intent is not read.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, 
							Uri.fromFile(
									new File(AppContext.getCachePath(getApplicationContext()).toString()+ "/"+photoName+".jpg")));
								startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE); 
				break;
		
				case R.id.btn_pick_photo:
					/*----------------------相册选择原图上传-------------------*/
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null); 
					// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png"等的类型          
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE); 
					break;
			}
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED)
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
				
				// A gallery pick returns the chosen image's URI in the intent data.
				startPhotoZoom(data.getData()); 
			break;
		
		case CAMERA_REQUEST_CODE: 
				
				startPhotoZoom(Uri.fromFile(new File(AppContext.getCachePath(getApplicationContext()).toString()+ "/"+photoName+".jpg"))); 
				
			break;
		case RESULT_REQUEST_CODE:
			
			if (data != null) {			
			setPicToView(data);		
			}
			
			break;
			default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 裁剪图片方法实现
	 * uri指定源文件的地址
	 */
	public void startPhotoZoom(Uri uri) {		
	Intent intent = new Intent("com.android.camera.action.CROP");			
	intent.setDataAndType(uri, "image/*");	
	// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  		
	intent.putExtra("crop", "true");			
	// aspectX aspectY 是宽高的比例 		
	intent.putExtra("aspectX", 1);		
	intent.putExtra("aspectY", 1);		
	// 设置要裁剪的宽高		
	intent.putExtra("outputX", 300);  		
	intent.putExtra("outputY", 300); 		
	intent.putExtra("return-data", true);		
	startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/*----------------------上传图片展示-------------------*/
	private void setPicToView(Intent data) {		
	Bundle extras = data.getExtras(); 
	if (extras != null){ 
	photo = extras.getParcelable("data");
	
	// 在缓存目录创建图片文件
	File f = new File(AppContext.getCachePath(getApplicationContext()).toString()+ "/"+photoName+".jpg"); 
	
	try {
		f.createNewFile();
	} catch (IOException e1) {
		e1.printStackTrace();
		
	}
	FileOutputStream fOut = null; 
	try {
		fOut = new FileOutputStream(f);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}  
	
	//将bitmap写入文件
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
	// Setting srcPath here is what makes the next submit send img_update=1 and attach this file.
	srcPath = f.getPath();
	shangchuantupian.setImageBitmap(photo);
	} 

}
}
