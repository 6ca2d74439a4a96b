/*
 * Serializable entry of two strings plus an is_check flag that starts false until set.
 */
package com.priratra.office.bean;

import java.io.Serializable;

public class BankListBean implements Serializable {
    /**
     * 银行名称
     */
    public String bank_name;
    /**
     * 银行代码
     */
    public String bank_no;
    public boolean is_check;
}
