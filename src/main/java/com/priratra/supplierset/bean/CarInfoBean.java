/*
 * A Serializable car description made of string fields and one int model id;
 * IssuingApplyDetailBean holds lists of it under both car_info and car_info2.
 */
package com.priratra.supplierset.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {

    public String commodity;
    public String car_config;
    public String year;
    public String power_type;
    public String number;
    public String displacement;
    public String color;
    public int car_models_id;
    public String car_type;
    public String addframecode;
    public String money;
    public String product_address;
    public String drive_type;
}
