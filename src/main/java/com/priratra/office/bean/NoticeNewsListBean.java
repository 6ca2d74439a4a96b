/*
 * Holds a news list response; data wraps a list of articles with id, title, image URL, author and
 * read flag, all strings.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class NoticeNewsListBean {
    public int err;
    public String msg;
    public Data data;
    public class Data{
    public ArrayList<List> list;
}
    public class List{
        public String id;
        public String title;
        public String image_url;
        public String create_time;
        public String is_read;
        public String in_id;
        public String author;
    }

}
