/*
 * Splits a resource-request detail into ac_list, holding the applicant, button state, status and
 * requested items, and record, holding approval steps as RecordBean.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品领用申请详情
 */
public class ResCollectionDetailBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public AcListBean ac_list;
        public List<RecordBean> record;

        public AcListBean getAc_list() {
            return ac_list;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class AcListBean {
            /**
             * button_type is an int, as in the other detail beans.
             */
            public int button_type;
            public String real_name;
            public String create_time;
            public String dept_name;
            /**
             * status_id is a list of strings, so it can hold several states rather than one.
             */
            public ArrayList<String> status_id;
            /**
             * Each entry is one requested item; the list order is the order received.
             */
            public List<ContentBean> content;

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

            public ArrayList<String> getStatus_id() {
                return status_id;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * 领用的物品：名称、数量、单位
             */
            public static class ContentBean {
                /**
                 * ContentBean has no getters, so name, number and unit are read as public fields.
                 */
                public String name;
                /**
                 * number is text, so a quantity must be parsed before any arithmetic.
                 */
                public String number;
                public String unit;
            }
        }
    }
}
