/*
 * Flat data holder for a single ticket view: the trip and order text a screen shows, the QR
 * payload and its caption, refund state, and counts. It has no logic. Each getter returns exactly
 * what its setter last stored, and unset fields stay null, 0, 0.0 or false.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

public class ShowTicketInfo {
 private int amount;
 /**
  * Read through isCanRefund rather than a get-prefixed accessor, the usual bean form for a boolean
  * property.
  */
 private boolean canRefund;
 private String endStation;
 private String expireTime;
 private String orderStatus;
 private String qrCodeDesc;
 /**
  * Spelled qrcodeContent while the caption field is qrCodeDesc. The accessor names follow each
  * spelling, so renaming either field means renaming its getter and setter too.
  */
 private String qrcodeContent;
 private String refundDesc;
 private String routeName;
 private String runDate;
 private String runTime;
 private String startStation;
 private String ticketId;
 /**
  * A double even though it counts tickets, while amount beside it is an int.
  */
 private double ticketNum;
 private String tips;

 public int getAmount() {
  return amount;
 }

 public String getEndStation() {
  return endStation;
 }

 public String getExpireTime() {
  return expireTime;
 }

 public String getOrderStatus() {
  return orderStatus;
 }

 public String getQrCodeDesc() {
  return qrCodeDesc;
 }

 public String getQrcodeContent() {
  return qrcodeContent;
 }

 public String getRefundDesc() {
  return refundDesc;
 }

 public String getRouteName() {
  return routeName;
 }

 public String getRunDate() {
  return runDate;
 }

 public String getRunTime() {
  return runTime;
 }

 public String getStartStation() {
  return startStation;
 }

 public String getTicketId() {
  return ticketId;
 }

 public double getTicketNum() {
  return ticketNum;
 }

 public String getTips() {
  return tips;
 }

 /**
  * Boolean accessor kept apart from the getters above; it returns false until setCanRefund is
  * called.
  */
 public boolean isCanRefund() {
  return canRefund;
 }

 public void setAmount(int amount) {
  this.amount = amount;
 }

 public void setCanRefund(boolean canRefund) {
  this.canRefund = canRefund;
 }

 public void setEndStation(String endStation) {
  this.endStation = endStation;
 }

 public void setExpireTime(String expireTime) {
  this.expireTime = expireTime;
 }

 public void setOrderStatus(String orderStatus) {
  this.orderStatus = orderStatus;
 }

 public void setQrCodeDesc(String qrCodeDesc) {
  this.qrCodeDesc = qrCodeDesc;
 }

 public void setQrcodeContent(String qrcodeContent) {
  this.qrcodeContent = qrcodeContent;
 }

 public void setRefundDesc(String refundDesc) {
  this.refundDesc = refundDesc;
 }

 public void setRouteName(String routeName) {
  this.routeName = routeName;
 }

 public void setRunDate(String runDate) {
  this.runDate = runDate;
 }

 public void setRunTime(String runTime) {
  this.runTime = runTime;
 }

 public void setStartStation(String startStation) {
  this.startStation = startStation;
 }

 public void setTicketId(String ticketId) {
  this.ticketId = ticketId;
 }

 public void setTicketNum(double ticketNum) {
  this.ticketNum = ticketNum;
 }

 public void setTips(String tips) {
  this.tips = tips;
 }
}
