/*
 * A plain data holder with no methods. It pairs an int error code and a message with a DataBean
 * payload that groups one detail record with lists of buttons, node statuses, cars and records.
 * Every member is a public field that callers read and write directly, and each keeps its Java
 * default (0, false or null) until assigned.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;

public class BacklibraryBean {
    public int err;
    public String msg;
    public DataBean data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing BacklibraryBean; built by
     * hand it needs that instance, as in bean.data = bean.new DataBean().
     */
    public class DataBean {
        public DetailBean detail;
        public ArrayList<ButtonOptBean> button_opt;
        public ArrayList<NodeStatusBean> node_status;
        /**
         * CarListBean here resolves to the nested DataBean.CarListBean, which shadows the
         * package-level CarListBean, so the two types are not interchangeable.
         */
        public ArrayList<CarListBean> car_list;
        public ArrayList<RecordBean> record;


        public class DetailBean {
            public int id;
            public String update_time;
            public String create_time;
            public String name;
            public String enterprise_name;
            public int flow_id;
            public int out_user_detail_id;
            public int row_status;
            public String back_time;
            public int back_user_id;
            public String back_user_detail_id;
            public String transfer_in_time;
            public String transfer_in_pid_name;
            public int exhibition_hall_id;
            public String exhibition_hall;
            public String exhibition_hall_address;
            public String selected_car;
            public int is_process;
            public String app_opt_type;
            public int out_user_id;
            public int logistics_company_id;
            public String take_logistics_company;
            public String take_name;
            public String take_card_num;
            public String take_phone;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<String> status_id;
        }

        public class CarListBean {
            public int id;
            public String car_type;
            public String color;
            public String addframecode;
            public String contract_no;
            public String over_date;
            public int storage_id;
            public String storage_name;
            /**
             * Declared as Object, so the stored value must be type-checked before it is cast or
             * used.
             */
            public Object storage_remark;
        }
    }
}
