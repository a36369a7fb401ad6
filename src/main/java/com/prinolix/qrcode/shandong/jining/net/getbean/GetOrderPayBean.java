/*
 * Holds the order list returned by the order query.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import com.valteren.whpe.qrcode.bean.ack.OrderQueryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询 (queryOrder) data: the orders found.
 */
public class GetOrderPayBean {

    /**
     * Starts as an empty list, so the getter has a list to return even if the reply holds no
     * orders.
     */
    private List<OrderQueryItem> orderList = new ArrayList<>();

    public List<OrderQueryItem> getOrderList() {
        return orderList;
    }
}
