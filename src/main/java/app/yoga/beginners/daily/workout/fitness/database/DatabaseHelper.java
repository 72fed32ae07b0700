/*
 * Creates and opens the SQLite file that holds the workout days and the level setting, and reads
 * and writes that level.
 */
package app.yoga.beginners.daily.workout.fitness.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one store: the chosen level (0 easy, 1 medium, 2 hard) and the days a workout was
 * completed, one row per workout in WorkoutDays(Day), the day as epoch milliseconds in text form.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "YogaDB.db";
	public static final int DB_VER = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE WorkoutDays(ID INTEGER PRIMARY KEY AUTOINCREMENT, Day TEXT)");
		// Setting holds a single row, seeded below, and getLevel and setLevel rely on it being
		// there.
		db.execSQL("CREATE TABLE Setting(Mode INTEGER)");
		// A fresh install starts at the easy level.
		db.execSQL("INSERT INTO Setting(Mode) VALUES(0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getLevel() {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT Mode FROM Setting", null)) {
			// An empty Setting table reads as 0, the easy level; try-with-resources closes the
			// cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
	}

	public void setLevel(int level) {
		// There is no WHERE clause, so every Setting row gets the value; with the single seeded
		// row, this sets just the level.
		getWritableDatabase().execSQL("UPDATE Setting SET Mode = ?", new Object[]{level});
	}
}
