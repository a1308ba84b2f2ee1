package com.lorlenex.spyx.wallpaper.observables;

import java.util.Observable;

/**
 * Tells its observers that the feed has stored new photos.
 */
public class DataFetchObservable extends Observable {
    private static DataFetchObservable instance;

    public static DataFetchObservable getInstance() {
        if (instance == null) {
            instance = new DataFetchObservable();
        }
        return instance;
    }

    public void notifyDatasetChanged() {
        setChanged();
        notifyObservers();
    }
}
