/*
 * Holds a response envelope of a result code, a message and one nested DataBean of account counts
 * and profile text, all as plain mutable fields read and written through getters and setters. Both
 * classes implement Serializable, so a whole instance, including its nested DataBean, can go
 * through Java object serialization. Neither class declares a serialVersionUID, so the runtime
 * derives one from the class shape, and adding, removing or retyping a field changes it. Nothing
 * here validates or links the fields; they stay at Java defaults (0 or null) until a setter or a
 * deserializer fills them.
 */
package com.ixrador.app.model;

import java.io.Serializable;

public class UserBean implements Serializable{

    /**
     * Numeric result code; this class attaches no meaning to any value, so callers decide which
     * codes count as success.
     */
    private int code;
    private String message;
    /**
     * Null until set; a caller reading getData() on an unfilled instance gets null and must check
     * before dereferencing.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested so it can be created without an outer UserBean instance; it must stay
     * Serializable because serializing UserBean writes this field too, and a non-serializable type
     * there would make writeObject throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int noticeCount;
        private int orderCount;
        private String nickname;
        private String avatar;
        /**
         * Kept as an int rather than a boolean, like isWorker, isAgency and realStatus; callers
         * compare it numerically, and an unset value reads as 0.
         */
        private int isSetPwd;
        private String address;
        /**
         * Money-like values here (balance, xinyongjin, deposit) are text, so no arithmetic or
         * rounding happens in this class; parsing is left to the caller.
         */
        private String balance;
        private int couponsCount;
        private int orderingCount;
        private int isAgency;
        private int realStatus;
        private int backCount;
        private String xinyongjin;

        private int days;

        private String serviceType; //维修人服务种类
        private int isWorker;  //是否绑定了维修人
        private String goodService;   //好评率
        private String deposit; //押金

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getGoodService() {
            return goodService;
        }

        public void setGoodService(String goodService) {
            this.goodService = goodService;
        }

        public int getRealStatus() {
            return realStatus;
        }

        public void setRealStatus(int realStatus) {
            this.realStatus = realStatus;
        }

        public int getIsWorker() {
            return isWorker;
        }

        public void setIsWorker(int isWorker) {
            this.isWorker = isWorker;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getXinyongjin() {
            return xinyongjin;
        }

        public void setXinyongjin(String xinyongjin) {
            this.xinyongjin = xinyongjin;
        }

        public int getBackCount() {
            return backCount;
        }

        public void setBackCount(int backCount) {
            this.backCount = backCount;
        }

        public int getIsAgency() {
            return isAgency;
        }

        public void setIsAgency(int isAgency) {
            this.isAgency = isAgency;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getNoticeCount() {
            return noticeCount;
        }

        public void setNoticeCount(int noticeCount) {
            this.noticeCount = noticeCount;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getIsSetPwd() {
            return isSetPwd;
        }

        public void setIsSetPwd(int isSetPwd) {
            this.isSetPwd = isSetPwd;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCouponsCount() {
            return couponsCount;
        }

        public void setCouponsCount(int couponsCount) {
            this.couponsCount = couponsCount;
        }

        public int getOrderingCount() {
            return orderingCount;
        }

        public void setOrderingCount(int orderingCount) {
            this.orderingCount = orderingCount;
        }
    }
}
