/*
 * Gives the ViewPager one page per photo. instantiateItem builds an ImageView, adds it to the
 * container and returns that view as the page's key, so isViewFromObject matches by identity and
 * destroyItem removes the same view.
 */
package com.lorlenex.spyx.wallpaper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorlenex.spyx.wallpaper.model.Photo;

import java.util.ArrayList;

/**
 * One page a photo, loaded from its path with Glide.
 */
public class PhotoFullscreenAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The list is kept as given, not copied; changing it calls for notifyDataSetChanged, as
     * PagerAdapter requires.
     */
    private ArrayList<Photo> mPhotos;
    private OnPhotoViewClickListener mListener;

    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photos, OnPhotoViewClickListener listener) {
        mContext = context;
        mPhotos = photos;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Every page reports a click the same way, without its position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnPhotoViewClick();
            }
        });
        // Glide loads the full-size path into the view asynchronously, after the view is returned.
        Glide.with(mContext).load(mPhotos.get(position).getPath()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }
}
