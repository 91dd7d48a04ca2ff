/*
 * Stores one step total per day in a local SQLite table: the open helper creates the table on
 * first open, getCurDataByDate reads a day's row and saveData inserts or overwrites it. Each call
 * opens the database and closes it again through try-with-resources. StepService uses it to
 * restore and persist its daily total.
 */
package com.prilevio.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilevio.service.mvp.bean.StepEntity;

/**
 * 本地步数表：每天一行（日期，当天步数）
 */
public class StepDataDao {
    private static final String TABLE = "step";
    private final SQLiteOpenHelper helper;

    public StepDataDao(Context context) {
        helper = new SQLiteOpenHelper(context, "step.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // curDate is the primary key, so there is at most one row per date; totalSteps is
                // TEXT, and readers parse it back into a number.
                db.execSQL("CREATE TABLE " + TABLE + " (curDate TEXT PRIMARY KEY, totalSteps TEXT)");
            }

            // At version 1 there is no upgrade path; this does nothing if the version number is
            // raised.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 查询某天的步数，没有记录返回null
     */
    public StepEntity getCurDataByDate(String curDate) {
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor cursor = db.rawQuery(
                "SELECT totalSteps FROM " + TABLE + " WHERE curDate = ?", new String[]{curDate})) {
            return cursor.moveToFirst() ? new StepEntity(curDate, cursor.getString(0)) : null;
        }
    }

    /**
     * 保存当天步数（没有记录则新增，有则更新）
     */
    public void saveData(StepEntity entity) {
        ContentValues values = new ContentValues();
        values.put("curDate", entity.getCurDate());
        values.put("totalSteps", entity.getSteps());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // CONFLICT_REPLACE turns a second save for the same date into a replacement of that
            // row, so saving is an upsert and the latest total wins.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
