/*
 * Holds form setup data: flow id and applicant name, department and type choice lists, and an
 * existing record in table with a single attachment object.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class SignetIndexInfoBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public String flow_id;
        public String real_name;
        public ArrayList<Dept> dept;
        public ArrayList<type> type;
        public TableBean table;
        public class TableBean{
            public int id;
            public String real_name;
            public int dept_id;
            public String dept_name;
            public int type_id;
            public String title;
            public String other_content;
            public String create_time;
            public AttachmentBean attachment;
            public String content;
        }
    }
    /**
     * The class type is lower-case and shares its name with the Data field listing it; Java keeps
     * type and field names apart, so both compile.
     */
    public class type{
        public long id;
        public String name;

    }
    public class Dept{
        public long id;
        public String name;
    }
}
