/*
 * Reply whose data holds a user_list of UserListBean entries inside a static DataBean wrapper.
 */
package com.priratra.office.bean;

import java.util.List;

public class ChooseReceiverBean {

    /**
     * err : 0
     * msg : success
     */

    public int err;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<UserListBean> user_list;
    }
}
