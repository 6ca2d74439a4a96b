/*
 * Loads remote images into ImageViews through Picasso, and decodes local image files downsampled
 * until neither side exceeds MAX_SIZE.
 */
package com.priratra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片工具类：网络图片加载，选取图片的压缩
 */
public class BitMapInfo {

    // 压缩后图片的最大边长
    private static final int MAX_SIZE = 1000;

    public static void loadImage(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        // The placeholder is shown while loading and also stays if the load fails.
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 按 2 的倍数缩小图片，直到宽高都不超过 MAX_SIZE
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For 3000x2000 the sample size goes 1, then 2 (1500 is still over 1000), then 4
        // (750x500), where it stops. The decode then yields about 750x500.
        while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        // Must be turned off again, or the second decode would also return only bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // decodeFile returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
