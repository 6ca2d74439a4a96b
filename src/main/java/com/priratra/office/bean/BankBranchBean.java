/*
 * Serializable entry of three strings plus an is_check flag that starts false until set.
 */
package com.priratra.office.bean;

import java.io.Serializable;

public class BankBranchBean  implements Serializable {
    /**
     * 支行id
     */
    public String value;
    /**
     * 支行名称
     */
    public String data;
    /**
     * 支行行号
     */
    public String cnaps_no;
    public boolean is_check;
}
