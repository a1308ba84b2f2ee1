/*
 * Copies a file off the main thread into the cache's photos folder, under its own name plus
 * ".jpg", replacing any earlier copy: a source named "abc" becomes photos/abc.jpg. On success the
 * path reaches the listener on the main thread.
 */
package com.lorlenex.spyx.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lorlenex.spyx.wallpaper.util.LogDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded photo to a .jpg in the cache's photos folder, which the app's FileProvider
 * serves (res/xml/file_paths.xml), and tells the listener its path on the main thread.
 */
public class TempPhotoCopier extends AsyncTask<Void, Void, String> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private File mSource;
    private OnCopyFileListener mListener;

    public TempPhotoCopier(Context context, File source, OnCopyFileListener listener) {
        // Keeps the application context so the task does not hold the calling activity while it
        // runs.
        mContext = context.getApplicationContext();
        mSource = source;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File dir = new File(mContext.getCacheDir(), "photos");
        File target = new File(dir, mSource.getName() + ".jpg");
        dir.mkdirs();
        try (InputStream in = new FileInputStream(mSource); OutputStream out = new FileOutputStream(target)) {
            // Copies 8 KB at a time until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return target.getPath();
        } catch (IOException e) {
            LogDebug.e(TAG, e.getMessage());
            // A failed copy is only logged: onPostExecute sees null and calls no listener method.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            mListener.OnCopyFileSuccess(path);
        }
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String path);
    }
}
