/*
 * Holds one parsed reply for reviewing an overtime request: err and msg carry the status, and data
 * carries the request under leave plus its list of approval records.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class WorkOverTimeExamineBean {

    public long err;
    public String msg;
    public Data data;

    public class Data {

        public Leave leave;
        public ArrayList<RecordBean> record;
    }

    public class Leave {

        public long id;
        public String dept_name;
        public String start_date;
        public String end_date;
        /**
         * Text here, while the overtime default model reads total_hours as an int.
         */
        public String total_hours;

        public String content;
        public String real_name;
        public String create_time;
        public int button_type;
        public String is_processer;
        public ArrayList<String> status_id;
    }
}
