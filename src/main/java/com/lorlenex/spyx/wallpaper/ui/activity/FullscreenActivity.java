/*
 * Shows the cached photo list in a swipeable pager, opened at the position passed in the intent,
 * and acts on whichever photo is on screen. mPhoto tracks that photo: onCreate sets it and every
 * page change replaces it, and the favourite, save, share and set-as buttons all read it. Save
 * loads the full bitmap with Glide and hands it to ImageSaver once storage permission is held.
 * Share and set-as download the file with Glide, copy it with TempPhotoCopier and pass a
 * FileProvider URI to another app. Successful save, share and set-as, and each page change, ask
 * AdsManager for a popup.
 */
package com.lorlenex.spyx.wallpaper.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenex.spyx.wallpaper.R;
import com.lorlenex.spyx.wallpaper.ads.AdsManager;
import com.lorlenex.spyx.wallpaper.ads.callback.PopupAdsListener;
import com.lorlenex.spyx.wallpaper.db.CachePhotoList;
import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.model.Photo;
import com.lorlenex.spyx.wallpaper.task.ImageSaver;
import com.lorlenex.spyx.wallpaper.task.TempPhotoCopier;
import com.lorlenex.spyx.wallpaper.ui.adapter.PhotoFullscreenAdapter;
import com.lorlenex.spyx.wallpaper.ui.dialog.CustomProgressDialog;
import com.lorlenex.spyx.wallpaper.util.LogDebug;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FullscreenActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code for the storage permission, which EasyPermissions passes back to
     * onPermissionsGranted and onPermissionsDenied.
     */
    private final int EXTERNAL_STORAGE_PERM_CODE = 1;
    /**
     * Request code for the set-as chooser started in onFeatureWallpaperClick.
     */
    private final int REQUEST_SET_WALLPAPER_CODE = 2;
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    /**
     * This dialog is separate from the one BaseActivity creates, and the overrides of
     * showProgressDialog and hideProgressDialog below use this one.
     */
    private CustomProgressDialog mProgressDialog;
    /**
     * The photo under the pager. It is null until onCreate finds it, and every button handler
     * dereferences it.
     */
    private Photo mPhoto;
    private Context mContext;
    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.img_like)
    public ImageView mImgLike;
    /**
     * URI of the copy last offered through set-as.
     */
    private Uri mWallpaperUri;

    /**
     * With permission already held, the save starts now. Otherwise the outcome of the request
     * arrives through onRequestPermissionsResult, and savePhoto runs from onPermissionsGranted.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    EXTERNAL_STORAGE_PERM_CODE, perms);
        }
    }

    /**
     * Downloads mPhoto's full path as a bitmap and saves it to storage, so the write permission
     * must already be held.
     */
    private void savePhoto() {
        showProgressDialog();
        // The dialog is shown before the load, and each outcome (load failure, save success or
        // save failure) hides it.
        Glide.with(mContext).asBitmap().load(mPhoto.getPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                // HH is the 24-hour clock, so the name is day_month_year_hour_minute_second.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                // Runs on AsyncTask's thread pool rather than the default serial executor, so the
                // save does not queue behind other AsyncTasks started with execute().
                new ImageSaver(mContext, resource, "Wallpaper", dateFormat.format(new Date()), new ImageSaver.ImageSaverListener() {
                    @Override
                    public void onSaveSuccess(String path) {
                        // The dialog stays up one more second (1000 ms) before the toast. The
                        // toast shows the folder holding the saved file, taken from
                        // File.getParent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.save_success) + new File(path).getParent(), Toast.LENGTH_LONG).show();
                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSaveFail(String errorMsg, String exception) {
                        // A failed save hides the dialog at once, without the one-second delay of
                        // the success path.
                        hideProgressDialog();
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Shares the current photo as a content URI through the system chooser.
     */
    private void sharePhoto() {
        showProgressDialog();
        // downloadOnly yields Glide's file of the image rather than a decoded bitmap, and
        // TempPhotoCopier then copies that file.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource,
                                        Transition<? super File> transition) {
                new TempPhotoCopier(mContext, resource, new TempPhotoCopier.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String wallpaperPath) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority must match a FileProvider declared for this
                                // package, or getUriForFile throws. FLAG_GRANT_READ_URI_PERMISSION
                                // lets the receiving app read the content URI.
                                Uri uri = FileProvider.getUriForFile(mContext, "com.lorlenex.spyx.wallpaper",
                                        new File(wallpaperPath));
                                sharingIntent.setType("image/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                mContext.startActivity(Intent.createChooser(sharingIntent, ""));
                                hideProgressDialog();
                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        }, 1000);
                    }
                }).execute();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.btn_tool_back)
    public void exit() {
        finish();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void next() {
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(current + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate has already applied the theme, so the layout inflated next uses
        // it. ButterKnife.bind must follow setContentView so the ids can be found.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        ButterKnife.bind(this);
        mContext = this;
        mProgressDialog = new CustomProgressDialog();
        // The position extra indexes CachePhotoList's list. Any exception during setup is caught
        // and the activity finishes, as there is no photo to act on.
        try {
            int position = getIntent().getIntExtra("position", 0);
            // The adapter and onPageSelected both index this one list, so pager positions and
            // mPhoto stay in step.
            mPhotoList = CachePhotoList.getInstance().getCacheList();
            mPhoto = mPhotoList.get(position);
            PhotoFullscreenAdapter adapter = new PhotoFullscreenAdapter(this, mPhotoList, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
                @Override
                public void OnPhotoViewClick() {

                }
            });
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change moves mPhoto, refreshes the like icon from the database,
                    // then requests a popup ad.
                    mPhoto = mPhotoList.get(position);
                    boolean isLiked = DBHelper.getInstance().isFavourite(mPhoto.getThumbnail());
                    if (isLiked) {
                        mImgLike.setImageResource(R.drawable.ic_feature_like);
                    } else {
                        mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
                    }
                    AdsManager.getInstance().showPopup(new PopupAdsListener() {
                        @Override
                        public void OnShowFail() {

                        }

                        @Override
                        public void OnClose() {

                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // onPageSelected fires only when the page changes, so it never runs for position 0,
            // and the icon is set below as well.
            viewPager.setCurrentItem(position);
            boolean isLiked = DBHelper.getInstance().isFavourite(mPhoto.getThumbnail());
            if (isLiked) {
                mImgLike.setImageResource(R.drawable.ic_feature_like);
            } else {
                mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
            }
        } catch (Exception e) {
            // For example, a position past the list's end makes get throw, and the activity
            // closes.
            finish();
        }
    }

    @OnClick(R.id.btn_favorite)
    public void onFeatureFavoriteClick() {
        boolean isLiked = DBHelper.getInstance().isFavourite(mPhoto.getThumbnail());
        if (isLiked) {
            mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
            DBHelper.getInstance().removeFavourite(mPhoto);
        } else {
            mImgLike.setImageResource(R.drawable.ic_feature_like);
            DBHelper.getInstance().insertFavourite(mPhoto);
        }
    }

    @OnClick(R.id.btn_download)
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    @OnClick(R.id.btn_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    /**
     * Offers the current photo to apps that accept ACTION_ATTACH_DATA, through a chooser.
     */
    @OnClick(R.id.btn_set_wallpaper)
    public void onFeatureWallpaperClick() {
        // Unlike share, the progress dialog appears only after the download completes, and no
        // onLoadFailed is overridden here.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource,
                                        Transition<? super File> transition) {
                showProgressDialog();
                new TempPhotoCopier(mContext, resource, new TempPhotoCopier.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String wallpaperPath) {
                        hideProgressDialog();
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Takes the text after the last dot: for /a/b/photo.jpg this is jpg, which
                        // MimeTypeMap maps to image/jpeg.
                        String extension = wallpaperPath.substring(wallpaperPath.lastIndexOf('.') + 1);
                        String mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(extension);
                        mWallpaperUri = FileProvider.getUriForFile(mContext, "com.lorlenex.spyx.wallpaper", new File(wallpaperPath));
                        intent.setDataAndType(mWallpaperUri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        // Grants read access on the URI to each package whose activity can handle
                        // this intent, so whichever app is picked in the chooser can open the
                        // file.
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The result comes back under REQUEST_SET_WALLPAPER_CODE, and the ad popup
                        // is requested right after the chooser starts.
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_SET_WALLPAPER_CODE);
                        AdsManager.getInstance().showPopup(new PopupAdsListener() {
                            @Override
                            public void OnShowFail() {

                            }

                            @Override
                            public void OnClose() {

                            }
                        });
                    }
                }).execute();
            }
        });

    }

    /**
     * A denial that is not permanent does nothing, and a later tap on download asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Send the user to the app settings when the permission was permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Called through EasyPermissions once the storage request is granted. Storage is the only
        // permission requested, so requestCode is not checked.
        savePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied above with the
        // same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.btn_previous)
    public void previous() {
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(current - 1);
    }

    @Override
    public void showProgressDialog() {
        mProgressDialog.show(getSupportFragmentManager(), "progress");
    }
}
