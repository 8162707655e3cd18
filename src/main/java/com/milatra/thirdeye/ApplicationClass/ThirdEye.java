package com.milatra.thirdeye.ApplicationClass;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.analytics.Tracker;
import com.milatra.thirdeye.cupboard.model.Intruder;
import com.milatra.thirdeye.cupboard.model.UnlockLog;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Holds the app's database and the count of intruder photos taken since the last unlock.
 */
public class ThirdEye extends Application {

    static {
        cupboard().register(Intruder.class);
        cupboard().register(UnlockLog.class);
    }

    private static ThirdEye instance;

    public SQLiteDatabase db;

    /** Intruder photos taken since the owner last saw them. */
    public int intrusionAttempts = 0;

    private Tracker mTracker;

    public static ThirdEye getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new DatabaseHelper(this).getWritableDatabase();
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            cupboard().withDatabase(db).createTables();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            cupboard().withDatabase(db).upgradeTables();
        }
    }
}
