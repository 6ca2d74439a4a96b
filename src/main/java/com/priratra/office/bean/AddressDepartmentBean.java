/*
 * Carries an err/msg/data reply whose data holds two flat lists, one of departments and one of
 * users, with a getter and setter at each level. Departments link upward through parent_id, and
 * users link to a department through dept_id. A caller rebuilds the tree by matching those strings
 * against the integer ids.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class AddressDepartmentBean {
    /**
     * err : 0
     * msg : success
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
     * DataEntity and its nested classes are non-static inner classes, so building one by hand in
     * Java needs an enclosing instance, e.g. bean.new DataEntity().
     */
    public class DataEntity {
        public ArrayList<DeptEntity> dept;
        public ArrayList<UserEntity> user;

        public void setDept(ArrayList<DeptEntity> dept) {
            this.dept = dept;
        }

        public void setUser(ArrayList<UserEntity> user) {
            this.user = user;
        }

        /**
         * Returns the same list object the field holds, typed as List, so changes made through it
         * also change this bean.
         */
        public List<DeptEntity> getDept() {
            return dept;
        }

        public List<UserEntity> getUser() {
            return user;
        }

        public class DeptEntity {
            /**
             * id : 2
             * name : 财务部
             * parent_id : 0
             */

            public int id;
            public String name;
            /**
             * parent_id is a String while id is an int, so matching a child to its parent needs a
             * conversion, e.g. String.valueOf(2) equals "2".
             */
            public String parent_id;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getParent_id() {
                return parent_id;
            }
        }

        public class UserEntity {
            /**
             * id : 4
             * dept_id : 2
             * prof_id : 3
             * oa_id : 1003
             */

            public int id;
            public String real_name;
            /**
             * dept_id points at a DeptEntity id but is typed String, so compare it with
             * String.valueOf applied to the department id.
             */
            public String dept_id;
            public String prof_id;
            /**
             * prof_name and avatar have no accessor methods here and are read through the public
             * fields.
             */
            public String prof_name;
            public String oa_id;
            public String avatar;

            public void setId(int id) {
                this.id = id;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public void setDept_id(String dept_id) {
                this.dept_id = dept_id;
            }

            public void setProf_id(String prof_id) {
                this.prof_id = prof_id;
            }

            public void setOa_id(String oa_id) {
                this.oa_id = oa_id;
            }

            public int getId() {
                return id;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getDept_id() {
                return dept_id;
            }

            public String getProf_id() {
                return prof_id;
            }

            public String getOa_id() {
                return oa_id;
            }
        }
    }
}
