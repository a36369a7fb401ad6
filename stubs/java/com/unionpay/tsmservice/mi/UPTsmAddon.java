// Stand-in for the UnionPay TSM SDK (not served): there is no TSM service here to encrypt with, so
// a request answers with the card number unchanged, or an error when there is none.
package com.unionpay.tsmservice.mi;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

public class UPTsmAddon {
    public void getEncryptData(GetEncryptDataRequestParams params, ITsmCallback callback) throws RemoteException {
        String pan = params.getPan();
        if (pan == null || pan.isEmpty()) {
            callback.onError("01", "no card number");
        } else {
            callback.onResult(pan);
        }
    }
}
