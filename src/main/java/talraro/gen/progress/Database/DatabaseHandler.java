/*
 * Stores location updates offline in a single SQLite table, "loc_update", where each value is kept
 * as text. Callers insert rows with AddLocationupdate and read them all back as trackingdata
 * objects. They remove rows one by one with deleteTrackingAfterSend, or empty the table with
 * DeleteLocationupdate. SQLiteOpenHelper creates the table on first open and rebuilds it whenever
 * the version number rises.
 */
package talraro.gen.progress.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import talraro.gen.progress.Model.trackingdata;

public class DatabaseHandler extends SQLiteOpenHelper {
	Context ctx;
	// Database Name
	public static final String DATABASE_NAME = "genprogress";
	String DBPATH;
	String DBNAME;


	/**
	 * Raising this number makes onUpgrade drop the table, so every stored row is lost.
	 */
	private static final int DATABASE_VERSION = 2;

	// Location update table name
	public static final String Table_NAME_TRACK = "loc_update";

	// Location update table column names
	public static final String COLUMN_ID_TRACK = "id";
	public static final String COLUMN_LAT = "lat";
	public static final String COLUMN_LON = "lon";
	public static final String COLUMN_DeviceID = "deviceid";
	public static final String COLUMN_Accu = "accuracy";
	public static final String COLUMN_Time = "time";
	public static final String COLUMN_UID = "uid";


	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx = context;
		this.DBNAME = DATABASE_NAME;
		// The absolute path of the database file is resolved from the context and logged. The file
		// need not exist yet.
		DBPATH = ctx.getDatabasePath(DBNAME).getAbsolutePath();
		Log.e("Path 1", DBPATH);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {


		// The id column is an autoincrementing integer key. Every other column is TEXT, so
		// coordinates, accuracy and time are stored exactly as the strings callers pass.
		String CREATE_TRACK_TABLE = "CREATE TABLE " + Table_NAME_TRACK + "("
				+ COLUMN_ID_TRACK
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COLUMN_LAT +" TEXT,"
				+ COLUMN_LON +" TEXT,"
				+ COLUMN_DeviceID +" TEXT,"
				+ COLUMN_Accu + " TEXT,"
				+ COLUMN_Time +" TEXT,"
				+ COLUMN_UID +" TEXT)";

		db.execSQL(CREATE_TRACK_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + Table_NAME_TRACK);
		// Create tables again
		onCreate(db);
	}





	/**
	 * Inserts one row from the given strings and closes the connection afterward. The arguments
	 * are mapped to columns by name, not by position, so their order differs from the column
	 * order.
	 */
	public String AddLocationupdate(String lat, String lon, String deviceID, String cur_time,
									   String uid, String accuracy) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(COLUMN_LAT, lat);
		values.put(COLUMN_LON, lon);
		values.put(COLUMN_Time, cur_time);
		values.put(COLUMN_DeviceID, deviceID);
		values.put(COLUMN_UID, uid);
		values.put(COLUMN_Accu, accuracy);


		// Inserting Row
		db.insert(Table_NAME_TRACK, null, values);
		db.close(); // Closing database connection
		return "id";
	}


	// Deleting a single tracking row
	public boolean deleteTrackingAfterSend (String id) {
		// The id is bound through the "?" placeholder rather than joined into the SQL. The method
		// returns true only if at least one row matched, and false for an unknown id.
		SQLiteDatabase db = this.getWritableDatabase();
		boolean up =
				db.delete(Table_NAME_TRACK, COLUMN_ID_TRACK +
								"=?",
						new String[]{
								id

						}) > 0;

		db.close();

		return up;
	}

	public ArrayList<trackingdata> get_all_tracking_which_save_offline() {
		ArrayList<trackingdata> tracks = new ArrayList<trackingdata>();
		SQLiteDatabase db = this.getReadableDatabase();



		// Every row is read with no ordering clause. An empty table skips the loop and returns an
		// empty list.
		Cursor cursor = db.rawQuery("SELECT  * FROM " + Table_NAME_TRACK, null);
		if (cursor != null &&
				(cursor.getCount() > 0)) {
			if (cursor.moveToFirst()) {
				do {
					trackingdata track = new trackingdata();
					// Column indexes are looked up by name, so a missing column throws instead of
					// reading the wrong field.
					track.setId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID_TRACK)));
					track.setUid(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UID)));
					track.setLat(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAT)));
					track.setDeviceID(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DeviceID)));
					track.setLon(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LON)));



					track.setAccuracy(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_Accu)));
					track.setTime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_Time)));


					tracks.add(track);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();


		db.close();
		return tracks;
	}




	/**
	 * Deletes all rows, then drops and recreates the table. The CREATE statement repeats the one
	 * in onCreate, so the two must be kept identical when the schema changes.
	 */
	public void DeleteLocationupdate() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(Table_NAME_TRACK, null, null);
		db.execSQL("DROP TABLE IF EXISTS " + Table_NAME_TRACK);
		String CREATE_TRACK_TABLE = "CREATE TABLE " + Table_NAME_TRACK + "("
				+ COLUMN_ID_TRACK
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COLUMN_LAT +" TEXT,"
				+ COLUMN_LON +" TEXT,"
				+ COLUMN_DeviceID +" TEXT,"
				+ COLUMN_Accu + " TEXT,"
				+ COLUMN_Time +" TEXT,"
				+ COLUMN_UID +" TEXT)";

		db.execSQL(CREATE_TRACK_TABLE);
	}








}
