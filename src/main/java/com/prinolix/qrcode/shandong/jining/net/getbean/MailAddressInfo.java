/*
 * Holds one address record as eight private fields, each with a plain getter and setter. Nothing
 * is computed, parsed or checked, so a getter returns exactly what its setter last stored.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

public class MailAddressInfo {
    /**
     * No field has an initializer, so until a setter runs, id reads 0 and each String reads null.
     * An id of 0 therefore cannot be told apart from one that was never set.
     */
    private int id;
    private String address_code;
    private String take_address;
    /**
     * open_status and del_flag are kept as raw strings and this class never interprets them, so
     * any status test belongs to the caller.
     */
    private String open_status;
    private String del_flag;
    private String create_time;
    private String update_time;
    private String app_id;

    public String getAddress_code() {
        return address_code;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public int getId() {
        return id;
    }

    public String getOpen_status() {
        return open_status;
    }

    public String getTake_address() {
        return take_address;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAddress_code(String address_code) {
        this.address_code = address_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpen_status(String open_status) {
        this.open_status = open_status;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
