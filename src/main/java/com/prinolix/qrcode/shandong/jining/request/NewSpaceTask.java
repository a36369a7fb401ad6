/*
 * Runs on the thread started by NewSpaceLoader.queryNewSpace. It subscribes a NewSpaceObserver to
 * the news space query built from the prepared Head and realSid. The observer keeps this task so
 * it can find the loader again.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;

class NewSpaceTask implements Runnable {

    public final NewSpaceLoader newSpaceLoader;

    public final Head head;

    public final String realSid;

    NewSpaceTask(NewSpaceLoader newSpaceLoader, Head head, String str) {
        this.newSpaceLoader = newSpaceLoader;
        this.head = head;
        this.realSid = str;
    }

    @Override
    public void run() {
        QrcodeRequest.Companion.getInstance("https://qrcode.example/AppServer/").queryNewSpace(this.head, this.realSid).subscribe(new NewSpaceObserver(this));
    }
}
