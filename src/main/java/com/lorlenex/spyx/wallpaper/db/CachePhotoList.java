/*
 * Holds one process-wide list of photos that the splash fills from the database and the viewer
 * pages through; setCacheList swaps the reference, and getCacheList hands out that same list
 * rather than a copy.
 */
package com.lorlenex.spyx.wallpaper.db;

import com.lorlenex.spyx.wallpaper.model.Photo;

import java.util.ArrayList;

/**
 * The photos that the viewer pages through, held in memory.
 */
public class CachePhotoList {
    private static CachePhotoList instance;
    private ArrayList<Photo> mCacheList = new ArrayList<>();

    public static CachePhotoList getInstance() {
        if (instance == null) {
            instance = new CachePhotoList();
        }
        return instance;
    }

    public ArrayList<Photo> getCacheList() {
        return mCacheList;
    }

    public void setCacheList(ArrayList<Photo> cacheList) {
        mCacheList = cacheList;
    }
}
