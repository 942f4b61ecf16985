/*
 * Shows one shop's location on a Baidu map, taking coordinates, name and address as string extras
 * from the launching intent. onCreate parses the coordinates, drops a draggable marker there,
 * shows an info window with the shop name above it, zooms in and animates the map to the point,
 * and renders the address below. The map SDK must be initialised before the layout that holds the
 * MapView is inflated. The activity's resume, pause and destroy callbacks are forwarded to the
 * MapView so the map follows the activity's lifecycle.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 
 * 商家地图地址定位页
 * 
 */
public class ShopMapActivity extends Activity{
	private TopBarManager mTopBarManager;  
	Activity mActivity;
	MapView mMapView = null;
	
	private BaiduMap mBaiduMap;
	private String name,address;
	/**
	 * 经度 纬度
	 */
	private String lng,lat;  
	/**
	 * Parsed coordinates; they stay at 0.0 when the matching extra is missing or cannot be parsed,
	 * so the marker then sits at latitude 0, longitude 0.
	 */
	private double  d_lng,d_lat;  
	
	private TextView tv_home_shopmap;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		//注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_tabar_home_shopmap);
		
		//获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		
		this.initTopBar();
		
	    Intent intent = getIntent();
	    lng = intent.getStringExtra("lng"); 
	    lat = intent.getStringExtra("lat"); 
	    name = intent.getStringExtra("name");
	    address = intent.getStringExtra("address");
		
	    // Both parses share one try block, so a failure on lng skips lat as well; for lng "abc"
	    // and lat "30.5" both stay 0.0, while for lng "120.1" and lat "x" d_lng is 120.1 and d_lat
	    // is 0.0.
	    try {
			if (!CkxTrans.isNull(lng)) {			
					d_lng = Double.valueOf(lng);
				}
				if (!CkxTrans.isNull(lat)) {
					d_lat = Double.valueOf(lat);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		/**
		 * 初始化地图控件
		 */
        mBaiduMap = mMapView.getMap(); 
        
        // LatLng takes latitude first, so d_lat comes before d_lng even though the extras are read
        // in the opposite order.
        LatLng point = new LatLng(d_lat,d_lng);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
		    .fromResource(R.drawable.icon_marka);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(true);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	    // This sets only the zoom level; centring on the shop happens further down through an
	    // animated move to the same point.
	    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
		 
	    // A plain Button serves as the info window's content, with the location_tip drawable as
	    // its background and the shop name as its label.
	    Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.location_tip);
        button.setText(name);
        button.setTextColor(CkxTrans.parseToColor("#000000"));
        //定义用于显示该InfoWindow的坐标点
        LatLng pt = new LatLng(d_lat,d_lng);
        // -47 距离地理位置 距离  上面
        //创建InfoWindow
        InfoWindow  mInfoWindow = new InfoWindow(button, pt, -47);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
		
		// 定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        
        //改变地图状态
        mBaiduMap.animateMapStatus(u);
        
        tv_home_shopmap = (TextView) findViewById(R.id.tv_home_shopmap);
        // The bold heading and the address are separated by two line breaks and rendered through
        // Html.fromHtml so the font markup takes effect.
        tv_home_shopmap.setText(Html.fromHtml("<font color='#373737'><b>乘车路线</b></font>"
				+"<br/><br/>"+address));

	}
    
    /**
	 * 初始化头部控件
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home_othershop_map);
		// The top bar's left image closes the screen, its right image is hidden and its title
		// comes from the shopaddress string.
		mTopBarManager = new TopBarManager(view, this);  
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.shopaddress);
	} 
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
    }
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}
}
