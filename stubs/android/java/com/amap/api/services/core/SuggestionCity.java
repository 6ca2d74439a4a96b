// 高德搜索 SDK 的替身：建议城市。Geocoder 不给建议城市，替身的结果里总是空表。
package com.amap.api.services.core;

public class SuggestionCity {
}
