/*
 * Serializable entry with value and data fields, an order number, dealer and supplier names, int
 * counts and an is_check flag that starts false.
 */
package com.priratra.office.bean;

import java.io.Serializable;

public class GoodBean implements Serializable{
    /**
     * value : 订单号
     * order_no : CWYY201905270738170005
     * dealer_name : testO
     * supplier_name : testO
     * goods_num : 1
     * final_amount : 5641
     */

    public String value;
    public int data;

    public String  order_no;

    public String dealer_name;

    public String supplier_name;
    public int goods_num;
    public int final_amount;

    public String business_entity;
    public boolean is_check;
}
