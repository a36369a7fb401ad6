package com.prinolix.qrcode.shandong.jining.net.getbean;

/**
 * Holds a card number with two counts. sumNum and surplusNum are stored independently, so nothing
 * keeps surplusNum at or below sumNum, and both read 0 when unset.
 */
public class MonthCardUsageInfoBean {

    private String cardNum;
    private int sumNum;
    private int surplusNum;

    public String getCardNum() {
        return cardNum;
    }

    public int getSumNum() {
        return sumNum;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }
}
