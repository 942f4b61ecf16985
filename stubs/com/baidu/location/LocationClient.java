package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's LocationClient (a device, not rebuilt here). Once started, it
 * hands each registered listener, on the main thread, a network fix read from the system
 * properties baidu.lat, baidu.lng and baidu.radius (accuracy in metres), and, when the option asks
 * for the address, baidu.city and baidu.addr; then again every scan span until stopped.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		public void run() {
			String city = System.getProperty("baidu.city", "北京市");
			BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
					Double.parseDouble(System.getProperty("baidu.lat", "39.915")),
					Double.parseDouble(System.getProperty("baidu.lng", "116.404")),
					Float.parseFloat(System.getProperty("baidu.radius", "30")),
					option.isNeedAddress ? city : null,
					option.isNeedAddress ? System.getProperty("baidu.addr", city) : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}
}
