/*
 * Data holder for a month of run dates: a month string, a next-month flag and a list of
 * DateListBean entries, each pairing a date string with a seat count. It has only getters and
 * setters, and the list is null until set.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class QueryRunDateListInfo {

 private String thisMonth;
 private boolean nextMonth;
 private List<DateListBean> dateList;

 public String getThisMonth() {
  return thisMonth;
 }

 public boolean isNextMonth() {
  return nextMonth;
 }

 public List<DateListBean> getDateList() {
  return dateList;
 }

 public void setThisMonth(String thisMonth) {
  this.thisMonth = thisMonth;
 }

 public void setNextMonth(boolean nextMonth) {
  this.nextMonth = nextMonth;
 }

 public void setDateList(List<DateListBean> dateList) {
  this.dateList = dateList;
 }

 public static class DateListBean {
  private String runDate;
  /**
   * Held as a double, unlike the int seatCount in QueryRouteRunListInfo.ListBean.
   */
  private double seatCount;

  public String getRunDate() {
   return runDate;
  }

  public double getSeatCount() {
   return seatCount;
  }

  public void setRunDate(String runDate) {
   this.runDate = runDate;
  }

  public void setSeatCount(double seatCount) {
   this.seatCount = seatCount;
  }
 }
}
