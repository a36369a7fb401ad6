/*
 * Holds nine string fields of one record, each with a getter and setter that store and return the
 * value unchanged. Fields never set read as null.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class StudentBusRoadInfo {

    /**
     * amount is a String here, not an int as in the other record beans, so it must be parsed
     * before numeric use and may hold text that is not a number.
     */
    private String amount ;
    private String busNumber ;
    private String driverNo ;
    private String faceCardId ;
    private String orgOrderId ;
    private String partnerId ;
    private String routeNo ;
    private String school ;
    /**
     * tradeTime has no enforced format, so parsing it or sorting records by it is up to the
     * caller.
     */
    private String tradeTime ;

    public String getAmount() {
        return amount;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public String getFaceCardId() {
        return faceCardId;
    }

    public String getOrgOrderId() {
        return orgOrderId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public String getSchool() {
        return school;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public void setFaceCardId(String faceCardId) {
        this.faceCardId = faceCardId;
    }

    public void setOrgOrderId(String orgOrderId) {
        this.orgOrderId = orgOrderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
