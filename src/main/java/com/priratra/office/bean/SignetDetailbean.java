/*
 * Holds a seal-engraving request in data.detail and its approval steps in data.record as
 * RecordBean. The detail carries the applicant, time and department, a title and content, a type
 * name with other_content beside it, and the status list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 印章刻印申请详情
 */
public class SignetDetailbean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public DetailBean detail;
        public List<RecordBean> record;

        public DetailBean getDetail() {
            return detail;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class DetailBean {
            /**
             * button_type is an int, unlike the text fields around it.
             */
            public int button_type;
            public String real_name;
            public String create_time;
            public String dept_name;
            /**
             * 印章类型的名称，“其它”时显示 other_content
             */
            public String type_id;
            /**
             * other_content is kept as a separate string, read through its own getter.
             */
            public String other_content;
            public String title;
            public String content;
            /**
             * status_id is a list of strings, so several states can arrive at once.
             */
            public ArrayList<String> status_id;

            public int getButton_type() {
                return button_type;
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

            public String getType_id() {
                return type_id;
            }

            public String getOther_content() {
                return other_content;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public ArrayList<String> getStatus_id() {
                return status_id;
            }
        }
    }
}
