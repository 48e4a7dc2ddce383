/*
 * Reads and writes search-history rows in the table that DBHelper creates, using the database that
 * DBManager passes in. Each method runs a single delete, query or insert and returns either plain
 * values or SearchBean objects.
 */
package com.ellaza.tlch.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellaza.tlch.app.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {

	private String tableName = DBHelper.DATABASE_NAME;
	private SQLiteDatabase mDb = null;
	
	public SearchHandler(SQLiteDatabase db) {
		mDb = db;
	}

	/** 根据id删除 */
	public boolean delSearchItem(int id) {
		// delete returns the number of rows it removed, so false means no row had this id.
		return mDb.delete(tableName, "id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/**清空数据库*/
	public void clearSearch() {
		mDb.delete(tableName, null, null);
	}
	
	/** 获得全部搜索记录 */
	public List<SearchBean> getSearch() {
		// Newest entries come first, because AUTOINCREMENT ids rise with each insert.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName +" order by id desc", null); 
		List<SearchBean> data = new ArrayList<SearchBean>();
		// When the table is empty, moveToFirst is false and the method returns an empty list
		// rather than null.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()){
				SearchBean s = new SearchBean();
				s.setId(cursor.getInt(cursor.getColumnIndex("id")));
				s.setSearchContent(cursor.getString(cursor.getColumnIndex("SearchContent")));
				data.add(s);
				cursor.moveToNext();
			}
		} 
		cursor.close();
		return data;
	}

	/** 根据id获得搜索记录 */
	public SearchBean getSearchItem(int id) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName +" WHERE id = ?", new String[] { String.valueOf(id) });
		SearchBean bean = null;
		// When no row matches the id, bean stays null and null is returned.
		if (cursor.moveToFirst()) {
			bean = new SearchBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setSearchContent(cursor.getString(cursor.getColumnIndex("SearchContent")));
		} 
		cursor.close();
		return bean;
	}

	/** 插入对象 */
	public long addSearchItem(String SearchContent) {
		ContentValues values = new ContentValues();
		// Putting a null id lets SQLite assign the next AUTOINCREMENT value.
		values.putNull("id");
		values.put("SearchContent", SearchContent);
		// insert returns the new row id, or -1 on error.
		return mDb.insert(tableName, null, values);
	}
	
}
