/*
 * Keeps a single-row counter in a SQLite database opened through SQLiteOpenHelper. getInstance
 * hands out one helper per application context. trackCardClick makes sure the row exists and adds
 * one to it; getInterstitialActions reads the count back and gives 0 before the first action.
 */
package com.guide.screens.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Counts the user's actions towards the next interstitial in the app's SQLite database
 * (table user, column interstitial_actions).
 */
public class Tracker extends SQLiteOpenHelper {

    private static Tracker instance;

    private final Context context;

    private Tracker(Context context) {
        // Database file "tracker.db", at version 1.
        super(context, "tracker.db", null, 1);
        this.context = context;
    }

    public static synchronized Tracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Tracker(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, interstitial_actions INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Makes sure the user row exists.
     */
    public void updateUser() {
        SQLiteDatabase db = getDatabase();
        // Inserts only into an empty table, so repeated calls still leave a single row.
        if (DatabaseUtils.queryNumEntries(db, "user") == 0) {
            ContentValues values = new ContentValues();
            values.put("interstitial_actions", 0);
            db.insert("user", null, values);
        }
    }

    /**
     * Counts one action towards the next interstitial.
     */
    public void trackCardClick() {
        updateUser();
        // The update has no WHERE clause; it relies on the one row that updateUser guarantees.
        getDatabase().execSQL("UPDATE user SET interstitial_actions = interstitial_actions + 1");
    }

    public int getInterstitialActions() {
        try (Cursor cursor = getDatabase().rawQuery("SELECT interstitial_actions FROM user LIMIT 1", null)) {
            // No row yet reads as 0; try-with-resources closes the cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
