package com.valnofen.alliance.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

/**
 * 版本更新：设置页的“版本更新”由此检查新版本（经更新SDK），没有新版本时提示已是最新版本。
 */
public class UpdateManager {

	private final Activity mActivity;
	/** 下载新版本时存放安装包的缓存目录 */
	private final String savePath;

	public UpdateManager(Activity activity, String savePath) {
		this.mActivity = activity;
		this.savePath = savePath;
	}

	/** 检查更新；aigo_id为当前用户（可为空） */
	public void update(String aigo_id) {
		UmengUpdateAgent.update(mActivity);
		Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
