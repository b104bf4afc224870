/*
 * Defines the diary table's name, column names and schema, and lets SQLiteOpenHelper create
 * diary.db on first use. Every column except the id is text not null, so each CDiary field must be
 * non-null when a row is written.
 */
package LORNENO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	// TABLES
	public static final String TABLE_DIARY = "table_diary";

	// COLUMNS DIARY
	public static final String COL_ID_DIARY = "col_id";
	public static final String COL_TITRE = "col_titre";
	public static final String COL_MEMO = "col_memo";
	public static final String COL_DATEJOUR = "col_datejour";
	public static final String COL_DATEMOIS = "col_datemois";
	public static final String COL_DATEANNEE = "col_dateannee";
	public static final String COL_DATEHEURE = "col_dateheure";
	public static final String COL_DATEMINUTE = "col_datemminute";
	public static final String COL_CATEGORY = "col_category";
	public static final String COL_TIMESTAMP = "col_timestamp";
	public static final String COL_EMOTICONE = "col_emoticone";
	public static final String COL_WEATHER = "col_weather";

	private static final String DATABASE_NAME = "diary.db";
	/**
	 * Raising this number makes the helper call onUpgrade on existing installs, and onUpgrade
	 * drops the table.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * col_id is an autoincrement primary key, so SQLite does not reuse ids after deletes.
	 */
	private static final String DATABASE_CREATE_DIARY = "create table " + TABLE_DIARY + "(" + COL_ID_DIARY
			+ " integer primary key autoincrement, " + COL_TITRE + " text not null, " + COL_MEMO + " text not null, "
			+ COL_DATEJOUR + " text not null, " + COL_DATEMOIS + " text not null, " + COL_DATEANNEE
			+ " text not null, " + COL_DATEHEURE + " text not null, " + COL_DATEMINUTE + " text not null, "
			+ COL_CATEGORY + " text not null, " + COL_TIMESTAMP + " text not null, " + COL_EMOTICONE
			+ " text not null, " + COL_WEATHER + " text not null);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE_DIARY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading keeps no data: the table and all its entries are dropped and then recreated
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIARY);
		onCreate(db);
	}

}
