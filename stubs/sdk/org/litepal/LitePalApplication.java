// Stand-in for LitePal (org.litepal, open source but not served by any registry): a small ORM over SQLiteDatabase.
package org.litepal;

import android.content.Context;

import org.litepal.exceptions.DataSupportException;

/** Holds the context the database is opened with. */
public class LitePalApplication {
    private static Context context;

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.context = app != null ? app : context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new DataSupportException("LitePalApplication.initialize has not been called");
        }
        return context;
    }
}
