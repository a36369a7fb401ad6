/*
 * Carries a page index; TicketHomeFragment receives it to switch its pager.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class PageSelectEvent {
    public int position;

    public PageSelectEvent(int position) {
        this.position = position;
    }
}
