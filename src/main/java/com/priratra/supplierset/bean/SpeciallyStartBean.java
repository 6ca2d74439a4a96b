/*
 * Holds a parsed response whose detail carries the credit bank, shipping rate, margin values,
 * exchange rate, total price and currency type, plus one bank_info entry, a bank_list and a
 * car_list.
 */
package com.priratra.supplierset.bean;

import java.util.List;

public class SpeciallyStartBean {

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {

        public DetailBean detail;

        public class DetailBean {
            public int id;
            public int flow_id;
            public String credit_bank;
            public String shipping_rate;
            public String margin_amount;
            public String margin_level;
            /**
             * car_number and money_type are ints here, while ShippingOrderDetailBean keeps the
             * same keys as strings.
             */
            public int car_number;
            public String exchange_rate;
            public String total_price;
            public String affiliated_platform;
            public int type_id;
            public int money_type;
            /**
             * bank_info reuses BankListBean, so the single bank and each bank_list entry share the
             * same id and name shape.
             */
            public BankListBean bank_info;
            public List<BankListBean> bank_list;
            public List<CarListBean> car_list;

            public class BankListBean {
                public int id;
                public String name;
            }

            /**
             * Inside DetailBean this member class is what CarListBean means; its fields match the
             * car entry in SpecialDetailBean.
             */
            public class CarListBean {
                public int id;
                public int car_id;
                public String money;
                public String agency_fee;
                public String car_type;
                public String color;
                public String addframecode;
                public String car_models_id;
                public String number;
                public String drive_type;
                public String power_type;
                public String displacement;
                public String product_address;
                public String year;
                public double bail_use_percent;
                public String special_agency_fee;
                public String commodity;
                public String car_config;
            }
        }
    }
}
