/*
 * Models a page of refund records: a public list of ListBean entries plus a total count, where
 * each entry may hold a list of RefundDetailListBean items. All fields are public with no
 * accessors, so callers read and write them directly.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

/****
 * 退款申请列表的返回数据类实体
 */
public class  RefundRecordsListBean {
        public List<ListBean> list;
        /**
         * total is independent of list.size() and nothing keeps the two equal, so total may count
         * more records than this list holds.
         */
        public int  total;
        public static class  ListBean{
            public String uid;
            public int id;
            public String phoneNum;
            public String appId;
            public String appName;
            public String qrCardNo;
            public String auditStatus;
            public String auditRemark;
            /**
             * createTime and auditTime are longs while refundDays and the amounts are ints. This
             * class fixes no time unit for them.
             */
            public long createTime;
            public int refundDays;
            public long auditTime;
            public String refundReason;
            /**
             * refundAmount and realRefundAmount are stored separately and are never compared here.
             */
            public int refundAmount;
            public int realRefundAmount;
            public List<RefundDetailListBean> refundDetailList;
            public  static  class  RefundDetailListBean{
            public String uid;
            public String appId;
            public int requestCount;
            public int refundAmount;

            }


        }


}
