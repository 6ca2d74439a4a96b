package com.priratra.office.bean;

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
     * DataEntity has no fields. An array in the data key has to fit this object type.
     */
    public DataEntity data;

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Empty on purpose, so no values from data are kept.
     */
    public static class DataEntity {
    }
}
