/*
 * Holds contact details in data.cont, a list of which only the first entry is used. DataBean and
 * ContBean are non-static inner classes, so instances need an enclosing UserInfoBean. ContBean
 * sits beside DataBean rather than inside it.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 通讯录个人信息（cont 只取第一个）
 */
public class UserInfoBean {

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public List<ContBean> cont;
    }

    public class ContBean {
        /**
         * id is an int while every other field is a string.
         */
        public int id;
        public String real_name;
        public String avatar;
        public String sex;
        public String prof_name;
        public String department_name;
        public String email;
        public String phone;
        /**
         * "0" 在岗，"1" 请假中，"2" 出差
         */
        public String work_status;
        /**
         * "0" 或到期时间戳
         */
        public String work_status_expire;
        public String receive_staff_name;
        /**
         * "0" 为已收藏
         */
        public String coll;

        /**
         * sex is the only field with a getter; the others are read as public fields.
         */
        public String getSex() {
            return sex;
        }
    }
}
