/*
 * Serializable err/msg/data reply whose data wraps another data list; each DataBean carries
 * amount, tax and status strings for one entry.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待报关运单详情
 */
public class CardDetailBean implements Serializable {

    /**
     * err : 0
     * msg : success
     */

    public int err;
    public String msg;
    public DataBeanX data;

    /**
     * DataBeanX and DataBean are non-static inner classes, so Java serialization also writes each
     * enclosing instance, which is Serializable here.
     */
    public class DataBeanX implements Serializable {
        public ArrayList<DataBean> data;

        public class DataBean implements Serializable {
            public String money;
            public String num;
            public String total;
            public int customhouse_user_id;
            public String customs_total;
            public String customs_id;
            public boolean customs_id_status;
            public String real_name;
            public String tariff;
            public String excisetax;
            public String addedtax;
            public String fine;
            public String other;
            public String bond;
            public String tax_status;
        }
    }
}
