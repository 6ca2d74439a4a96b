/*
 * Holds the parsed reply for one "other matters" application, where err and msg carry the server
 * status and data wraps the application fields and the record list. The fields are public and are
 * filled from outside, and the getters return them unchanged, so any of them is null when the
 * reply leaves it out.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他事项申请详情
 */
public class WorkOtherDetailBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public ContractBean contract;
        public List<RecordBean> record;

        public ContractBean getContract() {
            return contract;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * The application's own fields. attachment and status_id are declared as ArrayList, and
         * their getters hand back that same list object, so a caller that edits it changes this
         * bean.
         */
        public static class ContractBean {
            public int button_type;
            public String name;
            public String real_name;
            public String create_time;
            public String dept_name;
            public String remark;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<String> status_id;

            public int getButton_type() {
                return button_type;
            }

            public String getName() {
                return name;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDept_name() {
                return dept_name;
            }

            public String getRemark() {
                return remark;
            }

            public ArrayList<AttachmentBean> getAttachment() {
                return attachment;
            }

            public ArrayList<String> getStatus_id() {
                return status_id;
            }
        }
    }
}
