/*
 * Models a paged room list reply with draw and record counts, a real_name, a Dept list, and room
 * entries with periods and status.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class ConferenceRoomBean {

    /**
     * draw : 1
     * recordsTotal : 1
     * recordsFiltered : 1
     * err : 0
     * dept : [{"id":2,"name":"信息中心"}]
     * data : [{"id":1,"name":"会议室一","period":["9:00-9:30","9:30-10:00"],"status":1,"status_text":"空闲"}]
     */

    public long draw;
    public long recordsTotal;
    public long recordsFiltered;
    public long err;
    public String real_name;
    public ArrayList<Dept> dept;
    public ArrayList<Data> data;

    public class Dept {
        /**
         * id : 2
         * name : 信息中心
         */
        public long id;
        public String name;
    }

    public class Data {
        /**
         * id : 1
         * name : 会议室一
         * period : ["9:00-9:30","9:30-10:00"]
         * status : 1
         * status_text : 空闲
         */
        public long id;
        public String name;
        /**
         * status is numeric and status_text is its text form; logic should compare the number.
         */
        public long status;
        public String status_text;
        /**
         * period lists "start-end" strings such as "9:00-9:30" with unpadded hours, so a text sort
         * puts "10:00" before "9:00".
         */
        public ArrayList<String> period;
    }
}
