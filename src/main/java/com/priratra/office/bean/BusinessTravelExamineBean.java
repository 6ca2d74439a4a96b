/*
 * Models the detail reply for one travel record: the Leave fields plus a RecordBean list, with
 * status and processing markers alongside the travel data.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class BusinessTravelExamineBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public Leave leave;
        public ArrayList<RecordBean> record;
    }

    public class Leave{
        public long id;
        public long dept_id;
        public long company_id;
        public String real_name;
        public String address;
        public String content;
        public String start_date;
        public String end_date;
        public String start_time_type;
        public String end_time_type;
        public String total_day;
        public long flow_id;
        /**
         * flow_record_id is typed Object, so its runtime type depends on how the reply is filled
         * and must be checked before any cast.
         */
        public Object flow_record_id;
        public long staff_id;
        public String create_time;
        public long row_status;
        public String update_time;
        public long is_processer;
        public ArrayList<String> status_id;
        public int button_type;
        public String dept_name;
    }
}
