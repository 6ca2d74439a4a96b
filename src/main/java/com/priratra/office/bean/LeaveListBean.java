/*
 * Serves one list response shared by several record kinds. Each ListBean holds the fields of every
 * kind side by side: dates and days, overtime content and hours, and assessment name, month and
 * score. TypeBean pairs a numeric id with a name for the filter choices.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 请假、加班、出差、考核记录列表
 */
public class LeaveListBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;
        /**
         * 筛选弹窗的类型
         */
        public List<TypeBean> type;

        public List<ListBean> getList() {
            return list;
        }

        public List<TypeBean> getType() {
            return type;
        }

        /**
         * Only the first six fields have getters; content, total_hours, type_name, date and score
         * are read as public fields.
         */
        public static class ListBean {
            public String address;
            /**
             * total_day is a string, so summing or comparing days needs parsing first.
             */
            public String total_day;
            public String start_date;
            public String end_date;
            /**
             * "1" 为上午，其它为下午
             */
            public String start_time_type;
            public String end_time_type;
            /**
             * 加班：事由与时长（小时），起止为“日期 时”
             */
            public String content;
            /**
             * total_hours is also text.
             */
            public String total_hours;
            /**
             * 考核：考核表名、考核月份与分数
             */
            public String type_name;
            public String date;
            /**
             * score is a string, unlike the numeric TypeBean id.
             */
            public String score;

            public String getAddress() {
                return address;
            }

            public String getTotal_day() {
                return total_day;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getStart_time_type() {
                return start_time_type;
            }

            public String getEnd_time_type() {
                return end_time_type;
            }
        }

        public static class TypeBean {
            /**
             * id is an int here while every ListBean field is a string.
             */
            public int id;
            public String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
