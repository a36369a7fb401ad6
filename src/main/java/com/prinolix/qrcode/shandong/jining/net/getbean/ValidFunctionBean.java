/*
 * Holds one globalColor string that reads as null until set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class ValidFunctionBean {
    /**
     * This explicit no-argument constructor keeps no-argument creation possible even if other
     * constructors are added.
     */
    public ValidFunctionBean() {
    }

    private String globalColor;

    public String getGlobalColor() {
        return globalColor;
    }

    public void setGlobalColor(String globalColor) {
        this.globalColor = globalColor;
    }
}
