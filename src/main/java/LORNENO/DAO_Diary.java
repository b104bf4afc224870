/*
 * Reads and writes diary entries in the SQLite table defined by MySQLiteHelper. open must be
 * called before any other method, since database stays null until open gets the writable database,
 * and close releases it through the helper. Every read queries allColumns and walks the cursor
 * from its first row, mapping positions 1 to 11 onto the CDiary constructor and position 0 onto
 * the id. The filtered reads sort the newest timestamp first. Writes go through ContentValues
 * built from the entry's getters.
 */
package LORNENO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DAO_Diary {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	/**
	 * Order matters: the read methods use fixed cursor positions, so position 0 must stay the id
	 * and positions 1 to 11 must follow the CDiary constructor's arguments.
	 */
	private String[] allColumns = { MySQLiteHelper.COL_ID_DIARY, MySQLiteHelper.COL_TITRE, MySQLiteHelper.COL_MEMO,
			MySQLiteHelper.COL_DATEJOUR, MySQLiteHelper.COL_DATEMOIS, MySQLiteHelper.COL_DATEANNEE,
			MySQLiteHelper.COL_DATEHEURE, MySQLiteHelper.COL_DATEMINUTE, MySQLiteHelper.COL_CATEGORY,
			MySQLiteHelper.COL_TIMESTAMP, MySQLiteHelper.COL_EMOTICONE, MySQLiteHelper.COL_WEATHER };

	public DAO_Diary(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * getWritableDatabase may create or upgrade the file through the helper's onCreate or
	 * onUpgrade.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public CDiary createMemo(CDiary entite) {
		ContentValues values = new ContentValues();

		values.put(MySQLiteHelper.COL_TITRE, entite.getTitre());
		values.put(MySQLiteHelper.COL_MEMO, entite.getMemo());
		values.put(MySQLiteHelper.COL_DATEJOUR, entite.getDateJour());
		values.put(MySQLiteHelper.COL_DATEMOIS, entite.getDateMois());
		values.put(MySQLiteHelper.COL_DATEANNEE, entite.getDateAnnee());
		values.put(MySQLiteHelper.COL_DATEHEURE, entite.getDateHeure());
		values.put(MySQLiteHelper.COL_DATEMINUTE, entite.getDateMinute());
		values.put(MySQLiteHelper.COL_CATEGORY, entite.getCategory());
		values.put(MySQLiteHelper.COL_TIMESTAMP, entite.getTimestamp());
		values.put(MySQLiteHelper.COL_EMOTICONE, entite.getEmoticone());
		values.put(MySQLiteHelper.COL_WEATHER, entite.getWeather());

		// insert returns the new row id, or -1 when the insert fails. A null field fails it,
		// because every column is not null.
		long insertId = database.insert(MySQLiteHelper.TABLE_DIARY, null, values);
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, MySQLiteHelper.COL_ID_DIARY + " = "
				+ insertId, null, null, null, null);
		cursor.moveToFirst();
		// The returned entry copies entite's fields and takes insertId as its id; entite itself
		// keeps its old id.
		CDiary newMemo = new CDiary(entite.getTitre(), entite.getMemo(), entite.getDateJour(), entite.getDateMois(),
				entite.getDateAnnee(), entite.getDateHeure(), entite.getDateMinute(), entite.getCategory(),
				entite.getTimestamp(), entite.getEmoticone(), entite.getWeather());

		newMemo.setId(insertId);

		cursor.close();

		return newMemo;
	}

	/**
	 * The int id is concatenated into the where clause; an id with no matching row deletes
	 * nothing.
	 */
	public void deleteMemo(int id) {
		database.delete(MySQLiteHelper.TABLE_DIARY, MySQLiteHelper.COL_ID_DIARY + " = " + id, null);
	}

	public List<CDiary> getAllMemosFromTo(long tsFrom, long tsTo) {
		List<CDiary> memos = new ArrayList<CDiary>();

		// Both bounds are inclusive: with tsFrom 100 and tsTo 200, rows stamped 100 and 200 are
		// both kept.
		String where = "col_timestamp>=" + tsFrom + " AND " + "col_timestamp<=" + tsTo;
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, where, null, null, null,
				MySQLiteHelper.COL_TIMESTAMP + " DESC");

		// On an empty result the cursor is already after the last row, so the loop body never runs
		// and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}

		cursor.close();
		return memos;
	}

	// ICI ON PEUT CHERCHER DU TEXT DANS LES MEMOS
	public List<CDiary> getAllMemosContains(CharSequence texto) {
		List<CDiary> memos = new ArrayList<CDiary>();

		// Each ? is wrapped in % signs, so the text matches anywhere in the title or the memo.
		// SQLite's LIKE ignores case for ASCII letters, so "lac" matches the title "Placard".
		String where = "col_titre like ('%' || ? || '%')" + " OR " + "col_memo like ('%' || ? || '%')";
		// The text is bound twice, once for each placeholder; a null texto becomes the string
		// "null".
		String[] args = { String.valueOf(texto), String.valueOf(texto) };
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, where, args, null, null,
				MySQLiteHelper.COL_TIMESTAMP + " DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}

		cursor.close();

		return memos;
	}

	public List<CDiary> getAllMemosCategory(String texto) {
		List<CDiary> memos = new ArrayList<CDiary>();

		// With no % signs added, LIKE compares the whole value, ignoring ASCII case, so "work"
		// matches "Work" but not "Homework". A % or _ inside texto still acts as a wildcard.
		String where = "col_category like (?)";
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, where,
				new String[] { String.valueOf(texto) }, null, null, MySQLiteHelper.COL_TIMESTAMP + " DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}

		cursor.close();

		return memos;
	}

	public List<CDiary> getAllMemosEmoticone(String texto) {
		List<CDiary> memos = new ArrayList<CDiary>();

		// Same whole-value LIKE match as the category query, applied to the stored emoticon index
		// string.
		String where = "col_emoticone like (?)";
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, where,
				new String[] { String.valueOf(texto) }, null, null, MySQLiteHelper.COL_TIMESTAMP + " DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}

		cursor.close();

		return memos;
	}

	public List<CDiary> getAllMemosWeather(String texto) {
		List<CDiary> memos = new ArrayList<CDiary>();

		// Same whole-value match again, here on the weather index string, for example "2".
		String where = "col_weather like (?)";
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, where,
				new String[] { String.valueOf(texto) }, null, null, MySQLiteHelper.COL_TIMESTAMP + " DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}

		cursor.close();

		return memos;
	}

	public List<CDiary> getAllMemos() {
		List<CDiary> memos = new ArrayList<CDiary>();

		// There is no where clause and no order by, so rows come back in whatever order SQLite
		// returns them.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11));
			memo.setId(cursor.getLong(0));

			memos.add(memo);
			cursor.moveToNext();
		}
		cursor.close();

		return memos;
	}

	public CDiary GetMemoById(int id) {
		// The id must name an existing row: with no match the cursor is empty and reading position
		// 1 throws.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_DIARY, allColumns, MySQLiteHelper.COL_ID_DIARY + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
		cursor.moveToFirst();
		CDiary memo = new CDiary(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
				cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
				cursor.getString(10), cursor.getString(11));

		memo.setId(cursor.getLong(0));
		cursor.close();
		return memo;

	}

	/**
	 * Overwrites all eleven data columns of the row whose id is the id argument. entite.getId() is
	 * not used, and an id with no matching row changes nothing.
	 */
	public void Update(CDiary entite, int id) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COL_TITRE, entite.getTitre());
		values.put(MySQLiteHelper.COL_MEMO, entite.getMemo());
		values.put(MySQLiteHelper.COL_DATEJOUR, entite.getDateJour());
		values.put(MySQLiteHelper.COL_DATEMOIS, entite.getDateMois());
		values.put(MySQLiteHelper.COL_DATEANNEE, entite.getDateAnnee());
		values.put(MySQLiteHelper.COL_DATEHEURE, entite.getDateHeure());
		values.put(MySQLiteHelper.COL_DATEMINUTE, entite.getDateMinute());
		values.put(MySQLiteHelper.COL_CATEGORY, entite.getCategory());
		values.put(MySQLiteHelper.COL_TIMESTAMP, entite.getTimestamp());
		values.put(MySQLiteHelper.COL_EMOTICONE, entite.getEmoticone());
		values.put(MySQLiteHelper.COL_WEATHER, entite.getWeather());

		database.update(MySQLiteHelper.TABLE_DIARY, values, MySQLiteHelper.COL_ID_DIARY + "=?",
				new String[] { String.valueOf(id) });
	}
}
