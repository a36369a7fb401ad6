// Stand-in for the UnionPay TSM SDK (not served): the parameters of an encrypt-data request.
package com.unionpay.tsmservice.mi.request;

public class GetEncryptDataRequestParams {
    private String pan;
    private int type;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
