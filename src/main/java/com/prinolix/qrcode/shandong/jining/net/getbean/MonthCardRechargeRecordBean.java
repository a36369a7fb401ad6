/*
 * Models a card and its records as three nested levels: the outer bean holds one
 * AppMonthTimesCardBean, and that bean holds card and user fields plus a list of
 * AppMonthTimesCardRecordsBean entries. Every level is a plain holder with getters and setters and
 * no logic. Reaching the records means calling getAppMonthTimesCard and then
 * getAppMonthTimesCardRecords, and either call can return null when its setter was never called.
 * Lists are stored and returned as given, so changes made through a returned list show up in the
 * bean.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class MonthCardRechargeRecordBean {

    /**
     * This is null until setAppMonthTimesCard runs, so callers must check it before reaching into
     * the nested card.
     */
    private AppMonthTimesCardBean appMonthTimesCard;

    public AppMonthTimesCardBean getAppMonthTimesCard() {
        return appMonthTimesCard;
    }

    public void setAppMonthTimesCard(AppMonthTimesCardBean appMonthTimesCard) {
        this.appMonthTimesCard = appMonthTimesCard;
    }

    /**
     * The class is static nested, so it can be created without an outer
     * MonthCardRechargeRecordBean instance.
     */
    public static class AppMonthTimesCardBean {

        private String appId;
        private String cardNum;
        private String createTime;
        private int id;
        private String phone;
        private String updateTime;
        private String userId;
        /**
         * The list may be null or empty. Each element carries its own cardNum, and nothing here
         * checks that it matches this card's cardNum.
         */
        private List<AppMonthTimesCardRecordsBean> appMonthTimesCardRecords;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<AppMonthTimesCardRecordsBean> getAppMonthTimesCardRecords() {
            return appMonthTimesCardRecords;
        }

        public void setAppMonthTimesCardRecords(List<AppMonthTimesCardRecordsBean> appMonthTimesCardRecords) {
            this.appMonthTimesCardRecords = appMonthTimesCardRecords;
        }

        /**
         * One entry in the card's record list; its fields are independent and unchecked.
         */
        public static class AppMonthTimesCardRecordsBean {

            /**
             * allTimes and times are separate ints and no relation is enforced between them, so
             * allTimes 30 and times 45 can be stored together.
             */
            private int allTimes;
            /**
             * amount is a String rather than a number, so any arithmetic needs the caller to parse
             * it first.
             */
            private String amount;
            private String cardNum;
            private String createTime;
            private int id;
            private int month;
            private String orderId;
            /**
             * refundStatus defaults to 0 when unset, so a 0 read back cannot show whether the
             * value was ever supplied.
             */
            private int refundStatus;
            private String remark;
            private int times;
            private String updateTime;
            /**
             * valid is read through isValid and defaults to false, so an entry whose flag was
             * never set reads as not valid.
             */
            private boolean valid;
            /**
             * version is only stored and returned; this class does not compare or increment it.
             */
            private int version;

            public int getAllTimes() {
                return allTimes;
            }

            public void setAllTimes(int allTimes) {
                this.allTimes = allTimes;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCardNum() {
                return cardNum;
            }

            public void setCardNum(String cardNum) {
                this.cardNum = cardNum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getRefundStatus() {
                return refundStatus;
            }

            public void setRefundStatus(int refundStatus) {
                this.refundStatus = refundStatus;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }
    }
}
