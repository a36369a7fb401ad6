/*
 * Holds a label, an amount and a count of times as public fields set by the constructor.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class LabelAmountTimes {
    public String label;
    public int amount;
    public int times;

    public LabelAmountTimes(String label, int amount, int times) {
        this.label = label;
        this.amount = amount;
        this.times = times;
    }
}
