/*
 * Wraps one meeting in data.meeting. Every meeting field is a string, including the date, the
 * start and end times and number, and attached files come as a list of AttachmentBean.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

/**
 * 会议预约详情
 */
public class MeetDataDetailBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response carries no meeting, so callers must check before reading fields.
         */
        public MeetingBean meeting;

        public MeetingBean getMeeting() {
            return meeting;
        }

        public static class MeetingBean {
            public String meeting_name;
            /**
             * date, start_time and end_time are kept apart; nothing here joins them into one time
             * value.
             */
            public String date;
            public String start_time;
            public String end_time;
            /**
             * real_name and dept_name name the person and department attached to the booking.
             */
            public String real_name;
            public String dept_name;
            public String meeting_room_name;
            public String host;
            public String video;
            /**
             * number is text, so it must be parsed before being used as a count.
             */
            public String number;
            public String demand;
            /**
             * demand and order_demand are separate free-text fields.
             */
            public String order_demand;
            public ArrayList<AttachmentBean> attachment;

            public String getMeeting_name() {
                return meeting_name;
            }

            public String getDate() {
                return date;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getDept_name() {
                return dept_name;
            }

            public String getMeeting_room_name() {
                return meeting_room_name;
            }

            public String getHost() {
                return host;
            }

            public String getVideo() {
                return video;
            }

            public String getNumber() {
                return number;
            }

            public String getDemand() {
                return demand;
            }

            public String getOrder_demand() {
                return order_demand;
            }

            public ArrayList<AttachmentBean> getAttachment() {
                // Returns the stored list itself, not a copy, so changes by the caller show in the
                // bean.
                return attachment;
            }
        }
    }
}
