package com.priratra.office.bean;

import java.io.Serializable;

/**
 * Serializable person entry in which every field, ids included, is a String, so numeric ids such
 * as dept_id need parsing before any arithmetic.
 */
public class ListBean implements Serializable {
    /**
     * id : 5
     * avatar :
     * dept_id : 0
     * dept_name :
     * prof_id : 0
     * prof_name :
     * oa_id : 1004
     * oa_name : 专员
     */

    public String id;
    public String real_name;
    public String avatar;
    public String dept_id;
    public String dept_name;
    public String prof_id;
    public String prof_name;
    public String oa_id;
    public String oa_name;
}
