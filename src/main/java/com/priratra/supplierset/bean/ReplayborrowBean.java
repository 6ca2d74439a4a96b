/*
 * Holds an error code, a message and a DataBean with one DetailBean of rates, days, amounts and
 * attachments, plus nested cars and lists of buttons, node statuses and records. The nested
 * classes are non-static and none of them is Serializable.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class ReplayborrowBean {
    public int err;
    public String msg;
    public DataBean data;


    public class DataBean {
        public DetailBean detail;
        public List<ButtonOptBean> button_opt;
        /**
         * The nested CarListBean shadows the package-level one; each entry carries per-car
         * replay_day, money, year_fee, bail and total amounts, all as strings.
         */
        public List<CarListBean> car_list;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public class DetailBean {
            public int id;
            public String order_no;
            public String tax_type_name;
            public String comment;
            public String confirm_pay_date;
            public String create_time;
            public String bill_year_percent;
            public String bill_day;
            public String replay_percent;
            /**
             * bail_percent is a String here, while PayborrowBean's DetailBean holds it as an int,
             * so values moved between the two need conversion.
             */
            public String bail_percent;
            public String exchange_rate;
            public String pay_money;
            public String transfer_money;
            public int type_id;
            public int is_process;
            public int row_status;
            public String app_opt_type;
            public int button_type;
            public boolean is_auth;
            public String enterprise_name;
            public String car_number;
            public ArrayList<AttachmentBean> bank_attachment;
            public ArrayList<AttachmentBean> bail_book;
            public ArrayList<AttachmentBean> bank_confirm_attachment;
            public ArrayList<String> status_id;
        }

        public class CarListBean {
            public int id;
            public String replay_day;
            public String money;
            public String money_type;
            public String year_fee;
            public String bail_money;
            public String bail_percent;
            public String total_money;
            public String frame_number;
        }
    }
}
