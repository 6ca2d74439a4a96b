/*
 * Holds a parsed special shipping order detail response. err and msg wrap a DataBean with the
 * detail plus node statuses, records, cars and action buttons. Unlike ShippingOrderDetailBean it
 * has no demand list. Its DetailBean adds linking ids such as shippingorder_id, flow_id, staff_id
 * and credit_apply_id, along with create and update times and several step status strings. It
 * drops customhouse_name, customhouse_user_name, express_name and the opinion option list. The
 * classes implement Serializable, and as non-static inner classes each instance keeps a reference
 * to its enclosing object.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingOrderSpcialdetailBean implements Serializable{

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean implements Serializable {
        public DetailBean detail;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;
        public List<CarListBean> car_list;
        public List<ButtonOptBean> button_opt;

        public class DetailBean implements Serializable {
            public int id;
            /**
             * row_status is a String here but an int in ShippingOrderDetailBean, so the same key
             * is read as a different type depending on which bean parses it.
             */
            public String row_status;
            public String order_status;
            public int shippingorder_id;
            public int shippingorder_old_id;
            public int out_user_id;
            public int out_user_detail_id;
            public int staff_id;
            public int flow_id;
            public int is_process;
            public String step;
            public String shippingorder_no;
            public String order_type;
            public String shippingorder_old_no;
            public String shippingorder_confirm_date;
            public String shippingorder_date;
            public String shippingorder_date_end;
            public String total_price;
            public String customhouse_id;
            public String credit_bank;
            public String redeem_money;
            public String shopping_advice;
            public String billing_start_time;
            public String rmb_billing;
            public String customhouse_type;
            public String content;
            public String delivery_time;
            public String car_number;
            public String money_type;
            public String expected_arrival_time;
            public String expected_customs_date;
            public String letter_date;
            public String bank_bill_rate;
            public String customer_confirm_time;
            public String update_time;
            public String create_time;
            public String credit_no;
            public String dealer_status;
            public String dealer_fixed;
            public String dealer_follow;
            public String presenting_bank;
            public String same_day_rate;
            public String express_no;
            public String app_opt_type;
            public String is_special;
            public String app_page_id;
            public String bill_lading;
            public String bill_lading_preserve;
            public String commercial_invoice;
            public String commercial_invoice_preserve;
            public String packing_advice;
            public String packing_advice_preserve;
            public String certificate;
            public String certificate_preserve;
            public String shopping_advice_preserve;
            public String enterprise_name;
            public String opinion_type;
            public String opinion_opt_select;
            public String opinion_comment;
            public String contract_no;
            public String foreign_contract_no;
            /**
             * Declared as List here, while the other beans use ArrayList for status_id. A call
             * that takes an ArrayList, such as Intent.putStringArrayListExtra, needs a copy or
             * cast.
             */
            public List<String> status_id;
            public String arrive_date;
            public ArrayList<AttachmentBean> attachment;
            public String billing_days;
            public String billing_money;
            public String billing_status;
            public String button_type;
            public String car_info_type_0;
            public String car_info_type_1;
            public String code;
            /**
             * credit_apply_id is an int, while other ids here such as customhouse_id and
             * customhouse_user_id are strings.
             */
            public int credit_apply_id;
            public String customhouse_user_id;
            public String in_stock_time;
            /**
             * The step and status strings from here down are kept exactly as the server sends
             * them; nothing in this class interprets their values.
             */
            public String inspection_step_status;
            public String is_accord;
            public String is_auth;
            public String is_locked;
            public String not_arrive;
            public String not_complete;
            public String opinion_opt;
            public String others;
            public String others_preserve;
            public String others_title;
            public String receive_date;
            public String storage_status;
            public String take_date;
            public String take_order_no;
            public String tax_step_status;
            public String unboxing_step_status;
            public String warehouse_list;
            public String warehouse_status;

        }
    }
}
