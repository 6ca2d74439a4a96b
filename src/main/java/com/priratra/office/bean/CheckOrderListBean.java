/*
 * Serializable reply whose data.data lists billing entries; each entry has order and car numbers,
 * a start time string, a currency object and two amount strings.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckOrderListBean implements Serializable{

    /**
     * err : 0
     * msg : success
     * data : {"data":[{"id":68,"shippingorder_no":"CWNBSZENTEST201906121554080071-1-1","car_number":"CWNBSZENTEST201906121554080071-1-1","billing_start_time":"2019-06-13 15:54:08","money_type":{"id":86,"code":"EUR","name":"欧元"},"billing_money":"300.00","total_price":"350.00"}]}
     */

    public int err;
    public String msg;
    public DataBeanX data;

    /**
     * DataBeanX, DataBean and MoneyTypeBean are inner, not static, classes. Each instance keeps a
     * hidden reference to its enclosing object and serializes it along with itself.
     */
    public class DataBeanX implements Serializable{
        public ArrayList<DataBean> data;

        public class DataBean implements Serializable{
            /**
             * id : 68
             * shippingorder_no : CWNBSZENTEST201906121554080071-1-1
             * car_number : CWNBSZENTEST201906121554080071-1-1
             * billing_start_time : 2019-06-13 15:54:08
             * money_type : {"id":86,"code":"EUR","name":"欧元"}
             * billing_money : 300.00
             * total_price : 350.00
             */

            public int id;
            public String shippingorder_no;
            public String car_number;
            public String billing_start_time;
            public MoneyTypeBean money_type;
            /**
             * The amounts stay strings, as in the sample "300.00" and "350.00"; parsing them with
             * BigDecimal rather than double keeps both decimals exact.
             */
            public String billing_money;
            public String total_price;

            public class MoneyTypeBean implements Serializable{
                /**
                 * id : 86
                 * code : EUR
                 * name : 欧元
                 */

                public int id;
                public String code;
                public String name;
            }
        }
    }
}
