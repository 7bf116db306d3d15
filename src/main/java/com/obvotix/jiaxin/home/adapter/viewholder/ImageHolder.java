/*
 * Holds a banner page whose whole item view is a single ImageView, kept in a public field for
 * binding.
 */
package com.obvotix.jiaxin.home.adapter.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A banner page: one picture.
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(ImageView view) {
        super(view);
        this.imageView = view;
    }
}
