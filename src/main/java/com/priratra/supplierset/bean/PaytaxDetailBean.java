/*
 * Holds an error code, a message and a DataBean with one PaytaxBean beside lists of buttons, node
 * statuses and records. PaytaxBean carries totals, dates, attachment lists, a step number and a
 * list of CustomsinfoBean.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class PaytaxDetailBean {
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public PaytaxBean paytax;
        public List<ButtonOptBean> button_opt;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public class PaytaxBean {
            public int id;
            public int flow_id;
            public int row_status;
            public int out_user_id;
            public int button_type;
            public int is_process;

            public String app_opt_type;
            public String real_name;
            public String totalmoney;
            public String totalnum;
            public String paydate;
            public String confirm_pay_date;
            public boolean is_auth;
            public String customs_id;

            /**
             * Declared as Object, so readers must check its runtime type before casting.
             */
            public Object user_money;
            public String shippingorder_no;
            public String update_time;
            public String create_time;

            /**
             * step is an int that stays 0 when never assigned, so 0 cannot be told apart from a
             * missing value; the top-level DetailBean holds its step as a String instead.
             */
            public int step;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<AttachmentBean> bank_attachment;
            public ArrayList<AttachmentBean> cb_bank_attachment;
            public List<CustomsinfoBean> customsinfo;
        }
    }
}
