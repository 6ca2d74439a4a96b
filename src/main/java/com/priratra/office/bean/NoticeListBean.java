/*
 * Holds a notice list response whose data is a direct array of entries, not an object wrapping a
 * list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class NoticeListBean {
    public long err;
    public String msg;
    public ArrayList<Data> data;
    public class Data{
        public long in_banner;
        public String in_create_time;
        public String in_id;
        public String in_image_url;
        public String in_title;
        public String in_author;// 作者
    }
}
