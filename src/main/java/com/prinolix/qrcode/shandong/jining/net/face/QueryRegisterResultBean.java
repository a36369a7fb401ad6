/*
 * Holds a registration query reply, made up of status, message, code and three image strings, in
 * public fields. It implements Android's Parcelable so it can be passed in an Intent or Bundle.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryRegisterResultBean implements Parcelable {
    public String regStatus;
    public String respMsg;
    public String respCode;

    public String idFrontImage;
    public String idBackImage;

    public String personImage;

    public QueryRegisterResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in a fixed order; the Parcel constructor must read them back in
     * exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regStatus);
        dest.writeString(this.respMsg);
        dest.writeString(this.respCode);
        dest.writeString(this.idFrontImage);
        dest.writeString(this.idBackImage);
        dest.writeString(this.personImage);
    }

    protected QueryRegisterResultBean(Parcel in) {
        this.regStatus = in.readString();
        this.respMsg = in.readString();
        this.respCode = in.readString();

        this.idFrontImage = in.readString();
        this.idBackImage = in.readString();

        this.personImage = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to size
     * arrays of them.
     */
    public static final Parcelable.Creator<QueryRegisterResultBean> CREATOR = new Parcelable.Creator<QueryRegisterResultBean>() {
        @Override
        public QueryRegisterResultBean createFromParcel(Parcel source) {
            return new QueryRegisterResultBean(source);
        }

        @Override
        public QueryRegisterResultBean[] newArray(int size) {
            return new QueryRegisterResultBean[size];
        }
    };
}
