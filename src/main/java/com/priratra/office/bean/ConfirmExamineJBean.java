/*
 * Reply envelope whose data type has no fields, so only err and msg carry information.
 */
package com.priratra.office.bean;

public class ConfirmExamineJBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{}
}
