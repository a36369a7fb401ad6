/*
 * Holds two strings, a type and a title for that type, with plain accessors and no other
 * behaviour.
 */
package com.prinolix.qrcode.shandong.jining.custombus.net.bean;

public class TypeAble {

    public String getTitleForType() {
        return titleForType;
    }

    public void setTitleForType(String titleForType) {
        this.titleForType = titleForType;
    }

    /**
     * Declared between accessor pairs; it is null until setTitleForType runs.
     */
    private String  titleForType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

}
