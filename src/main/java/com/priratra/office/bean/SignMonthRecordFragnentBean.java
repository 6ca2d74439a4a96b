/*
 * Holds a month of regular attendance: day-type counts as longs, then list rows with a date,
 * morning and afternoon times and their status texts, all strings.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class SignMonthRecordFragnentBean {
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
        public String normal_am_time;
        public String normal_am_status_text;
        public String normal_pm_status_text;
        public String normal_pm_time;
        public String work_status_text;
    }
}
