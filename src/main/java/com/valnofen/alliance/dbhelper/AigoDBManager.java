/*
 * Stores app data in one SQLite database opened through the nested DBHelper: a system-config
 * table, per-user QR-code image paths and two separate search-history tables, searchinfo and
 * searchinfo2. Each public method takes a connection from the helper, runs one statement or query
 * and closes that connection; the helper's getters notice the closed handle and reopen on the next
 * call. Writers that must avoid duplicates first call another method of this class, which opens
 * and closes its own connection before the write opens a fresh one. Database name, project name
 * and schema version are read from AppContext.
 */
package com.valnofen.alliance.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valnofen.alliance.util.AppContext;

import java.util.ArrayList;

public class AigoDBManager {
	public static final String TABLE_NAME = "medp_mainapp_systemconfig";
	/**
	 * Created once in the constructor; every query and write goes through its cached connection
	 * getters.
	 */
	private DBHelper mHelper;

	// 字段
	private static final String ID = "id";
	private static final String STYLEKEY = "stylekey";
	private static final String STYLEVALUE = "stylevalue";
	private static final String STYLETITLE = "styletitle";
	private static final String ORDER = "orders";

	private final String[] COLUMN_NAMES = { ID, STYLEKEY, STYLEVALUE,
			STYLETITLE, ORDER };

	public AigoDBManager(Context context) {
		init(context);
	}

	private void init(Context cxt) {
		// The version comes from AppContext as a string, so a non-numeric value makes
		// Integer.valueOf throw NumberFormatException when this manager is constructed.
		mHelper = new DBHelper(cxt, AppContext.getProjectName(cxt),
				AppContext.getDatabaseName(cxt), TABLE_NAME,
				Integer.valueOf(AppContext.getDatabaseVersion(cxt)));
	}

	/**
	 * 按id删除配置表中的数据
	 * 
	 * @param id
	 * @return
	 */
	public long deleteRecordById(int id) {
		long isSuccess = 0;
		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
		// Returns the number of rows deleted, so 0 means no row had that id.
		isSuccess = db.delete(TABLE_NAME, "id=?", new String[] { "" + id });
		db.close();
		return isSuccess;
	}

	/**
	 * 删除表中stylekey包含MO的记录
	 * 
	 * @return
	 */
	public long cleartable() {
		long isSuccess = 0;
		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
		// LIKE with '%MO%' matches MO anywhere in stylekey, and SQLite's default LIKE ignores
		// ASCII case, so a key such as "demo_x" is removed as well.
		isSuccess = db.delete(TABLE_NAME, "stylekey like '%MO%'",
				new String[] {});
		db.close();
		return isSuccess;
	}

	/**
	 * 获取用户的二维码路径
	 * @param username
	 * @return
	 */
	public String GetUserCode(String username) {
		
		SQLiteDatabase db=mHelper.getMyReadableSqliteDataBase();
		// String.valueOf turns a null username into the literal "null", which is then matched as a
		// normal value.
		Cursor cursor = db.rawQuery("select * from qrcode where username =?", new String[]{String.valueOf(username)});
		String QrCode_Path="";
		while(cursor.moveToNext()){
			// Column 1 is qrcoderpath; if several rows share the username the last one read wins,
			// and with no match the method returns the empty string.
			QrCode_Path=cursor.getString(1);
		}
		cursor.close();
		db.close();
		return QrCode_Path;
	}
	
	/**
	 * 添加生成的二维码
	 * @param username
	 * @param codepath
	 * @return
	 */
	public long AddQrCode(String username,String codepath){
		// Deleting first means a repeated call for the same user replaces the earlier path instead
		// of adding a second row, since qrcode has no key.
		deleteQrCode(username);
		long isSuccess = 0;
		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("qrcoderpath", codepath);
		// insert returns the new rowid, or -1 if the insert failed.
		isSuccess = db.insert("qrcode", null, values);
		db.close();
		return isSuccess;
	}
	/**
	 * 添加搜索关键字
	 * @param key
	 * @return
	 */
	public long AddSearchInfo(String key){
		long isSuccess = 0;
		// The keyword is inserted only when no equal searchkey exists; adding "shoes" twice
		// returns a rowid the first time and 0 the second, with no write.
		int num=IsHadCode(key);
		if (num<=0) {
			SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
			ContentValues values = new ContentValues();
			values.put("searchkey", key);
			isSuccess = db.insert("searchinfo", null, values);
			db.close();
		}
		return isSuccess;
	}
	
	/**
	 * 添加搜索关键字到searchinfo2
	 * @param key
	 * @return
	 */
	public long AddSearchChinaInfo(String key){
		long isSuccess = 0;
		// Same duplicate check as AddSearchInfo but against searchinfo2, so the two histories are
		// deduplicated independently.
		int num=IsHadCode2(key);
		if (num<=0) {
			SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
			ContentValues values = new ContentValues();
			values.put("searchkey", key);
			isSuccess = db.insert("searchinfo2", null, values);
			db.close();
		}
		return isSuccess;
	}
	
	//清空搜索记录
	public long ClearSerch(){
		long isSuccess = 0;
		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
		// A null where clause deletes every row; the return is the number removed.
		isSuccess = db.delete("searchinfo", null, null);
		db.close();
		return isSuccess;
	}
	
