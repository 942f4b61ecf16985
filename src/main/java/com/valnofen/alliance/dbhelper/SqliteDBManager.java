/*
 * Opens a SQLite database through either an external-storage helper, when external storage is
 * mounted at construction, or the app-private SQLiteOpenHelper, and forwards their create and
 * upgrade callbacks to the subclass's onCreateDB and onUpgradeDB. The constructor picks the
 * helper, then looks the given table up in sqlite_master and calls onCreateDB itself when it is
 * missing, so subclass schema code must cope with an existing database. Both getters cache a
 * single SQLiteDatabase in mDatabase and hand it back while it is open; once a caller closes it,
 * the next getter call reopens it through the chosen helper.
 */
package com.valnofen.alliance.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public abstract class SqliteDBManager {

	private SQLiteDatabase mDatabase;
	private MySqliteOpenHelperForSdCard mySqliteOpenHelperForSdCard = null;// 自定义的sd卡数据库
	private MySqliteOpenHelper mySqliteOpenHelper = null;// 这是手机数据库

	// SD卡是否存在
	private boolean isSDCardExist = checkSDcardExist();

	/**
	 * The storage check is made once per instance, so exactly one of the two helper fields is
	 * non-null and later mount changes do not switch helpers.
	 */
	public SqliteDBManager(Context cxt, String projectName, String databaseName,
			String table_name, int databaseVersion) {// 在构造函数初始化

		// 判断sd卡是否存在
		if (isSDCardExist) {
			mySqliteOpenHelperForSdCard = new MySqliteOpenHelperForSdCard(
					projectName, databaseName, null, databaseVersion);
		} else {
			mySqliteOpenHelper = new MySqliteOpenHelper(cxt, databaseName,
					null, databaseVersion);
		}

		// 判断表是否存在
		if (!tableIsExist(table_name)) {
			if (isSDCardExist) {
				mDatabase = mySqliteOpenHelperForSdCard.getWritableDatabase();

			} else {
				mDatabase = mySqliteOpenHelper.getWritableDatabase();

			}
			// This call runs inside the superclass constructor, before any subclass constructor
			// body or field initializer.
			onCreateDB(mDatabase);
		}
	}

	/**
	 * 当第一次创建数据库的时候，调用该方法</br>
	 * 
	 * @param database
	 */
	public abstract void onCreateDB(SQLiteDatabase database);

	/**
	 * 当数据库需要升级的时候，调用该方法</br>
	 * 注意，数据库的升级版本一定要比原来的版本号要大，不然不会调用该方法
	 * 
	 * @param database
	 * @param oldVersion
	 * @param newVersion
	 */
	public abstract void onUpgradeDB(SQLiteDatabase database, int oldVersion,
			int newVersion);

	/**
	 * 判断是否存在sd卡
	 * 
	 * @return
	 */
	private Boolean checkSDcardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 获取可写数据库 **/
	public synchronized SQLiteDatabase getMyWritableSqliteDataBase() {
		// A read-only cached handle is rejected here, because getMyReadableSqliteDataBase may have
		// stored one.
		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
			return mDatabase;
		}
		if (isSDCardExist) {
			mDatabase = mySqliteOpenHelperForSdCard.getWritableDatabase();
		} else {
			mDatabase = mySqliteOpenHelper.getWritableDatabase();
		}
		return this.mDatabase;
	}

	/** 获取可读数据库 **/
	public synchronized SQLiteDatabase getMyReadableSqliteDataBase() {
		// Any open handle, writable or not, is reused.
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		if (isSDCardExist) {
			mDatabase = mySqliteOpenHelperForSdCard.getReadableDatabase();
		} else {
			mDatabase = mySqliteOpenHelper.getReadableDatabase();
		}
		return this.mDatabase;
	}

	/** 判断表是否存在 **/
	public boolean tableIsExist(String tableName) {

		boolean result = false;
		// A null name returns false without opening the database.
		if (tableName == null) {
			return false;
		}
		try {
			SQLiteDatabase myDataBase = getMyReadableSqliteDataBase();

			String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";
			// The name is trimmed and matched exactly against sqlite_master; any count above 0
			// means the table exists.
			Cursor c = myDataBase.rawQuery(sql, new String[] { tableName.trim() });
			if (c.moveToNext()) {
				int count = c.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			c.close();
			// Closing the shared handle means the next getter call reopens it; any exception is
			// printed and the method reports false.
			myDataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 初始化table的创建的sql语句
	 * 
	 * @param table_name
	 * @param primaryKey_name
	 * @param column_name
	 * @return
	 */
	private String initSqlCreateStatement(String table_name,
			Object primaryKey_name, String[] column_name) {

		// For example table "t", key "id" and columns {"id","name"} give "create table if not
		// exists t(id interger primary key,name varchar)", skipping the column equal to the key.
		StringBuilder sql_create = new StringBuilder();
		sql_create.append("create table if not exists ").append(table_name)
				.append("(").append(primaryKey_name)
				.append(" interger primary key");
		for (int i = 0; i < column_name.length; i++) {
			if (!column_name[i].equals(primaryKey_name)) {
				sql_create.append(",").append(column_name[i]).append(" varchar");
				if (i == column_name.length - 1) {
					sql_create.append(")");
				}
			}
		}
		return sql_create.toString();
	}

	/**
	 * 手机数据库的数据库帮助类
	 */
	private class MySqliteOpenHelper extends SQLiteOpenHelper {

		public MySqliteOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			onCreateDB(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onUpgradeDB(db, oldVersion, newVersion);
		}
	}

	/**
	 * 手机存储卡的数据库帮助类
	 */
	private class MySqliteOpenHelperForSdCard extends

	SQLiteOpenHelperForSDCard {

		public MySqliteOpenHelperForSdCard(String projectName, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(projectName, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			onCreateDB(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onUpgradeDB(db, oldVersion, newVersion);
		}
	}

	private void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any old version below 3 drops privatemessage before the switch runs.
		if (oldVersion < 3) {
			updateDatabaseToVersion3(db);
		}

		switch (oldVersion) {
		case 1:
			// 当sqlite数据库从版本1升级到版本2的时候：
			if (newVersion > 1) {
				db.beginTransaction();
				try {
					upgradeDatabaseToVersion2(db);
					db.setTransactionSuccessful();
				} catch (Throwable ex) {
					// A failure is only logged; endTransaction without setTransactionSuccessful
					// rolls the ALTER back.
					Log.v(this.getClass().toString(), ex.getMessage(), ex);
				} finally {
					db.endTransaction();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从版本1更新到版本2 对数据库的privatemessage表中添加了isnew字段
	 * 
	 * @param db
	 */
	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE privatemessage ADD COLUMN isnew varchar");
	}

	/**
	 * 更新数据库到版本3 删除privatemessage表
	 * 
	 * @param db
	 */
	private void updateDatabaseToVersion3(SQLiteDatabase db) {

		db.execSQL("DROP TABLE IF EXISTS privatemessage");
	}

}
