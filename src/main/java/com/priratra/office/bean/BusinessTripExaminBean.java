/*
 * Models the detail reply for one trip cost record: a Travel with Tab rows and attachments, plus
 * the RecordBean list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class BusinessTripExaminBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public Travel travel;
        public ArrayList<RecordBean> record;
    }

    public class Travel{
        public long id;
        public long dept_id;
        public long company_id;
        public String dept_name;
        public long prof_id;
        public String prof_name;
        public String real_name;
        public String create_time;
        public ArrayList<AttachmentBean> attachment;
        public String collect;
        public String subsidy;
        public String all;
        /**
         * Tab has the same field set as BusinessTripCostBean's TabBean but is a separate type, so
         * rows cannot be passed between the two without copying.
         */
        public ArrayList<Tab> tab;
        public long row_status;
        public long staff_id;
        /**
         * status_id holds several strings rather than one value, so a record can carry more than
         * one status id.
         */
        public ArrayList<String> status_id;
        public String update_time;
        public long flow_id;
        public int button_type;
        public long is_processer;
    }

    public class Tab{
        public String start_date;
        public String start_addr;
        public String end_date;
        public String end_addr;
        public String fare;
        public String day;
        public String traffict;
        public String hotel;
        public String airfare;
        public String allowance;
        public String other;
        public String hotelallowance;
        public String subtotal;
    }
}
