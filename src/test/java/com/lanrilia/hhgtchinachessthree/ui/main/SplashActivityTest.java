package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.SplashActivity;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void loggedOutColdStartReadsPayStatusAndOpensMain() {
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getOpenVip());
        assertTrue(MyApplication.aliSwitch && MyApplication.wxSwitch);
        assertTrue(splash.isFinishing());
        assertEquals(1, server().count("api/getPayStatusInfo"));
    }
}
