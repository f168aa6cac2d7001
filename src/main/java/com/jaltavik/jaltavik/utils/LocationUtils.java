/*
 * Turns an AMapLocation into multi-line text. It gives coordinates and address when the error code
 * is 0, and the error code and message otherwise. A null location returns null rather than text.
 */
package com.jaltavik.jaltavik.utils;

import com.amap.api.location.AMapLocation;

/**
 * 把定位结果整理成一段文字（日志用）
 */
public class LocationUtils {

    public static String getLocationStr(AMapLocation location) {
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // errCode 为 0 表示定位成功
        if (location.getErrorCode() == 0) {
            // Longitude is written before latitude, one labelled value per line, each line ending
            // in a newline.
            sb.append("经    度 : ").append(location.getLongitude()).append("\n");
            sb.append("纬    度 : ").append(location.getLatitude()).append("\n");
            sb.append("地    址 : ").append(location.getAddress()).append("\n");
        } else {
            sb.append("错误码 : ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息 : ").append(location.getErrorInfo()).append("\n");
        }
        return sb.toString();
    }
}
