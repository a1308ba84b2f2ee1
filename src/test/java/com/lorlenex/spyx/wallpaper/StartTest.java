/*
 * Runs the feed update against a local feed server that holds page folders "1", "2" and so on,
 * each with JPEGs. Checks what the update stores, which page pin_index points to next, and when
 * the splash opens the viewer. A run stops at the first page that yields nothing and leaves
 * pin_index there, so pages 1 and 2 leave it at 3.
 */
package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.lorlenex.spyx.wallpaper.db.CachePhotoList;
import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.model.Photo;
import com.lorlenex.spyx.wallpaper.task.UpdatePhotoTask;
import com.lorlenex.spyx.wallpaper.ui.activity.FullscreenActivity;
import com.lorlenex.spyx.wallpaper.ui.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Reads the saved page index straight from the default preferences; -1 means it was never
     * saved.
     */
    private int pinIndex() {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("pin_index", -1);
    }

    @Test
    public void launcherStoresTheFeedAndOpensTheViewer() throws Exception {
        TestSupport.writePhoto(folder.getRoot(), "1", "2020-01-02.jpg");
        TestSupport.writePhoto(folder.getRoot(), "2", "2021-03-04.jpg");
        server = TestSupport.startFeed(folder.getRoot());
        // The launcher intent must resolve to SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The update runs on a real background thread, so the test idles the main looper until the
        // splash has started an activity.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(splash).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        ArrayList<Photo> photos = CachePhotoList.getInstance().getCacheList();
        assertEquals(2, photos.size());
        // The feed's files come back in page order, with a 1200x prefix on the full path and 640x
        // on the thumbnail.
        assertTrue(photos.get(0).getPath().endsWith("/1200x/1/2020-01-02.jpg"));
        assertTrue(photos.get(1).getThumbnail().endsWith("/640x/2/2021-03-04.jpg"));
        // The created date matches the second file's name, 2021-03-04.
        assertEquals("2021-03-04", photos.get(1).getCreated());
        // Page 3 failed: it is the one the next update starts from.
        assertEquals(3, pinIndex());
        // Two alarms show that the splash also scheduled the weekly reminders.
        assertEquals(2, shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void anEmptyFeedOpensNoViewer() throws Exception {
        server = TestSupport.startFeed(folder.getRoot());
        // AsyncTask work now runs inline on the calling thread, so one idle of the main looper
        // finishes the whole update.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty page 1 stops the run at once and leaves pin_index at 1.
        assertEquals(1, pinIndex());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void feedRulesDatesPagingAndStoringOnce() throws Exception {
        TestSupport.writePhoto(folder.getRoot(), "1", "beach.jpg");
        server = TestSupport.startFeed(folder.getRoot());
        // The listener does nothing: calling doInBackground directly runs the update on the test
        // thread, and no onPostExecute follows.
        UpdatePhotoTask task = new UpdatePhotoTask(app, () -> { });

        task.doInBackground();
        // Page 1 held one photo and page 2 nothing, so the next run starts from page 2.
        assertEquals(2, pinIndex());
        // commit writes synchronously, so the next run surely reads page 1 again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pin_index", 1).commit();
        task.doInBackground();

        ArrayList<Photo> photos = DBHelper.getInstance().getPhotos();
        // Reading beach.jpg's path a second time adds no row, because each path is stored once.
        assertEquals(1, photos.size());
        // beach.jpg gets today's date, as yyyy-MM-dd, for its created value.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), photos.get(0).getCreated());
    }

    @Test
    public void aPinMissingAFieldDoesNotStopThePaging() {
        // Overriding loadData serves page 1 from a JSON string and answers null for every other
        // URL, so no server is needed.
        new UpdatePhotoTask(app, () -> { }) {
            @Override
            public JSONObject loadData(String url) {
                try {
                    return url.endsWith("/1/pins/") ? new JSONObject("{\"data\":{\"pins\":["
                            + "{\"images\":{\"564x\":{\"url\":\"http://localhost/564x/a.jpg\"}}},"
                            + "{\"description\":\"2020-01-02\"},"
                            + "{\"description\":\"2020-01-02\",\"images\":{\"564x\":{\"url\":\"http://localhost/564x/c.jpg\"}}}]}}") : null;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }.doInBackground();

        // The pin without images is skipped; the one without a description takes today's date.
        assertEquals(2, pinIndex());
        ArrayList<Photo> photos = DBHelper.getInstance().getPhotos();
        assertEquals(2, photos.size());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), photos.get(0).getCreated());
        // The pin's 564x image URL is stored as the path with 1200x in its place.
        assertTrue(photos.get(1).getPath().endsWith("/1200x/c.jpg"));
    }
}
