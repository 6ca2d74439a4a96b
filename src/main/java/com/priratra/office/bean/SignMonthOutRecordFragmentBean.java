/*
 * Holds a month of out-of-office attendance: counts for normal, late, early-leave, missing and
 * absent days, then list rows with a date, morning and afternoon times, status texts and
 * addresses.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class SignMonthOutRecordFragmentBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public long normal;
        public long late;
        public long leave_early;
        public long lack;
        public long absenteeism;
        public ArrayList<List> list;
    }
    public class List{
        public String date;
        public String work_status_text;
        /**
         * work_status is the only numeric row field; its text form is work_status_text.
         */
        public long work_status;
        public String outside_time;
        public String outside_am_time;
        public String outside_am_status_text;
        public String outside_pm_time;
        public String outside_pm_status_text;
        public String outside_am_address;
        public String outside_pm_address;
        public String outside_people;
    }
}
