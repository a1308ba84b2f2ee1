package com.lorlenex.spyx.wallpaper.observables;

import java.util.Observable;

/**
 * Tells its observers, the open activities, that the theme has changed.
 */
public class ThemeChangeObservable extends Observable {
    private static ThemeChangeObservable instance;

    public static ThemeChangeObservable getInstance() {
        if (instance == null) {
            instance = new ThemeChangeObservable();
        }
        return instance;
    }

    public void notifyThemeChanged() {
        setChanged();
        notifyObservers();
    }
}
