/*
 * Plain data holder for a list of route runs plus a free-text tips string, with no logic beyond
 * getters and setters. The outer object owns the list reference, and each ListBean entry carries
 * one run's identifiers, date and time strings, sale status, and its int counts and price. Nothing
 * is validated or copied: each field starts as null, or 0 for the ints, until its setter is
 * called, and getList hands back the same list object that setList stored.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class QueryRouteRunListInfo {

 /**
  * Stays null until setList runs, so readers must check it before iterating.
  */
 private List<ListBean> list;

 public static class ListBean {
  private String appId;
  private int limitCount;
  private String routeId;
  private String routeRunId;
  private String runDate;
  private String runTime;
  private String saleStatus;
  private int seatCount;
  private int ticketCount;
  private int ticketPrice;

  public String getAppId() {
   return appId;
  }

  public int getLimitCount() {
   return limitCount;
  }

  public String getRouteId() {
   return routeId;
  }

  public String getRouteRunId() {
   return routeRunId;
  }

  public String getRunDate() {
   return runDate;
  }

  public String getRunTime() {
   return runTime;
  }

  public String getSaleStatus() {
   return saleStatus;
  }

  public int getSeatCount() {
   return seatCount;
  }

  public int getTicketCount() {
   return ticketCount;
  }

  public int getTicketPrice() {
   return ticketPrice;
  }

  public void setAppId(String appId) {
   this.appId = appId;
  }

  public void setLimitCount(int limitCount) {
   this.limitCount = limitCount;
  }

  public void setRouteId(String routeId) {
   this.routeId = routeId;
  }

  public void setRouteRunId(String routeRunId) {
   this.routeRunId = routeRunId;
  }

  public void setRunDate(String runDate) {
   this.runDate = runDate;
  }

  public void setRunTime(String runTime) {
   this.runTime = runTime;
  }

  public void setSaleStatus(String saleStatus) {
   this.saleStatus = saleStatus;
  }

  public void setSeatCount(int seatCount) {
   this.seatCount = seatCount;
  }

  public void setTicketCount(int ticketCount) {
   this.ticketCount = ticketCount;
  }

  public void setTicketPrice(int ticketPrice) {
   this.ticketPrice = ticketPrice;
  }



 }

 public List<ListBean> getList() {
  return list;
 }

 public void setList(List<ListBean> list) {
  this.list = list;
 }

 /**
  * Declared after the accessors; field order has no effect on how the class behaves.
  */
 private String tips;

 public String getTips() {
  return tips;
 }

 public void setTips(String tips) {
  this.tips = tips;
 }
}
