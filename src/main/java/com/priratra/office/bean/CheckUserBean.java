/*
 * Serializable reply whose data.data lists pairs of a string value and an int data field, held in
 * static nested classes.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckUserBean implements Serializable {

    /**
     * err : 0
     * msg : success
     */

    public int err;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX implements Serializable{
        public ArrayList<DataBean> data;

        public static class DataBean implements Serializable{
            public String value;
            public int data;
        }
    }
}
