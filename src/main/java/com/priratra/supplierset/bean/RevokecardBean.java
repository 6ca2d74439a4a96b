/*
 * Holds an error code, a message and a static DataBean with one static DetailBean plus lists of
 * buttons, node statuses and records. Because the nested classes are static, new
 * RevokecardBean.DataBean.DetailBean() works without an outer instance.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class RevokecardBean {

    public int err;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public DetailBean detail;
        public List<ButtonOptBean> button_opt;
        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public static class DetailBean {
            public int id;
            public int out_user_detail_id;
            public int flow_id;
            public String credit_create_time;
            public String credit_no;
            public String exchange_rate;
            public int is_process;
            public String real_name;
            public int button_type;
            public int row_status;
            public String update_time;
            public String create_time;
            public int out_user_id;
            public boolean is_auth;
            /**
             * withdrawal_fee, revoke_money, total_price and margin_amount are strings, so
             * computing with them requires parsing first.
             */
            public String withdrawal_fee;
            public String shipping_rate;
            /**
             * scanning is a single string here, whereas the top-level DetailBean holds scanning as
             * a list of attachments.
             */
            public String scanning;
            public String user_money_pay_date;
            public String revoke_cont;
            public String total_price;
            public String now_time;
            public String revoke_money;
            public String withdrawal_evidence;
            public String ship_status_info;
            public int credit_id;
            public String margin_amount;
            public String margin_level;
            public String contract_no;
            public String upload_base_url;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> revoke_attachment;
            public ArrayList<AttachmentBean> cc_attachment;
            public String app_opt_type;
        }

    }
}
