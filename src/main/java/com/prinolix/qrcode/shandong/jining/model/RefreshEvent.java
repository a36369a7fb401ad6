/*
 * Carries no data; its type alone identifies the event to subscribers.
 */
package com.prinolix.qrcode.shandong.jining.model;

public class RefreshEvent {
    public RefreshEvent() {
    }
}
