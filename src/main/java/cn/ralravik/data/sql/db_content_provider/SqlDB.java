/*
 * Defines the app's SQLite schema and migrates it between versions. A new database first gets the
 * version-6 layout of twelve tables, then runs the same upgrade loop an existing install would, so
 * both end with identical tables. Each step in onUpgrade moves the schema from version i to i + 1.
 * It either adds a devId column or, where devId must join the primary key, recreates the table,
 * since SQLite cannot change a primary key in place.
 */
package cn.ralravik.data.sql.db_content_provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.ralravik.util.L;

public class SqlDB extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "startWist_sport.db";
	/**
	 * Version reported to SQLiteOpenHelper; raising it makes onUpgrade run with the stored version
	 * as oldVersion.
	 */
	private static final int DATABASE_VERSION = 8;
	/**
	 * Schema version that onCreate's statements produce; the upgrade loop starts from here for a
	 * fresh database.
	 */
	private static final int FIRST_DATABASE_VERSION = 6;

	public SqlDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
        L.e("liu","SQLiteOpenHelper  onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS BaseUserInfo(" +
				"userId VARCHAR , " +
				"userName VARCHAR, " +
				"sex INTEGER," +
				"age INTEGER," +
				"height INTEGER, " +
				"weight INTEGER ," +
				"PRIMARY KEY (userId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS DevSet(" +
				"userId TEXT, " +
				"alarmInfo TEXT , " +
				"PRIMARY KEY (userId))");

		// DevSport is keyed on (startSecs, userId) here; updataTo8 later rebuilds it with devId
		// added to the key.
		db.execSQL("CREATE TABLE IF NOT EXISTS DevSport(" +
				"startSecs INTEGER, " +
				"userId TEXT, " +
				"walkSteps INTEGER, " +
				"distance INTEGER," +
				"duration INTEGER, " +
				"calories INTEGER, " +
				"devTime INTEGER ," +
				"uploadTime INTEGER , " +
				"PRIMARY KEY (startSecs,userId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS DevMixSport(" +
				"userId TEXT, " +
				"sportType INTEGER, " +
				"startTime INTEGER, " +
				"endTime INTEGER, " +
				"totalTime INTEGER, " +
				"calorie INTEGER, " +
				"count INTEGER, " +
				"distance INTEGER, " +
				"speed REAL, " +
				"avgHeart INTEGER, " +
				"maxHeart REAL, " +
				"maxSpeed REAL, " +
				"uploadTime INTEGER, " +
				"reserveInt_1 INTEGER, " +
				"reserveInt_2 INTEGER, " +
				"reserveInt_3 INTEGER, " +
				"reserveFloat_1 REAL, " +
				"reserveFloat_2 REAL, " +
				"reserveFloat_3 REAL , " +
				"PRIMARY KEY (userId,sportType,startTime))");

		// On a fresh database this table is dropped and recreated by case 6 straight after, so it
		// never holds rows in this form.
		db.execSQL("CREATE TABLE IF NOT EXISTS DevDaySport(" +
				"sportDay TEXT, " +
				"userId TEXT, " +
				"walkSteps INTEGER, " +
				"distance INTEGER," +
				"duration INTEGER, " +
				"calories INTEGER, " +
				"uploadTime INTEGER , " +
				"PRIMARY KEY (sportDay,userId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS DataUpdateStatus(" +
				"type INTEGER, " +
				"userId TEXT, " +
				"updateDay TEXT , " +
				"PRIMARY KEY (type,userId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS SleepData(" +
				"sleepDay INTEGER, " +
				"userId TEXT, " +
				"startTime INTEGER, " +
				"endTime INTEGER, " +
				"sleepTime INTEGER, " +
				"deepTime INTEGER, " +
				"lightTime INTEGER, " +
				"sleepDetail TEXT, " +
				"uploadTime INTEGER , " +
				"PRIMARY KEY (sleepDay,userId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS SleepSourceData(" +
				"userId TEXT, " +
				"startSecs TEXT, " +
				"stepsTotalNum INTEGER, " +
				"walkTimes INTEGER, " +
				"walkOnceMaxSteps INTEGER, " +
				"slopeTotalNum INTEGER, " +
				"slopeOnceMaxNum INTEGER, " +
				"noMotionTotalNum INTEGER, " +
				"xAxisSameTotalNum INTEGER, " +
				"xAxisSameOnceMaxNum INTEGER, " +
				"xAxisSameAvgData INTEGER, " +
				"chargerFlag INTEGER, " +
				"vibrateFlag INTEGER, " +
				"devStatus INTEGER, " +
				"reserveChars INTEGER , " +
				"PRIMARY KEY (userId,startSecs))");

		db.execSQL("CREATE TABLE IF NOT EXISTS DevGpsSport(" +
				"sportId TEXT, " +
				"userId TEXT, " +
				"sportType INTEGER, " +
				"startTime INTEGER, " +
				"endTime INTEGER, " +
				"steps INTEGER, " +
				"distance INTEGER, " +
				"calories INTEGER, " +
				"duration INTEGER, " +
				"avgSpeed INTEGER, " +
				"avgHeart INTEGER, " +
				"uploadTime INTEGER , " +
				"PRIMARY KEY (sportId))");

		db.execSQL("CREATE TABLE IF NOT EXISTS GpsPoint(" +
				"userId TEXT, " +
				"curTime INTEGER, " +
				"latitude REAL, " +
				"longitude REAL, " +
				"speed REAL, " +
				"heart INTEGER, " +
				"uploadTime INTEGER , " +
				"PRIMARY KEY (userId,curTime))");

		//手环心率相关表
		db.execSQL("CREATE TABLE IF NOT EXISTS HeartData(" +
				"heartDay INTEGER, " +
				"userId TEXT, " +
				"startTime INTEGER, " +
				"heartNumber INTEGER, " +
				"sustainTime INTEGER, " +
				"uploadTime INTEGER , " +
				"type INTEGER , " +
				"PRIMARY KEY (startTime,userId,type))");
		//每天心率采样最高最低    心率区间时间数据库
		db.execSQL("CREATE TABLE IF NOT EXISTS HeartDayData(" +
				"userId TEXT, " +
				"startTime INTEGER, " +
				"type INTEGER, " +
				"avgHeart INTEGER, " +
				"maxHeart INTEGER, " +
				"minHeart INTEGER, " +
				"count INTEGER , " +
				"PRIMARY KEY (userId,startTime,type))");

		// Brings the fresh version-6 schema up to DATABASE_VERSION; with version 8 this runs cases
		// 6 and 7.
		onUpgrade(db, FIRST_DATABASE_VERSION, DATABASE_VERSION);
	}

	/**
	 * 创建数据库以及数据库版本升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		L.e("zwk_db","db ->" + db + "; oldVersion ->" + oldVersion + "; newVersion ->" + newVersion);
		// Each pass applies the step from version i to i + 1, so upgrading from 6 to 8 runs i = 6
		// and then i = 7. Cases above 7 are not reached while DATABASE_VERSION is 8.
		for (int i = oldVersion; i < newVersion; i++) {
			L.e("zwk_db","i ->" + i);
			switch (i) {
				case 6:
					db.execSQL("ALTER TABLE DevSport ADD devId TEXT");

					// Renaming and then dropping discards every existing DevDaySport row; the
					// table is rebuilt empty with devId in its key.
					db.execSQL("ALTER TABLE DevDaySport RENAME TO TMP1");
					db.execSQL("DROP TABLE TMP1");
					db.execSQL("CREATE TABLE IF NOT EXISTS DevDaySport(" +
							"sportDay TEXT, " +
							"userId TEXT, " +
							"walkSteps INTEGER, " +
							"distance INTEGER," +
							"duration INTEGER, " +
							"calories INTEGER, " +
							"uploadTime INTEGER ," +
							"devId TEXT, " +
							"PRIMARY KEY (sportDay,userId,devId))");

					// These tables keep their rows and their key. ALTER TABLE ADD appends devId as
					// the last column, with null in existing rows.
					db.execSQL("ALTER TABLE DevMixSport ADD devId TEXT");
					db.execSQL("ALTER TABLE SleepData ADD devId TEXT");
					db.execSQL("ALTER TABLE SleepSourceData ADD devId TEXT");
					db.execSQL("ALTER TABLE GpsPoint ADD devId TEXT");

					db.execSQL("ALTER TABLE HeartData ADD devId TEXT");
					// As with DevDaySport, HeartDayData rows are discarded and the table returns
					// with devId in its key. TMP2 is dropped here, so updataTo8 can reuse the
					// name.
					db.execSQL("ALTER TABLE HeartDayData RENAME TO TMP2");
					db.execSQL("DROP TABLE TMP2");
					db.execSQL("CREATE TABLE IF NOT EXISTS HeartDayData(" +
							"userId TEXT, " +
							"startTime INTEGER, " +
							"type INTEGER, " +
							"avgHeart INTEGER, " +
							"maxHeart INTEGER, " +
							"minHeart INTEGER, " +
							"count INTEGER ," +
							"devId TEXT, " +
							"PRIMARY KEY (userId,startTime,type,devId))");

					// Starting from version 6, DevSport is rebuilt here and again at i = 7. Each
					// rebuild drops TMP2, so the second rename does not collide.
					updataTo8(db);

					Log.d("sqlDB","case 6 have been run");
					break;
				case 7:
					updataTo8(db);
					break;
				case 8:
					updataTo9(db);
					break;
				case 9:
					updataTo10(db);
					break;
				case 10:
					updataTo11(db);
					break;
			}
		}
	}

	private void updataTo11(SQLiteDatabase db) {

	}

	private void updataTo10(SQLiteDatabase db) {
	}

	private void updataTo9(SQLiteDatabase db) {
	}

	private void updataTo7(SQLiteDatabase db) {
	}

	/**
	 * Rebuilds DevSport with devId added to the primary key while keeping its rows, by renaming,
	 * creating, copying and then dropping.
	 */
	private void updataTo8(SQLiteDatabase db) {
		L.e("updataTo8");

		db.execSQL("ALTER TABLE DevSport RENAME TO TMP2");
		db.execSQL("CREATE TABLE IF NOT EXISTS DevSport(" +
				"startSecs INTEGER, " +
				"userId TEXT, " +
				"walkSteps INTEGER, " +
				"distance INTEGER," +
				"duration INTEGER, " +
				"calories INTEGER, " +
				"devTime INTEGER ," +
				"uploadTime INTEGER ," +
				"devId TEXT, " +
				"PRIMARY KEY (startSecs,userId,devId))");
		// select * copies by column position, so TMP2 must have the new table's nine columns in
		// the same order. After case 6 this holds, because devId was appended last.
		db.execSQL("insert into DevSport select * from TMP2");
		db.execSQL("DROP TABLE TMP2");
	}

}
