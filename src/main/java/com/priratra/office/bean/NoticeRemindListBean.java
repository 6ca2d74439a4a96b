/*
 * Holds a reminder list response: data wraps rows of string fields, with dc_row_status as the one
 * int.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class NoticeRemindListBean {
    public long err;
    public String msg;
    public Data data;
     public class Data{
        public ArrayList<List> list;
    }
   public class List{
        /**
         * controller, app and action are typed Object, so whatever JSON value arrives is kept
         * untyped and must be checked and cast before use.
         */
        public Object controller;
        public String id;
        public String module_id;
        public String record_id;
        public String real_name;
        public String create_time;
        public String is_read;
        public String content;
        public String name;
        public String app_page_id;
        public Object app;
        public String title;
        public Object action;
        public String relate_id;
        public int dc_row_status;
    }
}
