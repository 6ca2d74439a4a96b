/*
 * Custom confirmation dialog built from the view_alert_dialog layout with a title, a message and
 * two text buttons. builder() must be called first, since it inflates the layout and creates the
 * Dialog that every setter and show use; the setters return this for chaining. Each button closes
 * the dialog before running the caller's listener.
 */
package com.priratra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priratra.R;

/**
 * 确认对话框：标题、内容、确定/取消按钮，点按钮先关闭对话框再回调
 */
public class AlertDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mTvPos;
    private TextView mTvNeg;

    public AlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Calling a setter or show before this leaves the view fields null and throws
     * NullPointerException.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_dialog, null);
        mTvTitle = (TextView) view.findViewById(R.id.alert_tv_title);
        mTvMsg = (TextView) view.findViewById(R.id.alert_tv_msg);
        mTvPos = (TextView) view.findViewById(R.id.alert_tv_pos);
        mTvNeg = (TextView) view.findViewById(R.id.alert_tv_neg);
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle2);
        mDialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTvTitle.setText(title);
        // Made visible on each call; nothing in this class hides it again.
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        // Decides whether the back key can close the dialog.
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(mTvPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(mTvNeg, text, listener);
        return this;
    }

    /**
     * Wraps the caller's listener so a click always dismisses first; a null listener gives a
     * button that only closes the dialog.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * A button never passed to setPositiveButton or setNegativeButton gets no click handler from
     * this class.
     */
    public void show() {
        mDialog.show();
    }
}
