/*
 * Models a reply with notify and pending strings plus, for each, a record of name, real_name and
 * update time.
 */
package com.priratra.office.bean;

public class FlowPathBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String notify;
        public String pending;
        public Pending_data pending_data;
        public Notify_data notify_data;
    }

    /**
     * Pending_data and Notify_data have the same fields but are distinct types, so neither can be
     * assigned to the other.
     */
    public class Pending_data{
        public String name;
        public String real_name;
        public String update_time;
    }

    public class Notify_data{
        public String name;
        public String real_name;
        public String update_time;
    }
}
