/*
 * Holds the login result; DataBean is a non-static inner class, so creating it needs an enclosing
 * LoginBean.
 */
package com.priratra.office.bean;

/**
 * 登录返回的会话
 */
public class LoginBean {

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public String session_key;
        public String expire_time;
    }
}
