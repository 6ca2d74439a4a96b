/*
 * Saves a Bitmap as JPEG under a fixed folder in external storage, creating the folder first.
 */
package com.priratra.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

    // 压缩后图片的保存目录
    private static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WePartner/image/";

    /**
     * 把图片以 JPEG 保存为 SDPATH 下的 picName.jpg
     */
    public static void saveBitmap(Bitmap bm, String picName) throws IOException {
        File dir = new File(SDPATH);
        // The mkdirs result is not checked. If the folder cannot be created, the FileOutputStream
        // below throws IOException to the caller.
        dir.mkdirs();
        // An existing file with the same name is overwritten, and try-with-resources closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, picName + ".jpg"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
