/*
 * Models an order-with-cars response: data.info holds the order totals and currency, and
 * data.car_list holds one entry per car, following the sample shown below.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class OrderCarListBean {
    /**
     * err : 1
     * msg : success
     * data : {"info":{"id":2,"total_price":"3541321","bond":"3",
     * "car_number":"3","exchange_rate":"3","total":"43","money_type":{"id":3,"name":"人民币","code":"CNY"},
     * "shippingorder_no":"16372754081653252"},"car_list":[{"car_number":"3542534",
     * "car_models_name":"253626363","car_type":"1252352","money":"43153312","money_type":"人民币"}]}
     */

    public int err;
    public String msg;
    public DataBean data;



    public static class DataBean {
        /**
         * id : 2
         * total_price : 3541321
         * bond : 3
         * car_number : 3
         * exchange_rate : 3
         * total : 43
         * money_type : {"id":3,"name":"人民币","code":"CNY"}
         * shippingorder_no : 16372754081653252
         */

        public InfoBean info;
        /**
         * car_number : 3542534
         * car_models_name : 253626363
         * car_type : 1252352
         * money : 43153312
         * money_type : 人民币
         */

        public ArrayList<CarListBean> car_list;



        /**
         * The sample sends id as a number but total_price, bond, car_number, exchange_rate and
         * total as quoted strings, so only id is numeric here and amounts need parsing before
         * arithmetic.
         */
        public static class InfoBean {
            public int id;
            public String total_price;
            public String bond;
            public String car_number;
            public String exchange_rate;
            public String total;
            /**
             * In info the currency is an object with id, name and code, such as id 3 with code CNY
             * in the sample.
             */
            public MoneyTypeBean money_type;
            public String shippingorder_no;

            public static class MoneyTypeBean {
                public int id;
                public String name;
                public String code;
            }
        }

        public static class CarListBean {
            public String car_number;
            public String car_models_name;
            public String car_type;
            public String money;
            /**
             * Unlike InfoBean, each car's money_type is a plain currency-name string, not an
             * object.
             */
            public String money_type;
        }
    }
}
