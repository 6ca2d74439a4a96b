/*
 * Acts only on the push library's notification-opened broadcast that carries extras, and ignores
 * every other action. It passes the whole extras bundle to a new main-screen task.
 */
package com.priratra.office.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.priratra.office.ui.MainActivity;

/**
 * 推送通知被点开：带着通知的附加数据打开主界面，由 MainActivity.initData 交给 CenterUtils.goTargetActivity 跳到对应流程
 * （主界面是 singleTask，onNewIntent 只读 POSITION，所以清掉原任务重建主界面）
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && bundle != null) {
            Intent i = new Intent(context, MainActivity.class);
            i.putExtras(bundle);
            // A receiver's context is not an Activity, so starting one from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }
}
