// 极光推送 SDK 的替身（推送服务）：不连推送服务器，只把别名记在本地，并给出通知附加数据的键与“通知被点开”的广播动作。
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** 通知附加数据（JSON 文本）在 Intent extras 里的键 */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** 用户点开通知时推送服务发出的广播 */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * Ignores the callback, which the real SDK calls with the result.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
