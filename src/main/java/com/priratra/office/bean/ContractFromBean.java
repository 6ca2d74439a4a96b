/*
 * Models an err/msg/data reply with a real_name, a flow id, an Ac_listBean contract record and the
 * Dept list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class ContractFromBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public Ac_listBean ac_list;
        public ArrayList<Dept> dept;

        public class Ac_listBean{
            public int id;
            /**
             * dept_id is an int while Dept.id is long; comparing them widens the int, so 4 == 4L
             * is true.
             */
            public int dept_id;
            public int company_id;
            public String dept_name;
            public String real_name;
            public String usera;
            public String userb;
            public String cnumber;
            public String cname;
            public String create_time;
            public List<AttachmentBean> attachment;
        }
    }

    public class Dept{
        public long id;
        public String name;
    }
}
