/*
 * Shows the device's location on a Baidu map and marks nearby dealers. onCreate initialises the
 * SDK before inflating the layout, enables the location layer, registers myListener, configures
 * and starts the LocationClient, and installs the marker click handler. Each location fix moves
 * the location dot; only the first, guarded by isFirstLoc, centres the map at zoom 16 and calls
 * initMdate, which fetches dealers near that point and draws them through addInfosOverlay. Tapping
 * a marker shows an info window with the dealer name read back from the marker.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.valnofen.alliance.home.entity.GPSPonit;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 百度地图
 * 
 */
public class BaiduMapActivity extends Activity
{
	Button button;
	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	public LocationClient locationClient = null;
	BitmapDescriptor mCurrentMarker = null;
	/**
	 * Cleared on the first fix, so later fixes, arriving about every 5000 ms, only update the
	 * location dot.
	 */
	boolean isFirstLoc = true;
	private Activity mActivity;
	private List<OverlayOptions> listOver;
	ArrayList<GPSPonit> list;
	private String latJ;
	private String lngW;
	private double d_lat, d_lng;
	int i;
	GPSPonit[] mGPSPonit;

	/**
	 * Clears the map first, so after the call it holds markers for exactly the given list; the lat
	 * and lng strings go through Double.valueOf, and a non-numeric value such as "null" throws
	 * NumberFormatException.
	 */
	public void addInfosOverlay(List<GPSPonit> infos)
	{
		baiduMap.clear();
		for (GPSPonit info : infos)
		{
			LatLng latLng = new LatLng(Double.valueOf(info.getlat()),
					Double.valueOf(info.getlng()));
			// BitmapDescriptor只要是百度用来创建覆盖物的
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
			// 通过OverlayOptions可以确定这个覆盖物要展示的数据内容
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
					.icon(bitmap).zIndex(5);
			// The cast holds because addOverlay with MarkerOptions yields a Marker, which can
			// carry the extra bundle.
			Marker marker = (Marker) (baiduMap.addOverlay(overlayOptions));
			Bundle bundle = new Bundle();
			// 将info中的所有内容存到bundle中
			bundle.putSerializable("info", info);
			// MarkerOptions中没有增加bundle的地方，但是在marker中可以
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 加载附近商家
	 * 
	 * @param lat
	 * @param lng
	 */
	private void initMdate(final double lat, final double lng)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				// Sends the first fix's coordinates and an empty third argument.
				return HomeRequstService.getInstance().getDealerListUrl(lat, lng, "");
			}
		}, new HttpUtil.UiTask<String>()
		{

			@Override
			public void execute(String t, Exception err)
			{

				try
				{
					if (!CkxTrans.isNull(t))
					{
						// The response is parsed as a top-level list, one map per dealer, with
						// each field turned into a string.
						List<Map> shopAdress = CkxTrans.getList(t);
						list = new ArrayList<GPSPonit>();
						for (int i = 0; i < shopAdress.size(); i++)
						{
							GPSPonit Gpoints = new GPSPonit();
							Gpoints.setlat(shopAdress.get(i).get("lat") + "");
							Gpoints.setlng(shopAdress.get(i).get("lng") + "");
							Gpoints.setDealer_name(shopAdress.get(i).get(
									"dealer_name")
									+ "");
							Gpoints.setDealer_id(shopAdress.get(i).get(
									"dealer_id")
									+ "");
							list.add(Gpoints);
							// Each pass redraws the list built so far, since addInfosOverlay
							// clears the map first; after the last pass every dealer is shown.
							addInfosOverlay(list);
						}
					}
					else
					{
						Toast.makeText(mActivity, "获取附近商家信息失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK has to be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_home_baidu_map);
		mActivity = this;

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());

		// 设置定位监听，当定位成功之后，会自动调用监听器中的onReceiveLocation的方法，通过这个方法中的BDLocation参数能够获取定位数据
		locationClient.registerLocationListener(myListener);
		// locationClient.start()前必须要设置Option
		setLocationOption();
		locationClient.start();

		initMarkerClickEvent();
	}

	/**
	 * 当点击标记的时候，能够弹出对话框来显示信息
	 */
	private void initMarkerClickEvent()
	{
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// The "info" entry is put on every marker by addInfosOverlay, which adds each
				// dealer marker.
				final GPSPonit info = (GPSPonit) marker.getExtraInfo().get(
						"info");
				Button button = new Button(mActivity);
				button.setBackgroundResource(R.drawable.location_tip);
				button.setText(info.getDealer_name());
				button.setTextColor(CkxTrans.parseToColor("#000000"));

				// 获取标记中心点点位置
				LatLng ll = marker.getPosition();
				// 把LatLng ll坐标转化成Point point
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				// 固定Y轴的位置
				p.y -= 47;

				// infoWindow的位置，根据point的位置确定
				LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
				// 创建一个InfoWindow
				InfoWindow mInfoWindow = new InfoWindow(button, llInfo, -47);
				// 显示InfoWindow
				baiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the tap as handled.
				return true;
			}
		});

	}

	public BDLocationListener myListener = new BDLocationListener()
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// mapView is null after onDestroy, so a fix that arrives late is dropped.
			if (location == null || mapView == null)
			{
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			// 首次定位时将地图移到当前位置并加载附近商家
			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, 16);

				// Animates to the fix at zoom 16, then sets zoom 16 again through a fresh map
				// status.
				baiduMap.animateMapStatus(u); // 动画的方式到 地图初始化中心点
 
				baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build())); // 地图缩放级别16
 				// Dealers are loaded once, around the first fix only.
 				initMdate(location.getLatitude(), location.getLongitude());
			}

		}
 
	};

	protected void onDestroy()
	{
		// Location updates stop and the layer is disabled before the MapView is destroyed; mapView
		// is then set to null so the listener's check returns early.
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		super.onDestroy();
		mapView.onDestroy();
		mapView = null;

	};

	@Override
	protected void onResume()
	{
		super.onResume();
		// The MapView is given the activity's resume and pause so it follows the activity's
		// lifecycle.
		mapView.onResume();
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	};

	/**
	 * 定位属性的配置
	 */
	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps

		// 设置坐标类型为百度坐标系
		option.setCoorType("bd09ll");
		// 设置扫描间隔，单位是毫秒
		option.setScanSpan(5000);
		// 设置定位模式为高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置需要返回地址信息
		option.setIsNeedAddress(true);
		// 设置使用设备的方向
		option.setNeedDeviceDirect(true);
		// 为定位客户端制定一个定位信息获取的对象
		locationClient.setLocOption(option);

	}
}
