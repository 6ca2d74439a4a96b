/*
 * Holds a staff scoring form: flow id, name, departments, two titled groups type1 and type2 that
 * each list scoring items, and the type id choices.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class StaffScoreInfoBean {
    public long err;
    public String msg;

    public Data data;
    public class Data{
        public String flow_id;
        public String real_name;
        public ArrayList<Dept> dept;
        public ArrayList<type1> type1;
        public ArrayList<type2> type2;
        public ArrayList<type_id_list> type_id_list;
    }

    public class type_id_list{
        public long id;
        public String name;
    }

    public class type2{
        public String title;
        public ArrayList<datas> data;
    }

    public class type1{
        public String title;
        public ArrayList<datas> data;
    }

    /**
     * One datas class backs both groups; score is an int while staff_score and leader_score are
     * strings, so mixing them needs parsing.
     */
    public class datas{
        public String id;
        public String leader_score;
        public String quota;
        public String staff_score;
        public String explain;
        public int score;
        public String content;
        public String project_title;
        public String project_sub_title;
        public String type_id;
    }

    public class Dept{
        public long id;
        public String name;
    }
}
