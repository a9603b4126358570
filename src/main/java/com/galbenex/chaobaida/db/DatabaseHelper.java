/*
 * Opens the version-1 SQLite database chaotemai.db. On first creation it builds one chaotemai
 * table with an autoincrement _id and a url_id column declared varchar(20).
 */
package com.galbenex.chaobaida.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "chaotemai.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE chaotemai (_id integer primary key autoincrement, url_id varchar(20))");

	}

	/**
	 * The upgrade hook is empty, so a higher version number leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}
}
