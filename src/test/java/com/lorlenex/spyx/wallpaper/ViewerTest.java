/*
 * Drives FullscreenActivity over a two-photo list served by a local feed server: paging, back,
 * favourites, saving with and without storage permission, sharing, setting as wallpaper, and
 * failures. setUp fills CachePhotoList before the activity is built, because the viewer reads its
 * photos from that list at the given position.
 */
package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lorlenex.spyx.wallpaper.db.CachePhotoList;
import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.model.Photo;
import com.lorlenex.spyx.wallpaper.ui.activity.FullscreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private FullscreenActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        // Both files sit in feed folder "1", which the photo URLs below address as 1200x/1/ and
        // 640x/1/.
        TestSupport.writePhoto(folder.getRoot(), "1", "a.jpg");
        TestSupport.writePhoto(folder.getRoot(), "1", "b.jpg");
        server = TestSupport.startFeed(folder.getRoot());
        String base = RuntimeEnvironment.getApplication().getString(R.string.update_url);
        ArrayList<Photo> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Paths and thumbnails are feed URLs, so saving, sharing and setting as wallpaper
            // download real JPEGs from the server.
            photos.add(new Photo().setPath(base + "1200x/1/" + name).setThumbnail(base + "640x/1/" + name));
        }
        CachePhotoList.getInstance().setCacheList(photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class).putExtra("position", 0);
        activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        shadow = shadowOf(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Glide and FileProvider keep the first test's app folders in static state.
        Glide.tearDown();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.stop(0);
    }

    /**
     * Idling after the click runs any work the click posted to the main thread before the test
     * checks anything.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the like icon's drawable was made from, to tell liked from not
     * liked.
     */
    private int likeIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The progress dialog counts as shown while a fragment tagged "progress" is attached.
     */
    private boolean progressShown() {
        return activity.getSupportFragmentManager().findFragmentByTag("progress") != null;
    }

    @Test
    public void nextPreviousAndBack() {
        click(R.id.btn_next);
        // Next moves from page 0 to page 1 of the two pages.
        assertEquals(1, activity.viewPager.getCurrentItem());
        click(R.id.btn_previous);
        assertEquals(0, activity.viewPager.getCurrentItem());
        click(R.id.btn_tool_back);
        // The toolbar back button finishes the viewer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteTogglesAndEachPageShowsItsOwnState() {
        String first = CachePhotoList.getInstance().getCacheList().get(0).getThumbnail();
        // A fresh database has no favourites, so the first page starts as not liked.
        assertEquals(R.drawable.ic_feature_not_like_black, likeIcon());
        click(R.id.btn_favorite);
        assertTrue(DBHelper.getInstance().isFavourite(first));
        assertEquals(R.drawable.ic_feature_like, likeIcon());

        click(R.id.btn_next);
        // The icon follows the shown page, and page 1 was never liked.
        assertEquals(R.drawable.ic_feature_not_like_black, likeIcon());
        click(R.id.btn_previous);
        assertEquals(R.drawable.ic_feature_like, likeIcon());

        // A second click on the same page removes the favourite.
        click(R.id.btn_favorite);
        assertFalse(DBHelper.getInstance().isFavourite(first));
        assertEquals(R.drawable.ic_feature_not_like_black, likeIcon());
    }

    @Test
    public void saveWithPermissionWritesAJpegAndTellsWhere() throws Exception {
        // With the permission granted, the save starts at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_download);
        assertTrue(progressShown());
        // The save runs off the main thread, so the test waits for its toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The success toast is save_success followed by the folder path.
        assertEquals(activity.getString(R.string.save_success) + dir.getPath(), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShown());
    }

    @Test
    public void saveWithoutPermissionAsksAndAPermanentDenialOpensSettings() {
        // Without the permission, the click asks for WRITE_EXTERNAL_STORAGE.
        click(R.id.btn_download);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denial here leads the viewer to start EasyPermissions' settings dialog holder, which
        // is the path for a denial treated as permanent.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsAContentUriOfTheAppsProvider() throws Exception {
        click(R.id.btn_share);
        assertTrue(progressShown());
        // Sharing downloads and copies the photo in the background, then starts a chooser.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority equals the app's package name, and the URI opens, so the copied file is
        // really served.
        assertEquals("com.lorlenex.spyx.wallpaper", uri.getAuthority());
        assertNotNull(activity.getContentResolver().openInputStream(uri));
        // Idling lets the dialog close before the test checks that it is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progressShown());
    }

    @Test
    public void setAsWallpaperAttachesAJpeg() throws Exception {
        click(R.id.btn_set_wallpaper);
        // Setting as wallpaper goes through startActivityForResult, so the test waits for that
        // kind of start.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.set_as), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent carries the photo typed as image/jpeg.
        assertEquals("image/jpeg", attach.getType());
    }

    @Test
    public void aPositionOutsideTheListClosesTheViewer() {
        Intent intent = new Intent(activity, FullscreenActivity.class).putExtra("position", 2);
        // Position 2 is one past the end of the two-photo list, so the viewer finishes at once.
        assertTrue(Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aFailedSaveClosesTheDialogAndTellsWhy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named Wallpaper in Pictures keeps the folder from being made, so the save
        // fails.
        assertTrue(new File(pictures, "Wallpaper").createNewFile());
        click(R.id.btn_download);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast names the folder that could not be made.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Wallpaper"));
        assertFalse(progressShown());
    }

    @Test
    public void aFailedDownloadClosesTheDialog() throws Exception {
        // Stopping the server makes the photo download fail, and the dialog must still close.
        server.stop(0);
        click(R.id.btn_share);
        TestSupport.waitFor(() -> !progressShown());
    }
}
