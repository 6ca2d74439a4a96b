/*
 * Keeps a list of live activities that callers add and remove, so that exit() can finish each one
 * not already finishing and then clear the list.
 */
package com.priratra;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：记下每个还在的界面，退出时一并关闭。
 */
public class MainApplication extends Application {
    private List<Activity> mActivityList = new LinkedList<>();

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public void exit() {
        for (Activity activity : mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
