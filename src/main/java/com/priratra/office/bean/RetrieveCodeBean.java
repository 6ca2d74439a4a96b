package com.priratra.office.bean;

import java.util.List;

/**
 * Response to a request for a verification code. The sample shows data as an empty array.
 */
public class RetrieveCodeBean {

    /**
     * err : 1
     * msg : 验证码发送成功
     * data : []
     */

    public int err;
    public String msg;
    /**
     * DataEntity has no fields; the data key holds an empty array.
     */
    public List<DataEntity> data;

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Empty on purpose, so no values from data are kept.
     */
    public static class DataEntity {
    }
}
