/*
 * Holds an error code, a message and a DataBean with one DetailBean, lists of buttons and node
 * statuses, and records of its own nested RecordBean type. DetailBean adds attachment lists and a
 * list of workflow steps, and each record may carry a ValueBean and child records. Because every
 * nested class is non-static, each inner object keeps a hidden reference to its enclosing object,
 * and serializing it writes that object too.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DangercontrolBean implements Serializable{
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean implements  Serializable{
        public DetailBean detail;
        public ArrayList<ButtonOptBean> button_opt;
        public ArrayList<NodeStatusBean> node_status;
        /**
         * RecordBean here is DataBean's own nested RecordBean, which shadows
         * com.priratra.office.bean.RecordBean; that class is reached only by its full name, as in
         * child_record below.
         */
        public ArrayList<RecordBean> record;

        /**
         * Serializable, so a DataBean that holds a detail can be serialized.
         */
        public class DetailBean implements Serializable {
            public int id;
            public int module_id;
            public String opinion;
            public int flow_id;
            public String order_no;
            public int row_status;
            public int is_process;
            public String real_name;
            public int staff_id;
            public String notify_staff_id;
            public String notify_staff_name;
            public String create_time;
            public String wfrr_id;
            public String update_time;
            public String content;
            public String app_opt_type;
            public boolean is_auth;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<AttachmentBean> profession_attachment;
            /**
             * The elements are the inner WorkflowListBean, so each one built by hand needs a
             * DetailBean instance, as in detail.new WorkflowListBean().
             */
            public ArrayList<WorkflowListBean> workflow_list;

            /**
             * Serializable as well, since it is reached through DetailBean.
             */
            public class WorkflowListBean implements Serializable {
                public int id;
                public String create_time;
                public int module_id;
                public String name;
                public int record_id;
                public String remark;
                public String opt_name;
                public String url;
                public String new_title;
                public String real_name;
                public int workflow_use_id;
            }
        }

        /**
         * Serializable together with its ValueBean, so the record list can travel in an Intent.
         */
        public class RecordBean implements Serializable{
            public int child_record_id;
            public int row_status;
            public int type_id;
            public String title;
            public String create_time;
            public String receiver_name;
            public String approve;
            public String approve_dept_name;
            public String approve_name;
            /**
             * ValueBean carries its own operation, comment, remark and attachments, separate from
             * the operation string on this RecordBean itself.
             */
            public ValueBean value;
            public String operation;
            public ArrayList<com.priratra.office.bean.RecordBean> child_record;


            public class ValueBean implements Serializable {
                public String operation;
                public String comment;
                public String remark;
                public ArrayList<AttachmentBean> attachment;
            }
        }
    }
}
