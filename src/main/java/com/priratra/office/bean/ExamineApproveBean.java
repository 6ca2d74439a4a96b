/*
 * Models the detail reply for one leave record: its Leave fields and the RecordBean list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class ExamineApproveBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public Leave leave;
        public ArrayList<RecordBean> record;
    }

    public class Leave{
        /**
         * Unlike most sibling beans, id and is_processer are strings here, so they must be
         * compared with equals, not ==.
         */
        public String id;
        public String real_name;
        public String dept_name;
        public String type;
        public String year_vacation;
        public String start_date;
        public String end_date;
        public String total_day;
        public String content;
        public String receiver_staff_name;
        public String create_time;
        public ArrayList<String> status_id;
        public int button_type;
        public ArrayList<AttachmentBean> attachment;
        public String is_processer;
        public String start_time_type;
        public String end_time_type;
    }
}
