/*
 * A Serializable car entry made only of strings, money included. Nested CarListBean classes in
 * other beans of this package shadow it inside their enclosing classes.
 */
package com.priratra.supplierset.bean;

import java.io.Serializable;

public class CarListBean implements Serializable {
    public String number;
    public String car_type;
    public String car_models_name;
    public String commodity;
    public String commodity_real;
    public String displacement;
    public String product_address;
    public String money;
    public String money_type;
    public String addframecode;
}
