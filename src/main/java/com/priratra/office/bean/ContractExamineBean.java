/*
 * Models the detail reply for one contract record: party names, number, name, remark and
 * attachments, plus status fields and the RecordBean list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class ContractExamineBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public Contract contract;
        public ArrayList<RecordBean> record;
    }

    public class Contract{
        public long id;
        public long dept_id;
        public long company_id;
        public String real_name;
        public String dept_name;
        public String usera;
        public String userb;
        public String cnumber;
        public String cname;
        public String remark;
        public String create_time;
        public long row_status;
        public long staff_id;
        /**
         * status_id is a list of strings, so one record may carry several status ids; button_type
         * and is_processer are separate numeric fields.
         */
        public ArrayList<String> status_id;
        public String update_time;
        public long flow_id;
        public int button_type;
        public long is_processer;
        public ArrayList<AttachmentBean> attachment;
    }
}
