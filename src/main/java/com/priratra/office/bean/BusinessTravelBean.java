/*
 * Models an err/msg/data reply with a real_name, a flow id, a TableBean travel record and the Dept
 * list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class BusinessTravelBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public TableBean table;
        public ArrayList<Dept> dept;

        public class TableBean{
            /**
             * id and dept_id are ints here while Dept.id is long, so a comparison widens the int,
             * e.g. 3 == 3L is true.
             */
            public int id;
            public int dept_id;
            public String real_name;
            public String address;
            public String content;
            public String start_date;
            public String end_date;
            public String start_time_type;
            public String end_time_type;
            public String total_day;
            public String create_time;
            public String dept_name;
        }
    }

    public class Dept{
        public long id;
        public String name;
    }
}
