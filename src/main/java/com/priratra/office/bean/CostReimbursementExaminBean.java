/*
 * Models the detail reply for one reimbursement record: payee and bank data, money amounts as
 * strings, Content line items, attachments, status fields and the RecordBean list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class CostReimbursementExaminBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public Reimburse reimburse;
        public ArrayList<RecordBean> record;
    }

    public class Reimburse{
        public long id;
        public long dept_id;
        public String dept_name;
        public String real_name;
        public String payee;
        public String payee_staff_id;
        public String payee_real_name;
        public String beneficiary_number;
        public String original_money;
        public String refunded_money;
        /**
         * Each Content row holds use, price and back strings; no totals are derived here, so
         * summing prices needs parsing, e.g. "30" plus "20.5" gives 50.5.
         */
        public ArrayList<Content> content;
        public long apply_staff_id;
        public String total_money;
        public String beneficiary_bank;
        public String create_time;
        public long row_status;
        public ArrayList<String> status_id;
        public String update_time;
        public long flow_id;
        public String flow_record_id;
        public int button_type;
        public long is_processer;
        public ArrayList<AttachmentBean> attachment;
    }

    public class Content{
        public String use;
        public String price;
        public String back;
    }
}
