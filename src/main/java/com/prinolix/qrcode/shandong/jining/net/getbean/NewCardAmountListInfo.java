/*
 * Holds one amount entry keyed by cardType. It has four amounts split between new and lost cards
 * and between self-take and mail, two further integer amounts, and bookkeeping fields. All members
 * are plain getters and setters with no validation or conversion.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class NewCardAmountListInfo {
    private int id;
    private String cardType;
    /**
     * The four per-case amounts are Strings while newLossCardAmount and deposit are ints.
     * Combining them needs the caller to parse the strings first, and this class fixes no unit.
     */
    private String newCardSelfTakeAmount;
    private String newCardMailAmount;
    private String lossCardSelfTakeAmount;
    private String lossCardMailAmount;
    private String createTime;
    private String updateTime;
    /**
     * delFlag is a raw string, and this class does not filter entries by it.
     */
    private String delFlag;
    /**
     * This defaults to 0 when unset, as does deposit, so a zero cannot show whether the amount was
     * supplied.
     */
    private int newLossCardAmount;
    private int deposit;
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public int getDeposit() {
        return deposit;
    }

    public int getId() {
        return id;
    }

    public String getLossCardMailAmount() {
        return lossCardMailAmount;
    }

    public String getLossCardSelfTakeAmount() {
        return lossCardSelfTakeAmount;
    }

    public String getNewCardMailAmount() {
        return newCardMailAmount;
    }

    public String getNewCardSelfTakeAmount() {
        return newCardSelfTakeAmount;
    }

    public int getNewLossCardAmount() {
        return newLossCardAmount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLossCardMailAmount(String lossCardMailAmount) {
        this.lossCardMailAmount = lossCardMailAmount;
    }

    public void setLossCardSelfTakeAmount(String lossCardSelfTakeAmount) {
        this.lossCardSelfTakeAmount = lossCardSelfTakeAmount;
    }

    public void setNewCardMailAmount(String newCardMailAmount) {
        this.newCardMailAmount = newCardMailAmount;
    }

    public void setNewCardSelfTakeAmount(String newCardSelfTakeAmount) {
        this.newCardSelfTakeAmount = newCardSelfTakeAmount;
    }

    public void setNewLossCardAmount(int newLossCardAmount) {
        this.newLossCardAmount = newLossCardAmount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
