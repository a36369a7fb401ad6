/*
 * Holds a card type reply as one list of entries, each giving a type code, description, name,
 * check type and card name as strings.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

/**
 * 卡类型实体类
 */
public class CardType {


    /**
     * Null until setDataArray is called; nothing here substitutes an empty list, so check before
     * iterating.
     */
    private List<DataArrayBean> dataArray;

    public List<DataArrayBean> getDataArray() {
        return dataArray;
    }

    public void setDataArray(List<DataArrayBean> dataArray) {
        this.dataArray = dataArray;
    }


    public static class DataArrayBean {
        /**
         * cardType : 01
         * cardTypeDesc : 卡类型描述
         * cardTypeName : 卡类型名称
         * checkType : 1
         * nameCard : 卡名称
         */

        private String cardType;
        private String cardTypeDesc;
        private String cardTypeName;
        private String checkType;
        private String nameCard;

        /**
         * Type codes are strings, so a code like "01" keeps its leading zero, which an int field
         * would drop to 1.
         */
        public String getCardType() {
            return cardType;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }

        public String getCardTypeName() {
            return cardTypeName;
        }

        /**
         * Check type is another string code, "1" in the sample, with no meaning assigned in this
         * class.
         */
        public String getCheckType() {
            return checkType;
        }

        public String getNameCard() {
            return nameCard;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCardTypeDesc(String cardTypeDesc) {
            this.cardTypeDesc = cardTypeDesc;
        }

        public void setCardTypeName(String cardTypeName) {
            this.cardTypeName = cardTypeName;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }
    }
}
