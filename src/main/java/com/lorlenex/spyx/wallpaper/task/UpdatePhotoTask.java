/*
 * Fetches pages of pins in the background, stores the pins as Photo rows through DBHelper, then
 * notifies the UI on the main thread. doInBackground calls loadNewPhotos, which requests page
 * after page through loadData. It starts at the page number saved under "pin_index" in
 * SharedPreferenceUtil and saves its progress after each page. Paging stops at the first page that
 * cannot be fetched or parsed. onPostExecute then notifies DataFetchObservable's observers and the
 * Listener, whether or not any photo was added.
 */
package com.lorlenex.spyx.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lorlenex.spyx.wallpaper.R;
import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.model.Photo;
import com.lorlenex.spyx.wallpaper.observables.DataFetchObservable;
import com.lorlenex.spyx.wallpaper.protect.Protector;
import com.lorlenex.spyx.wallpaper.util.LogDebug;
import com.lorlenex.spyx.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhotoTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    private Listener mListener;
    private Context mContext;

    public UpdatePhotoTask(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    private String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Reads pages from the saved index until loadData returns null. Example: with pin_index at 1,
     * if pages 1 and 2 load and page 3 returns null, the stored index becomes 1, then 2, then 3,
     * so the next run starts with page 3.
     */
    private ArrayList<Photo> loadNewPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        try {
            int index = SharedPreferenceUtil.getInstance().getInt("pin_index", 1) ;
            JSONObject data = null;
            do {
                LogDebug.i(TAG, "index " + index);
                // The base address is the update_url string resource passed through
                // Protector.c().a, with the page number and "/pins/" appended, so page 4 ends in
                // "4/pins/".
                String url = Protector.c().a(mContext.getString(R.string.update_url)) + index + "/pins/";

                LogDebug.d(TAG, "url: " + url);
                data = loadData(url);
                if (data != null) {
                    // A response that parses but lacks data.pins throws here, and the outer catch
                    // ends paging without saving this index.
                    JSONArray pins = data.getJSONObject("data").getJSONArray("pins");
                    LogDebug.i(TAG, "pins size: " + pins.length());
                    for (int i = 0; i < pins.length(); i++) {
                        // A pin without an image is skipped, so the rest of the page is still read.
                        try {
                            JSONObject image = pins.getJSONObject(i).getJSONObject("images");
                            String path = image.getJSONObject("564x").getString("url");
                            // Both other sizes come from swapping the "564x" segment of the same
                            // URL.
                            String pathLarge = path.replace("564x", "1200x");
                            String pathSmall = path.replace("564x", "640x");
                            String desc = pins.getJSONObject(i).optString("description");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // The description is kept as the created date only when it begins with a
                            // yyyy-MM-dd date. Otherwise, or when it is missing, today's date in that
                            // format replaces it.
                            try {
                                dateFormat.parse(desc);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                desc = dateFormat.format(new Date());
                            }
                            Photo photo = new Photo().setPath(pathLarge).setThumbnail(pathSmall).setCreated(desc);
                            DBHelper.getInstance().insertPhoto(photo);
                            LogDebug.i(TAG, pathSmall);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                index++;
                // Stores the page just tried, not the next one, so a page that returned null is
                // requested again on the next run.
                SharedPreferenceUtil.getInstance().putInt("pin_index", index - 1);
            } while (data != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Makes a blocking HTTP GET with a new client, so it must run off the main thread. The body is
     * parsed whatever the status code. A network error, or a body that is not a JSON object,
     * returns null, which loadNewPhotos treats as the last page.
     */
    public JSONObject loadData(String url) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ArrayList<Photo> photos = loadNewPhotos();
        for (Photo p : photos) {
            DBHelper.getInstance().insertPhoto(p);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Cập nhật laị giao diện chính
        DataFetchObservable.getInstance().notifyDatasetChanged();
        mListener.OnFetchDataSuccess();
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }
}
