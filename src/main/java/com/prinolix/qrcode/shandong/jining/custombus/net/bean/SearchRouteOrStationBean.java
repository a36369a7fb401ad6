/*
 * Data holder for a route-or-station search result: a searchType string alongside two separate
 * lists, one of routes and one of station names. Both lists sit on the same object, and nothing
 * here ties which one is filled to searchType. Callers therefore read whichever list they need and
 * must null-check each one. Entries are simple getter and setter records with no validation.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

import java.util.List;

public class SearchRouteOrStationBean {

 private String searchType;
 private List<RouteNameListBean> routeNameList;
 private List<StationNameListBean> stationNameList;

 public String getSearchType() {
  return searchType;
 }

 public List<RouteNameListBean> getRouteNameList() {
  return routeNameList;
 }

 public List<StationNameListBean> getStationNameList() {
  return stationNameList;
 }

 public void setSearchType(String searchType) {
  this.searchType = searchType;
 }

 public void setRouteNameList(List<RouteNameListBean> routeNameList) {
  this.routeNameList = routeNameList;
 }

 public void setStationNameList(List<StationNameListBean> stationNameList) {
  this.stationNameList = stationNameList;
 }

 /**
  * One route hit: its id, name, start and end station names, and an int agreeCount that defaults
  * to 0.
  */
 public static class RouteNameListBean {
  private int agreeCount;
  private String endStation;
  private String routeId;
  private String routeName;
  private String startStation;

  public int getAgreeCount() {
   return agreeCount;
  }

  public String getEndStation() {
   return endStation;
  }

  public String getRouteId() {
   return routeId;
  }

  public String getRouteName() {
   return routeName;
  }

  public String getStartStation() {
   return startStation;
  }

  public void setAgreeCount(int agreeCount) {
   this.agreeCount = agreeCount;
  }

  public void setEndStation(String endStation) {
   this.endStation = endStation;
  }

  public void setRouteId(String routeId) {
   this.routeId = routeId;
  }

  public void setRouteName(String routeName) {
   this.routeName = routeName;
  }

  public void setStartStation(String startStation) {
   this.startStation = startStation;
  }
 }

 public static class StationNameListBean {
  public String getStationName() {
   return stationName;
  }

  public void setStationName(String stationName) {
   this.stationName = stationName;
  }

  /**
   * Declared below its accessors; it is the only field in this nested type.
   */
  private String stationName;
 }
}
