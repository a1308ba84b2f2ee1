/*
 * Stand-in for the app's string protection, whose code is not part of this project. It decodes
 * nothing: each string is handed back as it is.
 */
package com.lorlenex.spyx.wallpaper.protect;

import android.content.Context;

public class Protector {
    private static final Protector instance = new Protector();

    public static Protector c() {
        return instance;
    }

    public void d(Context context) {
    }

    public String a(String value) {
        return value;
    }
}
