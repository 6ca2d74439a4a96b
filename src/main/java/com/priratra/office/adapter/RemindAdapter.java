/*
 * Reuses the always-empty announcement adapter, so the reminder list shows nothing.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 消息提醒列表：与消息公告列表一样，页面不请求任何接口，没有数据来源，列表为空
 */
public class RemindAdapter extends AfficheAdapter {

    public RemindAdapter(Context context) {
        super(context);
    }
}
