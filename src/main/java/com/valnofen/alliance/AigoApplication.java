package com.valnofen.alliance;

import android.app.Application;

/**
 * 应用对象，全局可取。
 */
public class AigoApplication extends Application {

	private static AigoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AigoApplication getInstance() {
		return instance;
	}
}
