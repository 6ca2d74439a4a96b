/*
 * Holds an attendance-exception detail response: data pairs the record, named contract, with its
 * workflow records.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class SignAbnormalDetailBean {

    public int err;
    public String msg;
    public DataBean data;



    public static class DataBean {

        public ContractBean contract;
        public List<RecordBean> record;




        /**
         * The record keeps old and new morning and afternoon statuses as strings, plus approval
         * state in row_status, button_type and is_processer as ints.
         */
        public static class ContractBean {

            public int id;
            public int company_id;
            public int dept_id;
            public String real_name;
            public int flow_id;
            public String am_status;
            public String old_am_status;
            public String old_start_time;
            public String old_end_time;
            public String pm_status;
            public String old_pm_status;
            public String dates;
            public int row_status;
            public String dept_name;
            public int staff_id;
            public String create_time;
            public String update_time;
            public int button_type;
            public int is_processer;
            public String remark;
            /**
             * flow_record_id is an Object, so whatever JSON value arrives, including a number or
             * null, must be checked before use.
             */
            public Object flow_record_id;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean>attachment;


        }

    }
}
