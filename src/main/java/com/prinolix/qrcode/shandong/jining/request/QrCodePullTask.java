/*
 * Runs on the background thread started by pullQrCode. It sends the pull request with the prepared
 * head and body and subscribes a ResponseObserver that keeps a reference back to this task.
 */
package com.prinolix.qrcode.shandong.jining.request;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;

class QrCodePullTask implements Runnable {
    /**
     * The observer and its handlers reach the activity and the listener through this owner
     * reference.
     */
    final MonthCardQrCodePull owner;

    final Head head;

    final MonthCardPullQrCodeAckBody body;
    QrCodePullTask(MonthCardQrCodePull owner, Head head, MonthCardPullQrCodeAckBody body) {
        this.owner = owner;
        this.head = head;
        this.body = body;
    }

    @Override
    public void run() {
        QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/")
                .monthCardPullQrCode(this.head, this.body)
                .subscribe(new ResponseObserver(this));
    }
}
