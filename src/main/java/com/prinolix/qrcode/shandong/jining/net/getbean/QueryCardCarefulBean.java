package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

/**
 * 年审记录 (queryCardReview) 的返回数据: the user's reviews, newest as the server lists them.
 */
public class QueryCardCarefulBean {

    private List<ReviewListBean> reviewList;

    public List<ReviewListBean> getReviewList() {
        return reviewList;
    }

    public static class ReviewListBean {
        /**
         * type : OLD / ARMY / STUDENT
         * cardNo : 卡号
         * submitDate : yyyyMMddHHmmss
         * status : 01 审核通过, 02 年审完成, 03 补登中, 其他 异常
         */
        private String type;
        private String cardNo;
        private String submitDate;
        private String status;

        public String getType() {
            return type;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
