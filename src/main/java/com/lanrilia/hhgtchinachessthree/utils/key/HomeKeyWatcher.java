package com.lanrilia.hhgtchinachessthree.utils.key;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports a press of the Home key, which the system announces as a "close system dialogs"
 * broadcast with reason "homekey".
 */
public class HomeKeyWatcher {

    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeKeyWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /** Callers start again on every onRestart, so a second start is ignored. */
    public void startWatch() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (REASON_HOME_KEY.equals(intent.getStringExtra(REASON)) && mListener != null) {
                    mListener.onHomePressed();
                }
            }
        };
        // From API 33 a runtime receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        mReceiver = null;
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }
}