	//清空searchinfo2搜索记录
	public long ClearChinaSerch(){
		long isSuccess = 0;
		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();
		// Empties searchinfo2 only; searchinfo is untouched.
		isSuccess = db.delete("searchinfo2", null, null);
		db.close();
		return isSuccess;
	}
	
	//是否含有相同关键字
	public int IsHadCode(String key){
		int result=0;
		SQLiteDatabase db=mHelper.getMyReadableSqliteDataBase();
		// count(*) always yields exactly one row, so the loop runs once and the result is the
		// number of stored rows with that exact key.
		Cursor cursor = db.rawQuery("select count(*) from searchinfo where searchkey=?", new String[]{key});
		while(cursor.moveToNext()){
			result=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	//是否含有相同关键字
		public int IsHadCode2(String key){
			int result=0;
			SQLiteDatabase db=mHelper.getMyReadableSqliteDataBase();
			// Counts only in searchinfo2, so a key already present in searchinfo is still reported
			// as 0 here.
			Cursor cursor = db.rawQuery("select count(*) from searchinfo2 where searchkey=?", new String[]{key});
			while(cursor.moveToNext()){
				result=cursor.getInt(0);
			}
			cursor.close();
			db.close();
			return result;
		}
	
	//获取key 并返回
	public ArrayList<String> GetSearchKeyList(){
		SQLiteDatabase db=mHelper.getMyReadableSqliteDataBase();
		// Newest first, using rowid which grows with each insert; column 1 is searchkey.
		Cursor cursor = db.rawQuery("select * from searchinfo order by rowid desc", null);
		ArrayList<String> list_key=new ArrayList<String>();
		while(cursor.moveToNext()){
			String key=cursor.getString(1);
			list_key.add(key);
		}
		cursor.close();
		db.close();
		// An empty table gives an empty list, never null.
		return list_key;
	}

	//获取key 并返回
	public ArrayList<String> GetSearchChinaKeyList(){
		SQLiteDatabase db=mHelper.getMyReadableSqliteDataBase();
		// Same newest-first order as GetSearchKeyList, read from searchinfo2.
		Cursor cursor = db.rawQuery("select * from searchinfo2 order by rowid desc", null);
		ArrayList<String> list_key=new ArrayList<String>();
		while(cursor.moveToNext()){
			String key=cursor.getString(1);
			list_key.add(key);
		}
		cursor.close();
		db.close();
		return list_key;
	}
	
	
	/*
	*删除用户的二维码记录
	*/
	public void deleteQrCode(String username){
		SQLiteDatabase db=mHelper.getMyWritableSqliteDataBase();
		String deleteinfo = "delete from qrcode where username=?";
		// Removes every row for that username, however many exist.
		db.execSQL(deleteinfo, new Object[]{String.valueOf(username)});
		db.close();
	}
	
	
	/**
	 * Supplies this manager's schema to SqliteDBManager; its onCreateDB can run from the base
	 * constructor before AigoDBManager's own fields are set, so it relies on no outer state.
	 */
	public class DBHelper extends SqliteDBManager {

		public DBHelper(Context context, String projectName,
				String databaseName, String table_name, int databaseVersion) {
			super(context, projectName, databaseName, table_name,
					databaseVersion);
			
		}

		@Override
		public void onCreateDB(SQLiteDatabase database) {
			// 执行创建表语句
			Log.e("","创建数据库");
			// Every create uses "if not exists", so running onCreateDB again on an existing
			// database keeps current tables and rows.
			String sql_create_systemconfig = "create table if not exists medp_mainapp_systemconfig (id  interger primary key,stylekey varchar,stylevalue interger,styletitle varchar,orders interger)";
			database.execSQL(sql_create_systemconfig);

			String sql_create_tCity = "create table if not exists tCity (iCityId  interger primary key,sBelongCode interger,sName varchar,sCode interger)";
			database.execSQL(sql_create_tCity);

			// No primary key here, so one row per user is kept only by AddQrCode deleting before
			// inserting.
			String sql_create_qrcode = "create table if not exists qrcode (username varchar,qrcoderpath varchar)";
			database.execSQL(sql_create_qrcode);
			
			String sql_create_searchinfo="create table if not exists searchinfo (keyId  interger primary key,searchkey varchar)";
			database.execSQL(sql_create_searchinfo);
			
			String sql_create_searchinfo2="create table if not exists searchinfo2 (keyId  interger primary key,searchkey varchar)";
			database.execSQL(sql_create_searchinfo2);
			
		}

		@Override
		public void onUpgradeDB(SQLiteDatabase database, int oldVersion, int newVersion) {
			Log.e("","删除数据库");
			// Upgrading drops and rebuilds only the two search tables, losing all search history;
			// the config, tCity and qrcode tables and their rows remain.
			database.execSQL("drop table if  exists searchinfo ");//删掉searchinfo表
			database.execSQL("drop table if  exists searchinfo2 ");//删掉searchinfo2表
			Log.e("","重新建数据库");
            String sql_create_searchinfo="create table if not exists searchinfo (keyId  interger primary key,searchkey varchar)";
            database.execSQL(sql_create_searchinfo);			
            
            String sql_create_searchinfo2="create table if not exists searchinfo2 (keyId  interger primary key,searchkey varchar)";
            database.execSQL(sql_create_searchinfo2);	
		}
	}
}
