package com.prinolix.qrcode.shandong.jining;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it: Robolectric takes this "Test" class beside the manifest's
 * application. After each test it waits for the requests that the test's screens sent, so that no
 * answer reaches the main looper of the next test.
 */
public class TestGYDZApplication extends GYDZApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestHost.finishRequests();
    }
}
