/*
 * Models an err/msg/data reply carrying a real_name, flow id, day counters, a LeaveBean record,
 * and lists of Dept and Type entries.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class AskLeaveInfoBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public String off_day;
        public String year_vacation;
        public LeaveBean leave;
        public ArrayList<Dept> dept;
        public ArrayList<Type> type;
    }

    public class LeaveBean{
            public int id;
            /**
             * dept_id and type_id are ints, like the id of Dept and Type entries, so they can be
             * compared directly.
             */
            public int dept_id;
            public String dept_name;
            public String real_name;
            public int type_id;
            public String type_name;
            public String start_date;
            public String end_date;
            public String start_time_type;
            public String end_time_type;
            /**
             * total_day, the dates and the time types are strings; any arithmetic on them needs
             * parsing first.
             */
            public String total_day;
            public String content;
            public String create_time;
            public String img_url;
            /**
             * The simple name resolves to the AttachmentBean nested in LeaveBean below, which
             * shadows any same-named class in the package.
             */
            public List<AttachmentBean> attachment;
            public String receiver_staff_id;
            public String receiver_staff_name;
            /**
             * receiver_staff_id and receiver_staff_name are single strings, while this list gives
             * each receiver its own id and oa_id.
             */
            public List<ReceiverStaffObjBean> receiver_staff_obj;

            public class ReceiverStaffObjBean{
                public int id;
                public String oa_id;
                public String name;

            }
        public class AttachmentBean{
            public String path;
            public String size;
            public String file_name;
        }
    }

    public class Dept{
        public int id;
        public String name;
    }

    public class Type{
        public int id;
        public String name;
    }
}
