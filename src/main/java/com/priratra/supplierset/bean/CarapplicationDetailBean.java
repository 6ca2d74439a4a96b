/*
 * Holds an error code, a message and a DataBean. The DataBean's CarapplicationBean gathers one
 * application's fields, its attachment lists and its cars, beside lists of buttons, node statuses
 * and records. Every nested class is non-static, so one built by hand goes through its enclosing
 * instance, as in bean.data.new CarapplicationBean().
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class CarapplicationDetailBean {
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public CarapplicationBean carapplication;
        public List<ButtonOptBean> button_opt;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public class CarapplicationBean {
            public int id;
            public int button_type;
            public int flow_id;
            public int out_user_id;
            public int row_status;
            public String update_time;
            public String create_time;
            public boolean is_auth;
            public int num;
            public String app_opt_type;
            public String real_name;
            public String shippingorder_no;
            public int shippingorder_id;
            public String set_time;
            /**
             * car_list_id is one string while carlist holds CarlistBean entries; nothing in this
             * class links the two, so the code that fills them keeps them consistent.
             */
            public String car_list_id;
            public int is_process;
            public String address;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<AttachmentBean> customs_attachment;
            public ArrayList<AttachmentBean> licence;
            public ArrayList<AttachmentBean> car_release;
            public List<CarlistBean> carlist;

            /**
             * CarlistBean keeps its id as a string, unlike the int ids of the enclosing beans.
             */
            public class CarlistBean {
                public String storage_name;
                public String id;
                public String car_type;
                public String addframecode;
            }
        }
    }
}
