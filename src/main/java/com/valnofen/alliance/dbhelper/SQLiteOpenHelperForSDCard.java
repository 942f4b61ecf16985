/*
 * Opens a SQLite file in a project folder on external storage and brings its stored schema version
 * to the one passed to the constructor. On the first call it opens the file, runs onCreate or
 * onUpgrade inside one transaction and keeps the handle. Later calls reuse that handle while it
 * stays open, and reads share it.
 */
package com.valnofen.alliance.dbhelper;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * 放在SD卡上的数据库（SD卡根目录/projectName/name）：第一次打开时建表（onCreate），版本变高时升级（onUpgrade）。
 */
public abstract class SQLiteOpenHelperForSDCard {

	private final String mProjectName;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	public SQLiteOpenHelperForSDCard(String projectName, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		mProjectName = projectName;
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), mProjectName);
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, mName).getPath(), mFactory);
		int version = db.getVersion();
		// A stored version of 0 means a fresh file. Any other mismatch goes to onUpgrade, even a
		// downgrade: stored 3 with version 2 calls onUpgrade(db, 3, 2).
		if (version != mNewVersion) {
			db.beginTransaction();
			try {
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mNewVersion);
				}
				db.setVersion(mNewVersion);
				// If onCreate or onUpgrade throws, this line is skipped and endTransaction rolls
				// back. The version stays unchanged and mDatabase is not set, so the next call
				// retries.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		mDatabase = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}
}
