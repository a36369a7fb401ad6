/*
 * Holds one computed transfer route for display: total length and time, the start and end names,
 * and an ordered list of steps. Both this class and its nested StepBean are Serializable, so the
 * whole plan, steps included, can travel as a single Intent or Bundle extra.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 换乘方案: length in metres, time in seconds, the two end names and the steps; passed to the
 * detail screen as a Serializable.
 */
public class TransferPlanBean implements Serializable {
    private float distance;
    private long duration;
    private String curentPosition;
    private String targetPosition;
    /**
     * Starts as an empty ArrayList, so getStepBeans returns non-null unless setStepBeans is given
     * null. The declared ArrayList type is itself Serializable, which the List interface does not
     * promise.
     */
    private ArrayList<StepBean> stepBeans = new ArrayList<>();

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCurentPosition() {
        return curentPosition;
    }

    public void setCurentPosition(String curentPosition) {
        this.curentPosition = curentPosition;
    }

    public String getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(String targetPosition) {
        this.targetPosition = targetPosition;
    }

    public ArrayList<StepBean> getStepBeans() {
        return stepBeans;
    }

    /**
     * The passed list is stored, not copied, so later changes to it show up in this plan.
     */
    public void setStepBeans(ArrayList<StepBean> stepBeans) {
        this.stepBeans = stepBeans;
    }

    /**
     * One step: type WALK, BUSLINE, SUBWAY or UNKNOWN; content is the walk text or the line name;
     * stations is the walk length or the number of stops.
     */
    public static class StepBean implements Serializable {
        /**
         * Kept as a plain String, so nothing here limits it to the four listed words.
         */
        private String type;
        private String content;
        /**
         * A String even when it holds a count, so the number of stops is stored already as text.
         */
        private String stations;
        private String startBusStationName;
        private String arrivalBusStationName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStations() {
            return stations;
        }

        public void setStations(String stations) {
            this.stations = stations;
        }

        public String getStartBusStationName() {
            return startBusStationName;
        }

        public void setStartBusStationName(String startBusStationName) {
            this.startBusStationName = startBusStationName;
        }

        public String getArrivalBusStationName() {
            return arrivalBusStationName;
        }

        public void setArrivalBusStationName(String arrivalBusStationName) {
            this.arrivalBusStationName = arrivalBusStationName;
        }
    }
}
