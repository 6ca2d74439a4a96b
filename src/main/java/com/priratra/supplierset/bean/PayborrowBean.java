/*
 * Holds an error code, a message and a DataBean with one DetailBean and lists of buttons, nested
 * cars, node statuses and records. Unlike most beans in this package, its nested classes are
 * static, so they keep no reference to an enclosing object and can be built directly, as in new
 * PayborrowBean.DataBean().
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class PayborrowBean {

    public int err;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public DetailBean detail;
        public List<ButtonOptBean> button_opt;
        public List<CarListBean> car_list;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public static class DetailBean {
            public int id;
            public String order_no;
            public String col1;
            public String col2;
            public String col3;
            public String col4;
            public String car_number;
            /**
             * These fee and percent fields are ints and hold whole numbers only, so a percent of
             * 12.5 cannot be stored in them, while year_percent, a string, can keep it.
             */
            public int borrow_fee;
            public int borrow_bail_fee;
            public int borrow_bail_percent;
            public String bill_day;
            public String year_percent;
            public int bail_percent;
            public String exchange_rate;
            public int is_borrow_bail;
            /**
             * transfer_money is a double, unlike the string amounts in the same class, and a
             * double cannot hold most decimal fractions exactly; 0.1 is one example.
             */
            public double transfer_money;
            public String confirm_pay_date;
            public String create_time;
            public String enterprise_name;
            public int type_id;
            public int button_type;
            public String total_money;
            public int is_process;
            public String app_opt_type;
            public boolean is_auth;
            public String tax_type_name;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> bank_attachment;
            public ArrayList<AttachmentBean> bail_book;
            public ArrayList<AttachmentBean> bank_confirm_attachment;
        }

        public static class CarListBean {
            public int id;
            public String col1;
            public String col2;
            public String col3;
            public String col4;
            public String frame_number;
            public String number;
            public String money;
            public String money_type;
        }
    }
}
