/*
 * Loads an image URL into an ImageView through Glide, center-cropped. It shows placeholderId while
 * loading and errorId on failure, and caches both the source and the transformed result on disk.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    public static void loadImage(final Context context, String url, int placeholderId, int errorId, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(placeholderId)              //加载中显示图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorId)                       //加载出错显示图片
                .into(imageView);
    }

}
