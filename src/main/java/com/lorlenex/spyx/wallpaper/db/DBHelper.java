/*
 * Wraps one SQLiteOpenHelper behind a lazily made singleton, and initDatabase must run before any
 * other call, or mOpenHelper is still null. Photo rows are unique by path and inserting a known
 * path is ignored, so rereading a feed page adds nothing. Favourites are one row per thumbnail,
 * and inserting the same thumbnail again replaces that row.
 */
package com.lorlenex.spyx.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenex.spyx.wallpaper.model.Photo;

import java.util.ArrayList;

/**
 * The app's SQLite database: the photos read from the feed, each path stored once, and the
 * favourites, keyed by thumbnail.
 */
public class DBHelper {
    private static final String DB_NAME = "wallpaper.db";
    private static final int DB_VERSION = 1;

    private static DBHelper instance;
    private SQLiteOpenHelper mOpenHelper;

    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public void initDatabase(Context context) {
        // Closing the earlier helper first means a second initDatabase does not leave its
        // connection open.
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
        // The application context keeps the helper from holding on to whichever activity called.
        mOpenHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The AUTOINCREMENT id grows with each insert, and getPhotos orders by it to
                // return photos in the order they were stored.
                db.execSQL("CREATE TABLE photo (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, thumbnail TEXT, created TEXT)");
                db.execSQL("CREATE TABLE favourite (thumbnail TEXT PRIMARY KEY, path TEXT, created TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Both tables use the same path, thumbnail and created column names, so one builder serves
     * both inserts.
     */
    private ContentValues values(Photo photo) {
        ContentValues values = new ContentValues();
        values.put("path", photo.getPath());
        values.put("thumbnail", photo.getThumbnail());
        values.put("created", photo.getCreated());
        return values;
    }

    /** A path already stored is left as it is. */
    public void insertPhoto(Photo photo) {
        mOpenHelper.getWritableDatabase().insertWithOnConflict("photo", null, values(photo), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The stored photos, in the order they were stored. */
    public ArrayList<Photo> getPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query("photo",
                new String[]{"path", "thumbnail", "created"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                photos.add(new Photo().setPath(cursor.getString(0)).setThumbnail(cursor.getString(1)).setCreated(cursor.getString(2)));
            }
        }
        return photos;
    }

    public boolean isFavourite(String thumbnail) {
        try (Cursor cursor = mOpenHelper.getReadableDatabase().query("favourite", new String[]{"thumbnail"},
                "thumbnail = ?", new String[]{thumbnail}, null, null, null)) {
            // True when at least one row has this thumbnail; the primary key allows at most one.
            return cursor.moveToFirst();
        }
    }

    public void insertFavourite(Photo photo) {
        mOpenHelper.getWritableDatabase().insertWithOnConflict("favourite", null, values(photo), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(Photo photo) {
        // Removing a thumbnail that is not a favourite deletes no rows and is not an error.
        mOpenHelper.getWritableDatabase().delete("favourite", "thumbnail = ?", new String[]{photo.getThumbnail()});
    }
}
