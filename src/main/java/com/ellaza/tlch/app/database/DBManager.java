/*
 * Keeps one shared writable SQLiteDatabase, opened through DBHelper, and hands out SearchHandler
 * objects bound to it. getInstance builds a new manager whenever the database is missing or
 * closed.
 */
package com.ellaza.tlch.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private static DBManager instance = null;
	private DBHelper dbHelper = null; 
	private static SQLiteDatabase db = null;
	
	private DBManager(Context context){
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}
	
	public static DBManager getInstance(Context context){
		// A closed or missing database forces a new manager, and its constructor reopens the
		// static db.
		if (instance == null || db == null || !db.isOpen()) {
			instance = new DBManager(context);
		}
		return instance;
	}
	
	public SearchHandler getSearchHandler(){
		return new SearchHandler(db);
	}
}
