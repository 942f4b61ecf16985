/*
 * Plays short sounds through a SoundPool owned by each instance and starts or stops a music
 * service named by a shared action intent, limited to this app's package.
 */
package com.valnofen.alliance.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 铃声管理类
 */
public class AudioMgr {

	public Context context;

    // 启动后台播放铃声的服务（com.angel.Android.MUSIC是服务标示符）
	public static final Intent musicService = new Intent("com.angel.Android.MUSIC");

	/**
	 * 声音播放池，每个AudioMgr一个，release只释放自己的
	 */
	public final SoundPool soundPool = new SoundPool(2,
			AudioManager.STREAM_MUSIC, 0);

	public AudioMgr(Context context) {
		this.context = context;
	}

	/**
	 * 装载音频资源
	 */
	public int loadMusic(int id) {
		// The returned sound ID is what playMusic takes; the pool plays at most two streams at
		// once.
		return soundPool.load(context, id, 1);
	}

	/**
	 * 播放音频资源
	 */
	public int playMusic(int soundId) {
		// Loop -1 repeats until stopped, at normal rate 1; the returned stream ID, not the sound
		// ID, is what SoundPool.stop takes.
		return soundPool.play(soundId, 10f, 10f, 0, -1, 1f);
	}

	/**
	 * 停止播放音频资源
	 */
	public void stopMusic(int soundId) {
		soundPool.stop(soundId);
	}

	/**
	 * 释放音频资源
	 */
	public void release(int soundId) {
		soundPool.unload(soundId);
		// Releases this AudioMgr's own pool; it can no longer play after this call.
		soundPool.release();
	}

	/**
	 * 停止服务
	 */
	public boolean stopMusicService() {
		// Copies the shared intent before setPackage so the static one is never changed.
		return context.stopService(new Intent(musicService).setPackage(context.getPackageName()));
	}

	/**
	 * 开始服务
	 */
	public ComponentName startMusicService() {
		return context.startService(new Intent(musicService).setPackage(context.getPackageName()));
	}
}
