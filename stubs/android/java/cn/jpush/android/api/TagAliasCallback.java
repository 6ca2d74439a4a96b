// 极光推送 SDK 的替身：设置别名的回调类型。调用方都传 null，替身不回调。
package cn.jpush.android.api;

/**
 * Real JPush declares gotResult here; this stub declares no method.
 */
public interface TagAliasCallback {
}
