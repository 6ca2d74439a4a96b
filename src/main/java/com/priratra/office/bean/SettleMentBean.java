/*
 * Models a settlement response whose data object wraps a second data array of per-car entries,
 * each with customer number, currency object and receipt, refund and payment totals.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SettleMentBean implements Serializable {


    /**
     * err : 1
     * msg : success
     * data : {"data":[{"id":"1","car_number":"车辆11","customer_no":"客户编号1","money_type":{"id":5,"name":"印度卢比","code":"INR"},"receipt_total_money":"2","refund":"人民币","refund_money":"1","payment_total_money":"2"}]}
     */

    public int err;
    public String msg;
    public DataBeanX data;

    /**
     * Every nested level implements Serializable because Java serialization throws
     * NotSerializableException on any reachable field that does not; inner classes also write
     * their enclosing instance, which is Serializable here too.
     */
    public class DataBeanX implements Serializable{
        public ArrayList<DataBean> data;

        public class DataBean implements Serializable{
            /**
             * id : 1
             * car_number : 车辆11
             * customer_no : 客户编号1
             * money_type : {"id":5,"name":"印度卢比","code":"INR"}
             * receipt_total_money : 2
             * refund : 人民币
             * refund_money : 1
             * payment_total_money : 2
             */

            public int id;
            public String car_number;
            public String customer_no;
            public MoneyTypeBean money_type;
            public String receipt_total_money;
            /**
             * In the sample refund holds a currency name, not an amount, while refund_money holds
             * the amount.
             */
            public String refund;
            public String refund_money;
            public String payment_total_money;

            public class MoneyTypeBean implements Serializable{
                /**
                 * id : 5
                 * name : 印度卢比
                 * code : INR
                 */

                public int id;
                public String name;
                public String code;
            }
        }
    }
}
