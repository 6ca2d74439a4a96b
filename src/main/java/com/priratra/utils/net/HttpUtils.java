/*
 * Sends form-encoded POSTs and builds plain GET calls through one shared OkHttpClient, first
 * passing every URL through rewrite, which swaps in the scheme, host and port of the oa.server
 * system property when it is set. doPost calls onStart on the caller's thread, then delivers
 * onResponse plus onSuccess with the body, or onError with a message, on the main thread. POSTs
 * are tagged with the callback's context so cancelTag can drop all calls made for one page.
 */
package com.priratra.utils.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具类：表单 POST，结果回到主线程
 */
public class HttpUtils {

    /**
     * A single client shared by all requests, so they share the dispatcher whose queues cancelTag
     * scans.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void doPost(String url, Map<String, String> params, final BaseCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field instead of being passed to the builder.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The tag is the callback's context, the value cancelTag compares against.
        Request request = new Request.Builder().url(rewrite(url)).tag(callback.context).post(builder.build()).build();
        // onStart runs synchronously on the calling thread before the request is queued.
        callback.onStart();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call reports nothing, so a page that canceled its requests gets no
                // error callback.
                if (!call.isCanceled()) {
                    postError(callback, "网络连接失败,请稍后重试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp worker thread before the status check; string()
                // also closes it.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    postError(callback, "服务器异常(" + response.code() + "),请稍后重试");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onResponse runs before onSuccess, and both run only for status codes 200
                        // to 299.
                        callback.onResponse();
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private static void postError(final BaseCallback callback, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }

    /**
     * GET 请求（文件下载用），同样经过 oa.server 的地址替换
     */
    public static Call get(String url) {
        return mClient.newCall(new Request.Builder().url(rewrite(url)).build());
    }

    /**
     * 取消以该 tag（页面 Context）发出的请求
     */
    public static void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            // Both queued and running calls are scanned because a call moves between the lists
            // when it starts; tag must not be null.
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * 设置了 oa.server 时，用它替换地址的协议、主机和端口，保留路径和参数
     */
    public static String rewrite(String url) {
        String server = System.getProperty("oa.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // Both oa.server and url must be valid http or https URLs, or HttpUrl.get throws
        // IllegalArgumentException.
        HttpUrl target = HttpUrl.get(server);
        // Example: a server value with scheme http, host test and port 8080 turns an https URL for
        // any host into an http one for test on 8080, keeping its path and query.
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
