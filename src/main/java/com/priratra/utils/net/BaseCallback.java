/*
 * Wraps the lifecycle of one HTTP request around a progress bubble and JSON error codes. onStart
 * shows the bubble; onSuccess parses the body and routes by its "err" field to the subclass
 * success hook, to a user exit, or to onError. onError hides the bubble, shows the message as a
 * toast and calls the subclass error hook. Showing and hiding the bubble are posted to a
 * main-thread handler, so these calls can come from any thread.
 */
package com.priratra.utils.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priratra.utils.CenterUtils;
import com.priratra.utils.ToastUtils;
import com.priratra.view.lemon.LemonBubble;
import com.priratra.view.lemon.LemonBubbleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallback {


    public Context context;

    public Handler handler;

    public ProgressDialog dialog;

    public LemonBubbleInfo bubbleInfo;


    public BaseCallback(Context context) {

        this.context = context;

        // The handler is bound to the main looper so that bubble work posted from network threads
        // runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());

        bubbleInfo = CenterUtils.getProgressBubbleInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public abstract void onSuccessCallBack(String Result);

    public abstract void onErrorCallBack();

    public void onStart() {
        showProgress();
    }

    public void onSuccess(String Result) {
        try {
            JSONObject jsonObject = new JSONObject(Result);

            // getInt throws JSONException when "err" is absent or not numeric, and that case goes
            // to GsonError; for example {"err":3,"msg":"x"} becomes onError("x").
            int err = jsonObject.getInt("err");
            if (err == 0) {
                // On success the bubble is not hidden here; HttpUtils calls onResponse before
                // handing the body on.
                onSuccessCallBack(Result);
            } else if (err == 100) {
                // Code 100 goes only to CenterUtils.exitUser; this branch neither hides the bubble
                // nor calls onErrorCallBack.
                CenterUtils.exitUser(context);
            } else {
                onError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            // A body that cannot be parsed only shows a toast; this path does not hide the bubble
            // or call onErrorCallBack.
            GsonError();
        }
    }

    ;

    public void onResponse() {
        hideProgress();
    }

    public void onError(String error) {
        // The bubble is dismissed first, then the toast is shown, and the subclass hook runs last.
        onResponse();
        toast(error);
        onErrorCallBack();
    }

    ;

    public void Cancel() {
        // Cancels the requests that HttpUtils tracks under this callback's context as their tag.
        HttpUtils.cancelTag(context);
    }

    public void GsonError() {
        toast("数据返回异常,请稍后重试");
    }



    private void toast(String message) {

        ToastUtils.showShort(context, message);
    }


    private void showProgress() {
        // While the activity is finishing, nothing is posted, so a closing screen gets no bubble.
        if (isVaildContext(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LemonBubble.showBubbleInfo(context, bubbleInfo);
                    } catch (Exception e) {
                        // If showing the bubble throws, it is hidden again so that no half-shown
                        // bubble stays.
                        hideProgress();
                    }
                }
            });
        }
    }

    private void hideProgress() {
        if (isVaildContext(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LemonBubble.forceHide();
                }
            });
        } else {
            // For a finishing activity, forceHide runs directly on the calling thread instead of
            // being posted.
            LemonBubble.forceHide();
        }
    }

    private boolean isVaildContext(Context c) {
        // The cast requires that every callback be built with an Activity context.
        Activity a = (Activity) c;
        if (a.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }


}
