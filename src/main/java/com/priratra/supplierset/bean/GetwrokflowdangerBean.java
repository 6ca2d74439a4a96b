/*
 * Error code, message and a list of id and row_status pairs; ListBean sits on the outer class, and
 * DataBean's list resolves to it.
 */
package com.priratra.supplierset.bean;

import java.util.ArrayList;

public class GetwrokflowdangerBean {
    public int err;
    public String msg;
    public DataBean data;


    public class DataBean {
        public ArrayList<ListBean> list;
    }


    public class ListBean {
        public int id;
        public int row_status;
    }
}
