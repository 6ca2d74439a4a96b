/*
 * Holds a parsed special detail response. err and msg wrap a DataBean with a node id, node
 * statuses, records and a detail. The detail carries rates, margin values, contract and bank
 * fields, a currency object, bank info and its own car list. Unlike the shipping order beans, none
 * of these classes implements Serializable.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.RecordBean;

import java.util.List;

public class SpecialDetailBean {

    public int err;
    public String msg;
    public DataBean data;

    /**
     * DataBean is static, so it can be created without a SpecialDetailBean instance. DetailBean
     * and its member classes are inner classes and each holds a reference to its enclosing object.
     */
    public static class DataBean {

        public int node_id;
        public DetailBean detail;

        public List<NodeStatusBean> node_status;
        public List<RecordBean> record;

        public class DetailBean {
            public int id;
            public int flow_id;
            public int button_type;
            public String create_time;
            public String update_time;
            public int is_auth;
            public int is_process;
            public int row_status;
            public int credit_apply_id;
            public String shipping_rate;
            public String margin_amount;
            public String exchange_rate;
            public String enterprise_name;
            public String contract_no;
            public String margin_level;
            public String credit_bank;
            public String credit_comment;
            public String affiliated_platform;
            public Money_Type_Name money_type_name;
            public BankInfo bank_info;
            /**
             * Inside DetailBean this name resolves to the member class declared below, not to the
             * package-level CarListBean used by the other beans.
             */
            public List<CarListBean> car_list;

            public class Money_Type_Name {
                public int id;
                public String name;
                public String code;
            }

            public class BankInfo {
                public int id;
                public String name;
            }

            public class CarListBean {
                public int id;
                public int car_id;
                public String money;
                public String agency_fee;
                public String car_type;
                public String color;
                public String addframecode;
                public String commodity;
                public String car_config;
                public String car_models_id;
                public String number;
                public String drive_type;
                public String power_type;
                public String displacement;
                public String product_address;
                public String year;
                /**
                 * The only floating-point field; money amounts and fees are kept as strings.
                 */
                public double bail_use_percent;
                public String special_agency_fee;
            }
        }
    }
}
