/*
 * Opens the SQLite database named by DATABASE_NAME at schema version 2. When the database is first
 * created, it builds a single table of auto-numbered rows, each holding one SearchContent text
 * column.
 */
package com.ellaza.tlch.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "tlch";

	/**
	 * The table has the same name as the database, and SearchHandler relies on this by using
	 * DATABASE_NAME as its table name.
	 */
	private final String SEARCH_TABLE_CREATE = "create table if not exists tlch (id integer PRIMARY KEY AUTOINCREMENT, SearchContent text)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SEARCH_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
