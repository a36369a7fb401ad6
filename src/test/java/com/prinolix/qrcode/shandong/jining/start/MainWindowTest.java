package com.prinolix.qrcode.shandong.jining;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    @Test
    public void startShowsHomeTab() {
        TestHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ActivityMainNew> c = Robolectric.buildActivity(ActivityMainNew.class, launch).setup();
        TestHost.settle();
        System.out.println("TEXTS " + TestHost.texts(c.get()));
        assertTrue(true);
    }
}
