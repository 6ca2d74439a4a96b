/*
 * Carries a notification summary: Notify holds five counts as strings plus one latest-entry object
 * per category, each with update_time, name and real_name.
 */
package com.priratra.office.bean;

public class NoticeFragmentBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public Notify notify;
    }
    public class Notify{
        /**
         * Counts such as notify and pending arrive as strings, so comparing or adding them needs
         * parsing first.
         */
        public String notify;
        public String adev_num;
        public String pending;
        public String meeting_num;
        public String workflow_num;
        public Meeting_data meeting_data;
        public workflow_data workflow_data;
        public Adev_data adev_data;
        public Pending_data pending_data;
        public Notify_data notify_data;
    }
    public class Pending_data{
        public String update_time;
        public String name;
        public String real_name;
    }
    public class Meeting_data{
        public String update_time;
        public String name;
        public String real_name;
    }
    public class Adev_data{
        public String update_time;
        public String name;
        public String real_name;
    }
    /**
     * The class name workflow_data matches the Notify field that holds it; Java keeps type and
     * field names in separate namespaces, so both resolve.
     */
    public class workflow_data{
        public String update_time;
        public String name;
        public String real_name;
    }
    public class Notify_data{
        public String update_time;
        public String name;
        public String real_name;
    }
}
