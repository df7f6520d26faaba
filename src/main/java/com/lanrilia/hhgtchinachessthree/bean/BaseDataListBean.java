/*
 * Envelope that Gson fills by field name from a reply with code, msg and data members. Every
 * getter and setter only reads or writes its field, with no checks or copies. Callers test for
 * success by comparing code with "200" through equals, as ChessSplashActivity.returnUpRank does.
 * DataBean holds every field that any single-object endpoint may send: a field the reply leaves
 * out stays null, or 0 for the two int fields memberFlag and versionCode.
 */
package com.lanrilia.hhgtchinachessthree.bean;

/**
 * Reply whose data is one object; data is null on an error reply (code "500").
 */
public class BaseDataListBean {

    /**
     * Stored as text; Gson also reads a numeric JSON code into this String, so both "200" and 200
     * end up equal to "200".
     */
    private String code;
    private String msg;
    /**
     * Null whenever the reply has no data member, so check it before calling getData().getX().
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held DataBean itself, so any change made through it shows up in this reply.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Union of the fields the endpoints answer with; each reply fills only its own.
     */
    public static class DataBean {
        /**
         * The pay switches arrive as text; nothing here converts them into the boolean aliSwitch
         * and wxSwitch kept in MyApplication.
         */
        private String paySwitch;
        private String aliSwitch;
        private String wxSwitch;
        /**
         * Primitive int: a missing member reads as 0, the same as an explicit 0, and a non-numeric
         * value makes Gson fail the whole parse.
         */
        private int memberFlag;
        private String phonenumber;
        private String vipExpirationTime;
        private String activityRule;
        private String activityId;
        /**
         * rank and score are text even when they hold numbers, so ordering by them needs parsing
         * first.
         */
        private String rank;
        private String score;
        private String userName;
        private String token;
        private String content;
        /**
         * Same int rules as memberFlag: a missing member means 0, so 0 cannot distinguish an
         * absent version from version 0.
         */
        private int versionCode;
        private String versionName;
        /**
         * Kept exactly as sent; nothing here checks that it is a valid address.
         */
        private String downloadUrl;
        private String payStatus;

        public String getPaySwitch() {
            return paySwitch;
        }

        public void setPaySwitch(String paySwitch) {
            this.paySwitch = paySwitch;
        }

        public String getAliSwitch() {
            return aliSwitch;
        }

        public void setAliSwitch(String aliSwitch) {
            this.aliSwitch = aliSwitch;
        }

        public String getWxSwitch() {
            return wxSwitch;
        }

        public void setWxSwitch(String wxSwitch) {
            this.wxSwitch = wxSwitch;
        }

        public int getMemberFlag() {
            return memberFlag;
        }

        public void setMemberFlag(int memberFlag) {
            this.memberFlag = memberFlag;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        public String getVipExpirationTime() {
            return vipExpirationTime;
        }

        public void setVipExpirationTime(String vipExpirationTime) {
            this.vipExpirationTime = vipExpirationTime;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }
    }
}
