/*
 * Binds FullscreenActivity's views and click handlers in the shape of a Butter Knife ViewBinder.
 * bind looks up each view by id in source, assigns the pager and the like image to the target's
 * public fields, and attaches a debouncing click listener to seven buttons, each of which calls
 * the matching target method. It returns an InnerUnbinder that keeps the button views, which the
 * activity has no fields for. Later, unbind uses it to clear the two fields and remove every
 * listener.
 */
package com.lorlenex.spyx.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorlenex.spyx.wallpaper.R;

public class FullscreenActivity$$ViewBinder<T extends FullscreenActivity> implements ViewBinder<T> {


    /**
     * Creates the holder that bind fills with the button views.
     */
    public InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from the layout, and the string names the
        // field or method in that error. castView converts the view to the field's type.
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'viewPager'"), R.id.pager, "field 'viewPager'");
        target.mImgLike = finder.castView(finder.findRequiredView(source, R.id.img_like, "field 'mImgLike'"), R.id.img_like, "field 'mImgLike'");
        unbinder.btnToolBack = finder.findRequiredView(source, R.id.btn_tool_back, "method 'exit'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a quick double tap runs exit once.
        unbinder.btnToolBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.exit();
            }
        });
        unbinder.btnNext = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
        unbinder.btnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.next();
            }
        });
        unbinder.btnPrevious = finder.findRequiredView(source, R.id.btn_previous, "method 'previous'");
        unbinder.btnPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.previous();
            }
        });
        unbinder.btnSetWallpaper = finder.findRequiredView(source, R.id.btn_set_wallpaper, "method 'onFeatureWallpaperClick'");
        unbinder.btnSetWallpaper.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFeatureWallpaperClick();
            }
        });
        unbinder.btnDownload = finder.findRequiredView(source, R.id.btn_download, "method 'onFeatureSaveClick'");
        unbinder.btnDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFeatureSaveClick();
            }
        });
        unbinder.btnShare = finder.findRequiredView(source, R.id.btn_share, "method 'onFeatureShareClick'");
        unbinder.btnShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFeatureShareClick();
            }
        });
        unbinder.btnFavorite = finder.findRequiredView(source, R.id.btn_favorite, "method 'onFeatureFavoriteClick'");
        unbinder.btnFavorite.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFeatureFavoriteClick();
            }
        });
        // The caller keeps this unbinder, and the activity's fields stay set until unbind is
        // called on it.
        return unbinder;
    }

    public static class InnerUnbinder<T extends FullscreenActivity> implements Unbinder {
        private T target;

        public View btnNext;
        public View btnPrevious;
        public View btnSetWallpaper;
        public View btnDownload;
        public View btnShare;
        public View btnFavorite;
        public View btnToolBack;
        public InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears bindings at most once: a second call finds target null and throws
         * IllegalStateException.
         */
        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Nulls the two view fields and removes each button's listener, so the buttons no longer
         * hold the listeners that capture the activity.
         */
        public void unbind(T target) {
            target.viewPager = null;
            target.mImgLike = null;

            btnToolBack.setOnClickListener(null);

            btnNext.setOnClickListener(null);

            btnPrevious.setOnClickListener(null);

            btnSetWallpaper.setOnClickListener(null);

            btnDownload.setOnClickListener(null);

            btnShare.setOnClickListener(null);

            btnFavorite.setOnClickListener(null);

        }
    }
}
