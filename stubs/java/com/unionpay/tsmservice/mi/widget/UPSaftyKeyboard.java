// Stand-in for the UnionPay TSM SDK (not served): the safety keyboard's state that an EncryptTask
// reads: the encryption type, the TSM service, and the answer it gave.
package com.unionpay.tsmservice.mi.widget;

import com.unionpay.tsmservice.mi.UPTsmAddon;

public class UPSaftyKeyboard {
    int encryptType;
    UPTsmAddon tsmAddon;
    /** The last encrypted data, "" after an error. */
    String encryptedData = "";
}
