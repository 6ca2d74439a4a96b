// PhotoView 库的替身：可缩放图片视图，这里是一个普通 ImageView，由 PhotoViewAttacher 管显示方式。
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
