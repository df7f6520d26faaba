package com.lanrilia.hhgtchinachessthree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lanrilia.hhgtchinachessthree.R;

/**
 * Builds the app's small dialogs; callers show them and wire the buttons.
 */
public class DialogUtil {

    /**
     * Logout confirmation with tv_dialog_mine_change_out_login_cancel / _confirm. Not shown yet.
     */
    public static Dialog showMineChangeOutLogin(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mine_change_out_login);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The layout draws its own white card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
