/*
 * Models an err/msg reply whose data is a list directly, not wrapped in an object; each entry
 * carries title, image URL, content, author and time strings.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class BannerBean {
    public long err;
    public String msg;
    public ArrayList<Data> data;

    public class Data{
        public long in_banner;
        public String in_id;
        public String in_title;
        public String in_image_url;
        public String in_content;
        public String in_author;
        public String in_create_time;
    }
}
