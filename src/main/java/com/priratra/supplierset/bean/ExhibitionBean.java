/*
 * Holds an error code, a message and a DataBean. The DataBean carries one DetailBean of hall,
 * pickup and transfer fields with attachment lists, plus a nested car list and lists of buttons,
 * node statuses and records. It is not Serializable, and its nested classes are non-static, so
 * each needs an enclosing instance.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.util.ArrayList;

public class ExhibitionBean {
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public DetailBean detail;
        /**
         * The elements are the nested DataBean.CarListBean, six string fields, not the
         * package-level CarListBean.
         */
        public ArrayList<CarListBean> car_list;
        public ArrayList<ButtonOptBean> button_opt;
        public ArrayList<NodeStatusBean> node_status;
        public ArrayList<RecordBean> record;


        public class DetailBean {
            public int id;
            public String create_time;
            public int is_process;
            public String enterprise_name;
            public String exhibition_hall;
            public String exhibition_hall_start_time;
            public String exhibition_hall_end_time;
            public String exhibition_hall_address;

            public String take_logistics_company;
            public String take_name;
            public String take_card_num;
            public String take_phone;
            public String app_opt_type;

            /**
             * The transfer times are strings, so any ordering or date check must parse them first.
             */
            public String transfer_out_time;
            public String transfer_out_address;
            public String transfer_in_time;

            public ArrayList<AttachmentBean> attachment;
            public ArrayList<String> status_id;
            public ArrayList<AttachmentBean> transfer_out_attachment;
        }

        public class CarListBean {
            public String car_type;
            public String color;
            public String addframecode;
            public String contract_no;
            public String over_date;
            public String storage_name;
        }
    }
}
