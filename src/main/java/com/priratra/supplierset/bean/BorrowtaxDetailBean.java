/*
 * Carries an error code and a message with a DataBean payload. The payload holds one DetailBean of
 * borrowing amounts, rates and attachments, plus lists of buttons, cars, records and node
 * statuses. It has only public fields and no logic, and because its nested classes are non-static,
 * each inner object keeps a reference to its enclosing one.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class BorrowtaxDetailBean {
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public DetailBean detail;
        public List<ButtonOptBean> button_opt;
        /**
         * CarListBean resolves to the nested DataBean.CarListBean, not the package-level class of
         * the same name, so a list of the latter cannot be assigned here.
         */
        public List<CarListBean> car_list;
        public List<RecordBean> record;
        public List<NodeStatusBean> node_status;

        public class DetailBean {
            public int id;
            public String order_no;
            public String enterprise_name;
            public String tax_type_name;
            /**
             * Amounts, rates and percentages are strings, so any arithmetic must parse them first
             * and handle a null or non-numeric value at that point.
             */
            public String pay_money;
            public String borrow_money;
            public int is_borrow_deposit;
            public String bill_money;
            public String borrow_deposit_percent;
            public String bail_percent;
            public String transfer_money;
            public int is_process;
            public String exchange_rate;
            public String confirm_pay_date;
            public String total_money;
            public String create_time;
            public String app_opt_type;
            public int type_id;
            public int button_type;
            public boolean is_auth;
            public String tax_percent;
            public String tax_bail_percent;
            public String car_number;
            public ArrayList<AttachmentBean> bank_attachment;
            public ArrayList<AttachmentBean> bank_confirm_attachment;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> bail_book;
        }

        public class CarListBean {
            public int id;
            /**
             * These ids are ints that stay 0 when never set, so a 0 cannot be told apart from a
             * missing value.
             */
            public int shippingorder_car_list_id;
            public int tax_borrow_id;
            public String frame_number;
            public String number;
            public String tax_type;
            public String money;
            public String borrow_money;
            public String money_type;
            public String bill_money;
            public String pay_money;
            public String create_time;
            public String update_time;
            public String total_money;
            public int row_status;
        }
    }
}
