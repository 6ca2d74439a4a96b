/*
 * Holds attendance-exception form data: applicant and flow id, the current record in ac_list with
 * old and new morning and afternoon statuses, date and status string lists, and departments.
 */
package com.priratra.office.bean;

import java.util.List;

public class SignAbnormalBean {

    public int err;
    public String msg;
    public DataBean data;



    public static class DataBean {

        public String real_name;
        public String flow_id;
        public AcListBean ac_list;
        public List<String> date_list;
        public List<String> status_list;
        public List<DeptBean> dept;



        public static class AcListBean {

            public int id;
            public String dept_name;
            public int company_id;
            public int dept_id;
            public String real_name;
            /**
             * Old and new statuses are int codes here but strings in SignAbnormalDetailBean's
             * ContractBean, so values passed between the two need conversion.
             */
            public int old_am_status;
            public int old_pm_status;
            public String old_start_time;
            public int pm_status;
            public int am_status;
            public String dates;
            public String create_time;
            public String old_end_time;
            public String remark;
            public List<AttachmentBean> attachment;

        }

        public static class DeptBean {
            /**
             * id : 1
             * name : 集团
             */

            public int id;
            public String name;
        }
    }
}
