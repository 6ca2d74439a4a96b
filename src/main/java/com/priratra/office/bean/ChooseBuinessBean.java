/*
 * Serializable reply whose data.data lists contract entries with ids, numbers, totals, rates, a
 * currency object and an is_check flag.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseBuinessBean implements Serializable {
    /**
     * err : 0
     * msg : success
     */

    public int err;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * The naming is swapped relative to sibling beans: here DataBean is the wrapper and
         * DataBeanX the entry.
         */
        public ArrayList<DataBeanX> data;

        public static class DataBeanX implements Serializable{
            /**
             * id : 1
             * out_user_detail_id : 3503
             * contract_no : JILW-00000
             * car_number : XML7200BEVH45120123
             * create_time : 2018-12-25
             * total_price : 70000.00
             * exchange_rate : 0.00000
             * other_exchange_rate : 0
             * shipping_rate : 0.00000
             * shipping_insurance : 0.00000
             * is_check : false
             * money_type : {"id":86,"code":"EUR","name":"欧元"}
             */

            public int id;
            /**
             * out_user_detail_id is a String though the sample shows a number, so comparisons go
             * by string equality.
             */
            public String out_user_detail_id;
            public String contract_no;
            public String car_number;
            public String real_name;
            public String create_time;
            public String total_price;
            /**
             * Rates come as strings with varying scale, e.g. "0.00000" against "0"; they differ as
             * text, so compare them numerically.
             */
            public String exchange_rate;
            public String other_exchange_rate;
            public String shipping_rate;
            public String shipping_insurance;
            public boolean is_check;
            public MoneyTypeBean money_type;

            /**
             * MoneyTypeBean is an inner class of the static DataBeanX, so creating one needs a
             * DataBeanX instance.
             */
            public class MoneyTypeBean implements  Serializable{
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
