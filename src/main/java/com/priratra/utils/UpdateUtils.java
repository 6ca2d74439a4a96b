/*
 * Compares a version string from the server with the app's own version name and, if the server's
 * is newer, asks in a dialog whether to update. Confirming downloads the package through
 * UpdateManager into a file named after that version on external storage. The finish and failure
 * callbacks hop to the main thread through mHandler, where the finished file is opened with the
 * system installer via a FileProvider URI. The calls run in order: checkUpdate, then download on
 * confirm, then install once the download finishes.
 */
package com.priratra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.priratra.BuildConfig;
import com.priratra.utils.updata.UpdateDownloadListener;
import com.priratra.utils.updata.UpdateManager;

import java.io.File;

/**
 * 版本更新：服务器版本比当前版本新时提示，下载安装包并打开安装
 */
public class UpdateUtils {

    private Context mContext;
    private String mVersion;
    private String mFileUrl;
    // 已是最新版本时是否提示
    private boolean mIsToast;
    /**
     * Bound to the main looper so download callbacks, which may arrive on another thread, can show
     * toasts and start the installer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateUtils(Context context, String version, String fileUrl, boolean isToast) {
        mContext = context;
        mVersion = version;
        mFileUrl = fileUrl;
        mIsToast = isToast;
    }

    public void checkUpdate() {
        // Example: server 1.2.10 against app 1.2.9 compares 10 with 9 and returns 1, so the dialog
        // appears; an equal or older version falls through to the optional toast.
        if (compareVersion(mVersion, BuildConfig.VERSION_NAME) > 0) {
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本")
                    .setMessage("检测到新版本 " + mVersion + "，是否立即更新？")
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download();
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (mIsToast) {
            ToastUtils.showShort(mContext, "当前已是最新版本");
        }
    }

    private void download() {
        // The server version is part of the file name, so each version downloads to its own file,
        // e.g. priratra_1.3.0.apk.
        final File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WePartner/apk/", "priratra_" + mVersion + ".apk");
        ToastUtils.showShort(mContext, "正在下载新版本...");
        UpdateManager.getInstance().startDownloads(mFileUrl, apk.getAbsolutePath(), new UpdateDownloadListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgressChanged(int progress, String downloadUrl) {
            }

            @Override
            public void onFinished(float completeSize, String downloadUrl) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        install(apk);
                    }
                });
            }

            @Override
            public void onFailure() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(mContext, "下载失败,请稍后重试");
                    }
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must equal a FileProvider registered as the package name plus
        // .fileprovider, otherwise getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity Context; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    // 按 "." 分段逐段比较数字，a 新于 b 时返回正数
    private static int compareVersion(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        // Missing segments count as 0, so 1.2 and 1.2.0 compare equal; each segment must be an
        // integer, or parseInt throws NumberFormatException.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) {
                // The first differing segment decides: 2.0 against 1.9 returns 2 - 1 = 1 without
                // looking at 0 and 9.
                return x - y;
            }
        }
        return 0;
    }
}
