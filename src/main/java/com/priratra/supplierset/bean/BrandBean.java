/*
 * A Serializable id and name pair, used as the element type of IssuingApplyDetailBean's brand
 * list.
 */
package com.priratra.supplierset.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
    public int id;
    public String name;
}
