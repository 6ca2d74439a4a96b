/*
 * Holds one parsed server reply: err and msg carry the status, and data carries a flow id, a real
 * name, one ac_list record with its attachments, and a list of departments given as id and name
 * pairs.
 */
package com.priratra.office.bean;

import java.util.List;

public class WorkOtherBean {

    public int err;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int flow_id;
        public String real_name;
        /**
         * Mapped to a single AcListBean object, not to a list.
         */
        public AcListBean ac_list;
        public List<DeptBean> dept;

        public static class AcListBean {

            public int id;
            public int company_id;
            public int dept_id;
            public String dept_name;
            public String name;
            public String remark;
            public String create_time;
            public String real_name;
            public List<AttachmentBean> attachment;

        }

        public static class DeptBean {

            public int id;
            public String name;
        }
    }
}
