/*
 * Models an err/msg/data reply with a real_name, a flow id, a TravelBean holding totals and
 * per-leg TabBean rows, and Prof and Dept lists. Every money and date value is a string, and no
 * totals are computed here.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class BusinessTripCostBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public TravelBean travel;
        public ArrayList<Prof> prof;
        public ArrayList<Dept> dept;

        public class TravelBean{
            public int id;
            public int dept_id;
            public int company_id;
            public int prof_id;
            public String prof_name;
            public String dept_name;
            public String real_name;
            public String create_time;
            public List<AttachmentBean> attachment;
            public String collect;
            public String subsidy;
            public String capital;
            public String all;
            /**
             * Each TabBean is one leg. The per-leg subtotal and the all field are plain strings,
             * so any sum must parse them, e.g. "120.50" plus "79.50" gives 200.00.
             */
            public List<TabBean> tab;
            public class TabBean{
                public String start_date;
                public String start_addr;
                public String end_date;
                public String end_addr;
                public String fare;
                public String day;
                public String traffict;
                public String hotel;
                public String airfare;
                public String allowance;
                public String other;
                public String hotelallowance;
                public String subtotal;
            }
        }
    }

    public class Prof{
        public long id;
        public String name;
    }

    public class Dept{
        public long id;
        public String name;
    }
}
