/*
 * Holds an err/msg/data reply whose data lists top-level Cont nodes; each node links by id,
 * parent_id and relation_id and carries Sub_dept children.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class AddressBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public ArrayList<Cont> cont;
    }

    public class Cont{
        public String id;
        public String name;
        public String parent_id;
        public String relation_id;
        public ArrayList<Sub_dept> sub_dept;
    }

    public class Sub_dept{
        public String id;
        public String name;
        public String parent_id;
        public String relation_id;
        /**
         * This list refers back to Sub_dept, so entries can nest to any depth; a list that is
         * never set stays null.
         */
        public ArrayList<Sub_dept> sub_dept;
    }
}
