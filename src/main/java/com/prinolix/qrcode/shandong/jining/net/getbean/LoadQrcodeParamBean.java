/*
 * Holds the city QR parameters read from the configuration reply: version, QR pay type, deposit
 * and lowest-amount settings, card amount, home color and the offered payment ways.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市二维码参数 (the data of cityParamConfig, stored by SharePreferenceParam)
 */
public class LoadQrcodeParamBean {

    /**
     * Starts as an empty object, so getCityQrParamConfig has an object to return even if the reply
     * has no config.
     */
    private CityQrParamConfigBean cityQrParamConfig = new CityQrParamConfigBean();

    public CityQrParamConfigBean getCityQrParamConfig() {
        return cityQrParamConfig;
    }

    /**
     * Its string fields default to empty strings and the ints to 0, so a missing key reads as
     * empty or zero rather than null.
     */
    public static class CityQrParamConfigBean {
        private String paramVersion = "";
        private String qrPayType = "";
        private int needDeposit;
        private int allowLowestAmt;
        private String cardAmount = "";
        private String homeColor = "";
        /**
         * Each entry gives one payment way's type, code and name; the list defaults to empty.
         */
        private List<PayWayBean> payWay = new ArrayList<>();

        public String getParamVersion() {
            return paramVersion;
        }

        public String getQrPayType() {
            return qrPayType;
        }

        public int getNeedDeposit() {
            return needDeposit;
        }

        public int getAllowLowestAmt() {
            return allowLowestAmt;
        }

        public String getCardAmount() {
            return cardAmount;
        }

        public String getHomeColor() {
            return homeColor;
        }

        public List<PayWayBean> getPayWay() {
            return payWay;
        }

        public static class PayWayBean {
            private String payWayType;
            private String payWayCode;
            private String payWayName;

            public String getPayWayType() {
                return payWayType;
            }

            public String getPayWayCode() {
                return payWayCode;
            }

            public String getPayWayName() {
                return payWayName;
            }
        }
    }
}
