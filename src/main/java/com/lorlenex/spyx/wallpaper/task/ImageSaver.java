/*
 * Saves a bitmap off the main thread. doInBackground returns the saved path, or keeps the
 * IOException and returns null, and onPostExecute on the main thread picks the listener call by
 * that null. Saving to folder "Wallpaper" with name "x" writes Pictures/Wallpaper/x.jpg in the
 * public pictures directory.
 */
package com.lorlenex.spyx.wallpaper.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a JPEG named by the given name into the given folder under the pictures
 * directory, and tells the listener on the main thread.
 */
public class ImageSaver extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private Bitmap mBitmap;
    private String mFolder;
    private String mName;
    private ImageSaverListener mListener;
    /**
     * Set only on the failure path, and read only when doInBackground returned null.
     */
    private IOException mException;

    public ImageSaver(Context context, Bitmap bitmap, String folder, String name, ImageSaverListener listener) {
        mContext = context.getApplicationContext();
        mBitmap = bitmap;
        mFolder = folder;
        mName = name;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mFolder);
        File file = new File(dir, mName + ".jpg");
        try {
            // A plain file that already has the folder's name is not a directory and blocks
            // mkdirs, so the save fails with this message naming the folder.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            mException = e;
            return null;
        }
        // Lets the gallery find the new photo.
        MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            mListener.onSaveSuccess(path);
        } else {
            // The message goes first; toString adds the exception's class to it.
            mListener.onSaveFail(mException.getMessage(), mException.toString());
        }
    }

    public interface ImageSaverListener {
        void onSaveSuccess(String path);

        void onSaveFail(String errorMsg, String exception);
    }
}
