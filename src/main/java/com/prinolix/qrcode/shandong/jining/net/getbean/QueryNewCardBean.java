package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.io.Serializable;
import java.util.List;

/**
 * 新办卡进度 (queryNewCardApply) 的返回数据. An item is handed to the detail screen as the
 * Serializable "data" extra.
 */
public class QueryNewCardBean {

    private List<NewCardApplyListBean> newCardApplyList;

    public List<NewCardApplyListBean> getNewCardApplyList() {
        return newCardApplyList;
    }

    public static class NewCardApplyListBean implements Serializable {
        /**
         * orderNo : 申请单号
         * name : 申请人
         * cardType : 01 普通卡, 02 学生卡, 03 老年卡, 04 爱心卡
         * status : 01 已提交, 02 审核中, 03 开卡中, 04 制卡中, 05 已领卡, 99 审核退回
         * createTime : 申请时间
         */
        private String orderNo;
        private String name;
        private String cardType;
        private String status;
        private String createTime;

        public String getOrderNo() {
            return orderNo;
        }

        public String getName() {
            return name;
        }

        public String getCardType() {
            return cardType;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
