/*
 * Card-type list response: respCode and respMsg, plus cardList, whose entries each pair a dimCode
 * with a dimValue.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import java.util.List;

public class CardTypeResponseBean extends BaseAckBody {
    String respCode;
    String respMsg;
    /**
     * cardList is null when never set, and the getter returns the stored list itself rather than a
     * copy.
     */
    List<CardTypeBean> cardList;

    /**
     * CardTypeBean is a non-static inner class, so each instance belongs to an enclosing
     * CardTypeResponseBean and cannot be created without one.
     */
    public class CardTypeBean{
        String dimCode;
        String dimValue;

        public String getDimCode() {
            return dimCode;
        }

        public void setDimCode(String dimCode) {
            this.dimCode = dimCode;
        }

        public String getDimValue() {
            return dimValue;
        }

        public void setDimValue(String dimValue) {
            this.dimValue = dimValue;
        }
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public List<CardTypeBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardTypeBean> cardList) {
        this.cardList = cardList;
    }
}
