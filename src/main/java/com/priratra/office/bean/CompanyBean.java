package com.priratra.office.bean;

import java.io.Serializable;

/**
 * Serializable entry of value, data and account strings with an is_check flag that starts false.
 */
public class CompanyBean implements Serializable {
    /**
     * value : CWYY
     * data : 1005666
     */

    public String value;
    public String data;
    public String rece_acnt_no;
    public boolean is_check;
}
