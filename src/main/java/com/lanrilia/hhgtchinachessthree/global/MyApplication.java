package com.lanrilia.hhgtchinachessthree.global;

import android.app.Application;
import android.content.Context;

import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoMaster;
import com.lanrilia.hhgtchinachessthree.database.greenDao.db.DaoSession;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;

/**
 * Process-wide state: login token, VIP and pay switches, the local database, and the ad start.
 */
public class MyApplication extends Application {

    public static Context context;
    /** Never null; "" means logged out. */
    public static String access_token = "";
    /** 1 = VIP sales on (pay-status reply). */
    public static int openVip;
    /** 1 = the user is a member (user-info reply). */
    public static int isVip;
    public static boolean aliSwitch;
    public static boolean wxSwitch;
    public static boolean openAppFirst = true;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // SplashActivity reads the token before MineFragment restores it.
        access_token = PreferenceUtils.getString(this, "token", "");

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "chess.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        ChessAds.INSTANCE.init(this);
        ChessAds.INSTANCE.recordColdStart();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static boolean getOpenVip() {
        return openVip == 1;
    }

    public static boolean getVip() {
        return isVip == 1;
    }
}
