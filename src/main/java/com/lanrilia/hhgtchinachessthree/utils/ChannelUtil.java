package com.lanrilia.hhgtchinachessthree.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the distribution channel from the UMENG_CHANNEL meta-data.
 */
public class ChannelUtil {

    /** The channel, or "" when the meta-data is missing. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A numeric value comes back as an Integer, not a String.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
