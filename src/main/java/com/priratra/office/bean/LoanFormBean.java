/*
 * Models an err/msg/data reply with a real_name, a flow id, a LoanBean record and the Dept list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class LoanFormBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public LoanBean loan;
        public ArrayList<Dept> dept;

        public class LoanBean{
            public int id;
            public int company_id;
            public String real_name;
            public int dept_id;
            public String dept_name;
            /**
             * money is a string and needs parsing before any calculation; capital and
             * repayment_data are strings as well.
             */
            public String money;
            public String capital;
            public String repayment_data;
            public String loancont;
            public String create_time;
            public List<AttachmentBean> attachment;
        }
    }

    public class Dept{
        public long id;
        public String name;
    }
}
