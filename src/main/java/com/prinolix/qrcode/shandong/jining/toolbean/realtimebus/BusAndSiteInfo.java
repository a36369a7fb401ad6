package com.prinolix.qrcode.shandong.jining.toolbean.realtimebus;

/**
 * Declares no fields or methods; only the type itself exists.
 */
public class BusAndSiteInfo {
}
