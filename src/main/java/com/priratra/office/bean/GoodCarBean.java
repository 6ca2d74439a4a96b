package com.priratra.office.bean;

import java.util.ArrayList;

/**
 * Reply whose data.data lists goods rows, each with a name and int num, price and amount.
 */
public class GoodCarBean {
    /**
     * err : 0
     * msg : success
     * data : {"data":[{"name":"Samsclung字符","num":1,"price":1234567,"amount":1234567},{"name":"Samsclung字符","num":1,"price":1234567,"amount":1234567},{"name":"小豆芽","num":4,"price":35,"amount":140}]}
     */

    public int err;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {
        public ArrayList<DataBean> data;

        public static class DataBean {
            /**
             * name : Samsclung字符
             * num : 1
             * price : 1234567
             * amount : 1234567
             */

            public String name;
            public int num;
            public int price;
            /**
             * In the sample, amount equals num times price, e.g. 4 × 35 = 140, but the bean stores
             * the value as given rather than computing it.
             */
            public int amount;
        }
    }
}
