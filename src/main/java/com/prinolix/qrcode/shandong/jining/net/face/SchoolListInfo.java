/*
 * Holds a school list reply: response code and message plus a list of SchoolInfo entries. Each
 * entry has creation time, customer id, operator, school name, school number and an int status,
 * all in public fields that also have getters and setters.
 */
package com.prinolix.qrcode.shandong.jining.net.face;

import java.util.List;

/**
 * 查询学校列表
 */

public class SchoolListInfo {

    public String respCode;
    public String respMsg;
    public List<SchoolInfo> schoolList;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing SchoolListInfo,
     * and building one by hand needs outer.new SchoolInfo().
     */
    public  class SchoolInfo{

        /**
         * {
         * "createTime": "20180414",
         * "customerId": "BY",
         * "operator": "系统管理员",
         * "school": "测试学校",
         * "schoolNo": "123456",
         * "status": 0
         * }
         */

        public String createTime;
        public String customerId;
        public String operator;
        public String school;
        public String schoolNo;
        /**
         * An int, so a missing status reads as 0, the same as the sample's value.
         */
        public int status;

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomerId() {return customerId;}

        public String getOperator() {
            return operator;
        }

        public String getSchool() {
            return school;
        }

        public String getSchoolNo() {
            return schoolNo;
        }

        public int getStatus() {
            return status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSchoolNo(String schoolNo) {
            this.schoolNo = schoolNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


}
