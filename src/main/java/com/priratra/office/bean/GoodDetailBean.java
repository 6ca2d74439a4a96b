/*
 * Wraps a list of GoodBean entries under one data field.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class GoodDetailBean {
    public ArrayList<GoodBean> data;

}
