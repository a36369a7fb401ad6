/*
 * Holds a ticket's title, subtitle, price and count as public fields set by the constructor.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class TicketInfo {
    public String title;
    public String subtitle;
    public int price;
    public int count;

    public TicketInfo(String title, String subtitle, int price, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.count = count;
    }
}
