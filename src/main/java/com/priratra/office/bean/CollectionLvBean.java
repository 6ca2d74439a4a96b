/*
 * Models an err/msg/data reply whose data lists people with id, name, avatar and profession
 * fields. Every level has a getter and setter for each field, and the fields are also public, so
 * both routes read and write the same values.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class CollectionLvBean {
    public int err;
    public String msg;
    public Data data;

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data and Cont are non-static inner classes, so code that builds them by hand needs an outer
     * instance, e.g. bean.new Cont().
     */
    public class Data {
        public ArrayList<Cont> cont;

        public void setCont(ArrayList<Cont> cont) {
            this.cont = cont;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it changes the bean.
         */
        public ArrayList<Cont> getCont() {
            return cont;
        }
    }

    public class Cont {
        public int id;
        public String real_name;
        public String avatar;
        /**
         * prof_id is a String while id is an int, so a numeric profession id needs parsing, e.g.
         * Integer.parseInt("3").
         */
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

        public void setProf_id(String prof_id) {
            this.prof_id = prof_id;
        }

        public void setProf_name(String prof_name) {
            this.prof_name = prof_name;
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

        public String getProf_id() {
            return prof_id;
        }

        public String getProf_name() {
            return prof_name;
        }
    }
}
