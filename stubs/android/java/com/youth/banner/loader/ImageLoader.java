// Banner 1.4 的替身：把一张图（路径或地址）显示到 ImageView 上，由调用方子类实现。
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
