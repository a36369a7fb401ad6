/*
 * Runs on the UI thread with the received Ack and picks the callback method by its response code.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

class NewSpaceSuccessTask implements Runnable {

    public final NewSpaceObserver newSpaceObserver;

    public final Ack ack;

    NewSpaceSuccessTask(NewSpaceObserver newSpaceObserver, Ack ack) {
        this.newSpaceObserver = newSpaceObserver;
        this.ack = ack;
    }

    @Override
    public void run() {
        if (this.ack.getRespCode().equals("01")) {
            this.newSpaceObserver.newSpaceTask.newSpaceLoader.callback.onSuccess(this.ack.getData());
        } else {
            // For any code other than "01", the whole Ack is serialized back to JSON with Gson and
            // handed to JsonUtils.parseAckFields. onFailure therefore gets the raw code plus the
            // parsed field list.
            this.newSpaceObserver.newSpaceTask.newSpaceLoader.callback.onFailure(this.ack.getRespCode(), JsonUtils.parseAckFields(new Gson().toJson((Object) this.ack)));
        }
    }
}
