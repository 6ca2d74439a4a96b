/*
 * Holds one parsed server reply for overtime: err and msg carry the status, and data carries the
 * flow id, real name, the department choices and one overtime record with its dates, hours and
 * content.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class WorkOverTimeDefaultBean {

    public long err;
    public String msg;
    public Data data;

    public class Data {

        public String flow_id;
        public String real_name;
        public ArrayList<Dept> dept;
        public OverTimeBean overtime;

        public class OverTimeBean {

            public int id;
            public int dept_id;
            public String dept_name;
            public String start_date;
            public String end_date;
            public int total_hours;
            public String create_time;
            public String content;
            public String real_name;

        }
    }

    /**
     * Declared on the outer class rather than inside Data, yet it is used only by Data.dept.
     */
    public class Dept {

        public long id;
        public String name;

    }
}
