package com.lanrilia.hhgtchinachessthree.utils;

import android.content.pm.PackageInfo;

import com.lanrilia.hhgtchinachessthree.global.MyApplication;

/**
 * Facts about the installed app, sent with the pay-status and update requests.
 */
public class AppUtils {

    /** The manifest versionCode, or 0 if the package cannot be read. */
    public static int getAppVersionCode() {
        try {
            PackageInfo info = MyApplication.context.getPackageManager()
                    .getPackageInfo(MyApplication.context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
