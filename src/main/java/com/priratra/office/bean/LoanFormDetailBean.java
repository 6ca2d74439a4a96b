/*
 * Holds a loan-form detail response: err and msg, then data with the workflow record list and the
 * loan itself, whose status ids and attachments are lists.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class LoanFormDetailBean{
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public ArrayList<RecordBean> record;
        public Loan loan;
    }
    public class Loan{
        public String is_processer;
        public long id;
        public long staff_id;
        public String real_name;
        public long company_id;
        public long flow_id;
        public String create_time;
        public String update_time;
        public String row_status;
        public String money;
        public long dept_id;
        public String dept_name;
        public ArrayList<String> status_id;
        public String repayment_data;
        public String loancont;
        /**
         * button_type is the only int in the loan; every other field is a long or a String, or a
         * list.
         */
        public int  button_type;
        public ArrayList<AttachmentBean> attachment;
    }
}
