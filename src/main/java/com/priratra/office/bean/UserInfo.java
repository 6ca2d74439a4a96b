/*
 * Holds a user profile response under errcode, errmsg and result rather than err, msg and data;
 * every field, codes included, is a String.
 */
package com.priratra.office.bean;

/**
 * 用户信息Bean
 */
public class UserInfo {

    public String errcode;
    public String errmsg;
    public infobean result;
    public class infobean{

        public String user_nick;
        public String user_avatar;
        public String user_id;
        public String user_name;
        public String mobile;
        public String email;
        public String auth_status;
        public String auth_type;
        public String identify_card_pics;
        public String employee_card_pics;
        public String company;
        public String create_time;
        /**
         * Kept as upate_time, so any code or key mapping must use that spelling.
         */
        public String upate_time;
    }
}
