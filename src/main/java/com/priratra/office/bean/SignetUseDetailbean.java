/*
 * Holds a seal-use request in data.detail and its approval steps in data.record as RecordBean. The
 * detail mixes text fields with two ints, file_num and borrowing, and includes an AttachmentBean
 * list.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 印章使用申请详情
 */
public class SignetUseDetailbean {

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
             * button_type is an int, as in the other detail beans.
             */
            public int button_type;
            public String title;
            public String real_name;
            public String create_time;
            public String dept_name;
            public String file_name;
            /**
             * file_num is an int, so the count arrives as a number, unlike the string counts in
             * the other beans.
             */
            public int file_num;
            /**
             * 1 为需要外借
             */
            public int borrowing;
            /**
             * remark is free text, separate from the title.
             */
            public String remark;
            /**
             * The getter returns this same list, not a copy, so changes by a caller show in the
             * bean.
             */
            public ArrayList<AttachmentBean> attachment;
            /**
             * status_id is a list of strings rather than one value.
             */
            public ArrayList<String> status_id;

            public int getButton_type() {
                return button_type;
            }

            public String getTitle() {
                return title;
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

            public String getFile_name() {
                return file_name;
            }

            public int getFile_num() {
                return file_num;
            }

            public int getBorrowing() {
                return borrowing;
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
