package com.lanrilia.hhgtchinachessthree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply whose data is a list of lessons (or rank rows, plans, privileges). code "200" = success.
 */
public class BaseWordListBean {

    private String code;
    private String msg;
    /** Starts empty so an error reply without data does not hand callers a null list. */
    private List<OfficeDataBean> data = new ArrayList<>();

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

    public List<OfficeDataBean> getData() {
        return data;
    }

    public void setData(List<OfficeDataBean> data) {
        this.data = data;
    }
}
