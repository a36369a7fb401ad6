/*
 * Holds eight parameters as a plain bean whose setters store values unchanged and whose unset
 * fields keep their defaults.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class StudentChargeParamInfo {

    /**
     * The underscore names are kept as written, so the accessors are getCard_type, getWrite_amount
     * and getRecharge_amount, and name-based property binding sees exactly these names.
     */
    private String card_type ;
    private String write_amount ;
    /**
     * write_amount and recharge_amount are strings, so comparing or adding them needs parsing
     * first.
     */
    private String recharge_amount ;
    private String validDate ;
    /**
     * canRecharge defaults to false when never set, and its getter uses the is prefix that bean
     * conventions give boolean properties. targetMonth defaults to 0.
     */
    private boolean canRecharge ;
    private int targetMonth ;
    private String remark ;
    private String extend ;

    public String getCard_type() {
        return card_type;
    }

    public String getWrite_amount() {
        return write_amount;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public String getValidDate() {
        return validDate;
    }

    public boolean isCanRecharge() {
        return canRecharge;
    }

    public int getTargetMonth() {
        return targetMonth;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtend() {
        return extend;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setWrite_amount(String write_amount) {
        this.write_amount = write_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setCanRecharge(boolean canRecharge) {
        this.canRecharge = canRecharge;
    }

    public void setTargetMonth(int targetMonth) {
        this.targetMonth = targetMonth;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
