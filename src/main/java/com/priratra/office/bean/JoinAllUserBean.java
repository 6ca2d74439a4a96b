/*
 * Models a reply whose user_list holds named groups, each with a list of people entries.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class JoinAllUserBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public ArrayList<User_list> user_list;
    }

    public class User_list{
        public String name;
        /**
         * List here means the nested JoinAllUserBean.List, which shadows java.util.List inside
         * this class, so code that needs both must name java.util.List in full.
         */
        public ArrayList<List> list;
    }

    public class List{
        public String id;
        public String real_name;
        public String avatar;
        public String dept_id;
        public String dept_name;
        public String prof_id;
        public String prof_name;
        public String oa_id;
        public String oa_name;
    }
}
