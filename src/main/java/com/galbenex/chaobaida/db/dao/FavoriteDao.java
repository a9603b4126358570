/*
 * Saves and deletes url_id rows in the chaotemai table. Each call opens a writable database
 * through DatabaseHelper and closes it before returning.
 */
package com.galbenex.chaobaida.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbenex.chaobaida.db.DatabaseHelper;

public class FavoriteDao {

	private DatabaseHelper helper;

	public FavoriteDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void save(String urlId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url_id", urlId);
		// Nothing checks for an existing row, so saving the same id twice inserts two rows.
		db.insert("chaotemai", null, values);
		db.close();
	}

	public void remove(String urlId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url_id", urlId);
		// Deletes every row whose url_id matches, so a duplicated id is cleared in one call.
		db.delete("chaotemai", "url_id=?", new String[] { urlId });
		db.close();
	}

}
