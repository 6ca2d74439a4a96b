/*
 * Holds a user search response: data.cont lists users with id, real name, avatar and position id
 * and name, each reachable by public field or by its getter and setter.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class SearchDataBean {

    /**
     * err : 1
     * msg : 查询用用户列表
     * data : {"cont":[{"id":6,"real_name":"","avatar":"","prof_id":"","prof_name":""}]}
     */

    public int err;
    public String msg;
    public DataEntity data;

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * DataEntity and Cont are inner classes, so new needs an enclosing SearchDataBean instance, as
     * in bean.new Cont().
     */
    public class DataEntity {
        public ArrayList<Cont> cont;

    }

    public class Cont {
        /**
         * id is an int, matching the numeric 6 in the sample, while every other user field is a
         * String.
         */
        public int id;
        public String real_name;
        public String avatar;

        /**
         * The position accessors come before their fields; Java allows members in any order, so
         * moving them changes nothing.
         */
        public String getProf_id() {
            return prof_id;
        }

        public void setProf_id(String prof_id) {
            this.prof_id = prof_id;
        }

        public String getProf_name() {
            return prof_name;
        }

        public void setProf_name(String prof_name) {
            this.prof_name = prof_name;
        }

        //职务id+名字
        public String prof_id;
        public String prof_name;

        public void setId(int id) {
            this.id = id;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
