/*
 * Pairs a name with a count in public fields set by the constructor.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class NameCount {
    public String name;
    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
