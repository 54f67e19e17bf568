// Stand-in for LitePal (org.litepal, open source but not served by any registry): a small ORM over SQLiteDatabase.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

/** Opens the app's database; tables are made by DataSupport as model classes are first used. */
public class Connector {
    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            // Fixed name and version; LitePal takes both from litepal.xml.
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }
}
