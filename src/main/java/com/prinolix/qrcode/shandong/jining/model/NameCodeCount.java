/*
 * Holds a name, a code and a count as public fields set once by the constructor.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class NameCodeCount {
    public String name;
    public String code;
    public int count;

    public NameCodeCount(String name, String code, int count) {
        this.name = name;
        this.code = code;
        this.count = count;
    }
}
