package com.unionpay.tsmservice.mi.widget;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class EncryptTask extends FutureTask<String> {
    final UPSaftyKeyboard keyboard;

    public EncryptTask(UPSaftyKeyboard keyboard) {
        super(new EncryptDataCallable(keyboard));
        this.keyboard = keyboard;
    }

    // Waits up to 2000 units for the result; returns "" on failure and always cancels the task.
    final String awaitResult(TimeUnit timeUnit) {
        try {
            String str = (String) get(2000, timeUnit);
            return str;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "";
        } catch (ExecutionException e2) {
            e2.printStackTrace();
            return "";
        } catch (TimeoutException e3) {
            e3.printStackTrace();
            return "";
        } finally {
            // Runs after a successful get too; cancel on an already completed FutureTask has no
            // effect, so this only interrupts a run still pending after a timeout or interrupt.
            cancel(true);
        }
    }

    // Asks the TSM service to encrypt the given PAN; completes the task with "" if the call fails.
    void requestEncryptData(String pan) {
        GetEncryptDataRequestParams params = new GetEncryptDataRequestParams();
        params.setPan(pan);
        params.setType(keyboard.encryptType);
        EncryptDataCallback callback = new EncryptDataCallback(this);
        try {
            keyboard.tsmAddon.getEncryptData(params, callback);
        } catch (RemoteException e) {
            // Completing with "" lets a caller blocked in awaitResult return at once rather than
            // waiting out the timeout.
            e.printStackTrace();
            set("");
        }
    }
}
