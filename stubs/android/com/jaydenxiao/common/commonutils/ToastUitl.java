// Stand-in for the jaydenxiao "common" template library (not published anywhere): short toasts (name sic).
package com.jaydenxiao.common.commonutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public final class ToastUitl {
    // Application context only, set by BaseActivity/BaseFragment (the library took it from its BaseApplication).
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private ToastUitl() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        if (appContext != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
