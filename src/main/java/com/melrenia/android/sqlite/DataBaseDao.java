/*
 * Stores and reads crop development records in observation_point_table of the SQLite database
 * opened through DataBaseHelp, using cropName as the lookup key for query, modify and delete.
 * insert and modify map the same fifteen getters onto columns of the same name, and query maps
 * those columns back through the matching setters. insert and query close the database they open,
 * while modify and delete leave it open.
 */
package com.melrenia.android.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrenia.android.hznq.domain.DevelopmentSituationInfo;

/**
 * 发育情况表的增删查改等方法。
 * 
 */
public class DataBaseDao {

	/**
	 * Supplies the database for each call; every method asks it for a database afresh instead of
	 * keeping one in a field.
	 */
	private DataBaseHelp dataBaseHelp;
	public DataBaseDao(DataBaseHelp dataBaseHelp){
		this.dataBaseHelp = dataBaseHelp;
	}
	//新增数据
	public void insert(DevelopmentSituationInfo developmentSituationInfo){
		// Each put keys a value by column name, so the order of these puts need not match the
		// column order in the create statement; a column left out would hold null in the new row.
		SQLiteDatabase db = dataBaseHelp.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("photoTitle",developmentSituationInfo.getPhotoTitle());
		cv.put("cropName", developmentSituationInfo.getCropName());
		cv.put("cropNameStr", developmentSituationInfo.getCropNameStr());
		cv.put("growthPeriod", developmentSituationInfo.getGrowthPeriod());
		cv.put("baseName",  developmentSituationInfo.getBaseName());
		cv.put("breedName",  developmentSituationInfo.getBreedName());
		cv.put("yield", developmentSituationInfo.getYield());
		cv.put("percentage", developmentSituationInfo.getPercentage());
		cv.put("leafAge",  developmentSituationInfo.getLeafAge());
		cv.put("growthCondition",  developmentSituationInfo.getGrowthCondition());
		cv.put("farming",  developmentSituationInfo.getFarming());
		cv.put("greenhouseNumber",  developmentSituationInfo.getGreenhouseNumber());
		cv.put("pest", developmentSituationInfo.getPest());
		cv.put("observer", developmentSituationInfo.getObserver());
		cv.put("auditPerson", developmentSituationInfo.getAuditPerson());
		// The row id that insert returns is discarded, so callers get no sign of whether a row was
		// added.
		db.insert("observation_point_table", null, cv);
		db.close();
	}
	// 查询数据
	public DevelopmentSituationInfo query(int cropName){
		final SQLiteDatabase db = dataBaseHelp.getReadableDatabase();// 获取用于读取本地数据的数据库
		// Selects the fifteen columns of rows whose cropName equals the argument, which is bound
		// as a string parameter (for example 7 becomes "7"); no ordering is requested.
		final Cursor cursor = db.query("observation_point_table", new String[] {"photoTitle", "cropName",
				"cropNameStr","growthPeriod","baseName","breedName","yield","percentage","leafAge","growthCondition","farming","greenhouseNumber","pest",
				"observer","auditPerson"}, "cropName=?",new String[] { String.valueOf(cropName)}, null, null, null);
		// Stays null when no row matches, so callers must be ready for a null result.
		DevelopmentSituationInfo developmentSituationInfo = null;
		while(cursor.moveToNext()){
			// A fresh object is built for each row and replaces the previous one, so when several
			// rows share a cropName only the last row the cursor yields is returned.
			developmentSituationInfo = new DevelopmentSituationInfo();
			developmentSituationInfo.setPhotoTitle(cursor.getString(cursor.getColumnIndex("photoTitle")));
			// cropName is the only column read with getInt, matching its int type in the table.
			developmentSituationInfo.setCropName(cursor.getInt(cursor.getColumnIndex("cropName")));
			developmentSituationInfo.setCropNameStr(cursor.getString(cursor.getColumnIndex("cropNameStr")));
			developmentSituationInfo.setGrowthPeriod(cursor.getString(cursor.getColumnIndex("growthPeriod")));
			developmentSituationInfo.setBaseName(cursor.getString(cursor.getColumnIndex("baseName")));
			developmentSituationInfo.setBreedName(cursor.getString(cursor.getColumnIndex("breedName")));
			developmentSituationInfo.setYield(cursor.getString(cursor.getColumnIndex("yield")));
			developmentSituationInfo.setPercentage(cursor.getString(cursor.getColumnIndex("percentage")));
			developmentSituationInfo.setLeafAge(cursor.getString(cursor.getColumnIndex("leafAge")));
			developmentSituationInfo.setGrowthCondition(cursor.getString(cursor.getColumnIndex("growthCondition")));
			developmentSituationInfo.setFarming(cursor.getString(cursor.getColumnIndex("farming")));
			developmentSituationInfo.setGreenhouseNumber(cursor.getString(cursor.getColumnIndex("greenhouseNumber")));
			developmentSituationInfo.setPest(cursor.getString(cursor.getColumnIndex("pest")));
			developmentSituationInfo.setObserver(cursor.getString(cursor.getColumnIndex("observer")));
			developmentSituationInfo.setAuditPerson(cursor.getString(cursor.getColumnIndex("auditPerson")));
		}
		// The cursor is closed before the database it reads from.
		cursor.close();
		db.close();
		return developmentSituationInfo;
	}
	// 修改数据
	public void modify(DevelopmentSituationInfo developmentSituationInfo,int cropName) {
		SQLiteDatabase db = dataBaseHelp.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("photoTitle",developmentSituationInfo.getPhotoTitle());
		// cropName is written as well, so a record whose getCropName differs from the cropName
		// argument moves the matched rows to the new key.
		cv.put("cropName", developmentSituationInfo.getCropName());
		cv.put("cropNameStr", developmentSituationInfo.getCropNameStr());
		cv.put("growthPeriod", developmentSituationInfo.getGrowthPeriod());
		cv.put("baseName",  developmentSituationInfo.getBaseName());
		cv.put("breedName",  developmentSituationInfo.getBreedName());
		cv.put("yield", developmentSituationInfo.getYield());
		cv.put("percentage", developmentSituationInfo.getPercentage());
		cv.put("leafAge",  developmentSituationInfo.getLeafAge());
		cv.put("growthCondition",  developmentSituationInfo.getGrowthCondition());
		cv.put("farming",  developmentSituationInfo.getFarming());
		cv.put("greenhouseNumber",  developmentSituationInfo.getGreenhouseNumber());
		cv.put("pest", developmentSituationInfo.getPest());
		cv.put("observer", developmentSituationInfo.getObserver());
		cv.put("auditPerson", developmentSituationInfo.getAuditPerson());
		 // Every row with this cropName is overwritten, not just one.
		 String whereClause = "cropName=?";//修改条件  
	     String[] whereArgs = {String.valueOf(cropName)};//修改条件的参数  
	     //修改  
	     db.update("observation_point_table", cv, whereClause, whereArgs);  
	}
	// 删除指定数据
	public void delete(int cropName) {
		SQLiteDatabase db = dataBaseHelp.getReadableDatabase();
		String whereClauses = "cropName=?";//删除的条件
		String[] whereArgs = {String.valueOf(cropName)};//删除的条件参数
		// Removes all rows whose cropName equals the argument; nothing is removed when no row
		// matches.
		db.delete("observation_point_table", whereClauses, whereArgs);
	}
}
