/*
 * Opens the SQLite database that holds observation_point_table, creating the table with fifteen
 * columns on first use. When upgrading from version 2, it rebuilds the table so that cropNameStr
 * is appended as the last column.
 */
package com.melrenia.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelp extends SQLiteOpenHelper {

	public DataBaseHelp(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	// 当第一次创建数据库的时候，就会调用这个方法
	@Override
	public void onCreate(SQLiteDatabase db) {
		// cropNameStr must stay the last column, because the upgrade copy fills it by position.
		String sql = "create table observation_point_table(photoTitle varchar(40),cropName int,growthPeriod "
				+ "varchar(40),baseName varchar(40),breedName varchar(40),yield varchar(40),percentage varchar(40),leafAge varchar(40),"
				+ "growthCondition varchar(40),farming varchar(40),greenhouseNumber varchar(40),pest varchar(40),observer "
				+ "varchar(40),auditPerson varchar(40),cropNameStr" + " varchar(40))";
		Log.i("Database", "create Database------------->");
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("Database", "update Database------------->");
		// Only version 2 is migrated; upgrades from any other old version change nothing.
		if (oldVersion == 2) {
			String create_temp_table = "ALTER TABLE observation_point_table RENAME TO _temp_observation_point_table;";
			String create_table = "create table observation_point_table(photoTitle varchar(40),cropName int,growthPeriod "
					+ "varchar(40),baseName varchar(40),breedName varchar(40),yield varchar(40),percentage varchar(40),leafAge varchar(40),"
					+ "growthCondition varchar(40),farming varchar(40),greenhouseNumber varchar(40),pest varchar(40),observer "
					+ "varchar(40),auditPerson varchar(40),cropNameStr" + " varchar(40))";
			// select * plus one ' ' literal fills the new table by position, so it assumes the old
			// table held the first fourteen columns in this same order; each copied row gets a
			// single space as its cropNameStr.
			String insert_data = "insert into observation_point_table select *,' ' from _temp_observation_point_table";
			String drop_table = "drop table _temp_observation_point_table";
			// The rename must run first so the new create can reuse the table name, and the drop
			// must come only after the copy.
			db.execSQL(create_temp_table);
			db.execSQL(create_table);
			db.execSQL(insert_data);
			db.execSQL(drop_table);
		}
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		// Adds nothing to the default open behaviour.
		super.onOpen(db);
	}

}
