/*
 * A SQLite-backed string store with one table of key and data text columns, reached through put
 * and get. Put first calls get to decide between inserting a new row and updating the existing
 * one, and get returns the first matching row's data or null.
 */
package com.fennevel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.UnsupportedEncodingException;

public class DbHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes onUpgrade run on next open, which drops the table and every stored
	 * value.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "mshield.db";

	public DbHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// No uniqueness constraint is declared on key; one row per key depends on put checking get
		// before it inserts.
		db.execSQL("CREATE TABLE " + DbConstants.TABLE_NAME + " (" + DbConstants.KEY
				+ " CHAR, " + DbConstants.DATA + " CHAR);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrading recreates the table empty rather than migrating rows.
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_NAME);
		onCreate(db);
	}
	
	public void put(String key, String data)
	{
		try
		{
			// The data argument must not be null, since getBytes on it would throw
			// NullPointerException.
			data = new String(data.getBytes(), "utf-8");
		} catch(UnsupportedEncodingException e)
		{
			// ignore
		}
		
		// SQLiteOpenHelper normally hands back the same writable database here as
		// getWritableDatabase, which the insert and update below write through.
		SQLiteDatabase db = this.getReadableDatabase();
		
		ContentValues values = new ContentValues();
		// Deciding existence takes a separate query, so each put runs two statements; a new key
		// inserts both columns, a known key rewrites data on every row with that key.
		if(this.get(key) == null)
		{
			values.put(DbConstants.KEY, key);
			values.put(DbConstants.DATA, data);
			
			db.insert(DbConstants.TABLE_NAME, null, values);
		}
		else
		{
			values.put(DbConstants.DATA, data);

			db.update(DbConstants.TABLE_NAME, values, DbConstants.KEY + "=?",
					new String[] { String.valueOf(key) });
		}
	}
	
	public String get(String key)
	{
		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = new String[] { DbConstants.DATA };

		Cursor cursor = db.query(DbConstants.TABLE_NAME, columns, DbConstants.KEY
				+ "=?", new String[] { String.valueOf(key) }, null, null, null);

		String result = null;
		// The loop breaks after the first row, so the result is the first match's data, or null
		// when no row matches.
		while(cursor.moveToNext())
		{
			result = cursor.getString(0);
			break;
		}

		cursor.close();

		return result;
	}
}
