/*
 * Serializable reply that nests its list one level deeper: data.data holds entries with an id, an
 * order number and a car number.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckOrderBean implements Serializable{

    /**
     * err : 0
     * msg : success
     * data : {"data":[{"id":4,"shippingorder_no":"CWNBSZENTEST201905272346180001-1-1","car_number":"CWNBSZENTEST201905272346180001-1-1"}]}
     */

    public int err;
    public String msg;
    public DataBeanX data;

    /**
     * These are static nested classes, so entries can be created without an enclosing
     * CheckOrderBean, unlike the inner classes in several sibling beans.
     */
    public static class DataBeanX implements Serializable{
        public ArrayList<DataBean> data;

        public static class DataBean implements Serializable{
            /**
             * id : 4
             * shippingorder_no : CWNBSZENTEST201905272346180001-1-1
             * car_number : CWNBSZENTEST201905272346180001-1-1
             */

            public int id;
            public String shippingorder_no;
            public String car_number;
        }
    }
}
