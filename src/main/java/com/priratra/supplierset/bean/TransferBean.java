/*
 * Holds a parsed transfer detail response. err and msg wrap a DataBean with the detail, action
 * buttons, records, node statuses and a car list. The detail keeps the exhibition hall and its
 * address, transfer-in and transfer-out places and times, the pickup contact, logistics company,
 * attachment lists for each side, and the status ids.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;

public class TransferBean {

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public DetailBean detail;
        public ArrayList<ButtonOptBean> button_opt;
        public ArrayList<RecordBean> record;
        /**
         * Within DataBean this CarListBean resolves to the member class declared below, not to a
         * package-level class of that name.
         */
        public ArrayList<CarListBean> car_list;
        public ArrayList<NodeStatusBean> node_status;

        public class DetailBean {
            public int id;
            public int flow_id;
            public String exhibition_hall;
            public int exhibition_hall_id;
            public int logistics_company_id;
            public String back_time;
            public int row_status;
            public String create_time;
            public String update_time;
            public String exhibition_hall_address;
            public String enterprise_name;
            public String transfer_in_id_name;
            public String transfer_in_pid_name;
            public String transfer_in_address;
            public String selected_car;
            public String transfer_in_phone;
            public String take_logistics_company;
            public String take_name;
            public String take_phone;
            public String take_card_num;
            public String transfer_out_time;
            public String transfer_out_address;
            public int is_process;
            public String app_opt_type;
            public String name;
            public String content;
            /**
             * back_user_id and out_user_detail_id are ints but back_user_detail_id is a String;
             * each JSON value is read as the type declared here.
             */
            public int back_user_id;
            public ArrayList<AttachmentBean> transfer_out_attachment;
            public String transfer_in_time;
            public String transfer_time;
            public int out_user_detail_id;
            public String back_user_detail_id;
            public int out_user_id;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<AttachmentBean> transfer_in_attachment;
            public ArrayList<String> status_id;

        }

        public class CarListBean {
            public int id;
            public String storage_name;
            public String addframecode;
            public String car_type;
            public String color;
            public String contract_no;
            public String bill_status_text;
            public String tax_status_text;
            public int storage_id;
            public String over_date;
            /**
             * Declared as Object, so Gson keeps any JSON value that arrives as a String, Double,
             * List or Map, and callers must check the type before using it.
             */
            public Object storage_remark;
        }
    }
}
