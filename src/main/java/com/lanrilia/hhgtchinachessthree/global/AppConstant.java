package com.lanrilia.hhgtchinachessthree.global;

/**
 * App-wide constants sent to the server.
 */
public class AppConstant {
    /** Sent as "appCode" with every request. */
    public static final String APP_CODE = "chess";
}
