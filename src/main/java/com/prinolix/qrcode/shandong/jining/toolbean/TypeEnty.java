package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * A list entry with its data and a type (1 = selected).
 */
public class TypeEnty<T> {
    private int type;
    private T data;

    public TypeEnty(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }
}
