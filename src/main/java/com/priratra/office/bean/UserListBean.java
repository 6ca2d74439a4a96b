/*
 * Pairs a name with a list of ListBean entries.
 */
package com.priratra.office.bean;

import java.util.List;

public class UserListBean {

    public String name;
    public List<ListBean> list;

}
