/*
 * Holds a vehicle request approval view: data pairs the car record, with dates, content, address
 * and approval state, with its workflow records.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class VehicleExamineBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public ArrayList<RecordBean> record;
        public Car car;

    }
    public class Car{
        public long id;
        public long staff_id;
        public long dept_id;
        public String real_name;
        public long company_id;
        public long flow_id;
        public String create_time;
        public String update_time;
        public long row_status;
        public String start_date;
        public String end_date;
        public String cont;
        public String addr;
        public String dept_name;
        public long is_processer;
        /**
         * attachment is a single object here, not a list as in LoanFormDetailBean, so shared
         * attachment code must handle both shapes.
         */
        public AttachmentBean attachment;
        public ArrayList<String> status_id;
        public int button_type;
    }
}
