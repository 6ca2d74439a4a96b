/*
 * Models a payment-approval response: data pairs the payment under review with its workflow
 * records. The payment holds approval state in row_status, is_processer, button_type and status_id
 * beside amounts and bank details, and content nests business info, eight typed row lists and a
 * tab of totals. PaymentFormBean refers to the ConInfo, Tab and MoneyType classes declared here,
 * so renaming or moving them breaks that class.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class PaymentFormExaminBean {

    public long err;
    public String msg;
    public Data data;
    public class Data{
        public Payment payment;
        public ArrayList<RecordBean> record;

    }

    public class Payment{
        public long id;
        public long company_id;
        public long dept_id;
        public String real_name;
        public String company;
        public String code;
        public String money;
        public String pay_data;
        /**
         * Reason and type arrive as display strings here, while PaymentFormBean holds int codes in
         * payname and paytype_id.
         */
        public String payname_app_name;// 付款事由
        public String paytype_app_name;
        public String addr;
        public String bank_name;
        public String dept_name;
        public String create_time;
        public long row_status;
        public long staff_id;
        public long flow_id;
        /**
         * is_processer is a long here but a String in LoanFormDetailBean, so code reading it for
         * several forms cannot share one type.
         */
        public long is_processer;
        public int button_type;
        public ArrayList<AttachmentBean> attachment;
        public String urgent_flag;
        public String personal_flag;
        public String update_time;
        /**
         * status_id elements are untyped Objects, so each must be checked and cast before use.
         */
        public ArrayList<Object> status_id;
        public ContentBean content;

        public String paymentcont;


        public class ContentBean{
            public String enterprise_name;
            public String customs_id;

            public ConInfo coninfo;
            public class ConInfo{
                public int goods_num;
                public String dealer_name;
                public String real_name;
                /**
                 * This ConInfo has a data string that PaymentFormBean's own nested ConInfo lacks.
                 */
                public String data;
                public String open_subject;
                public String business_entity;
                public String buy_contract_no;
                public String foreign_contract_no;
                public String order_no;
                /**
                 * final_amount is an int, unlike the string amounts elsewhere, so it holds whole
                 * numbers only.
                 */
                public int final_amount;
                public String row_status;
                public String supplier_name;
                public String out_user_detail_id;
                public String id;

                public boolean is_check;//是否选中
            }



            public String total;
            public String shippingorder_no;
            public String contract_no;
            /**
             * buy_contract_no appears both here and inside coninfo; they are separate fields and
             * may differ.
             */
            public String buy_contract_no;
            public ArrayList<ChooseBuinessBean.DataBean.DataBeanX> doArray1;
            public ArrayList<OrderCarListBean.DataBean.CarListBean> doArray2;
            public ArrayList<CardDetailBean.DataBeanX.DataBean> doArray3;
            public ArrayList<CardDetailBean.DataBeanX.DataBean> doArray4;
            public ArrayList<CheckOrderListBean.DataBeanX.DataBean> doArray5;
            public ArrayList<SettleMentBean.DataBeanX.DataBean> doArray6;
            public ArrayList<ChooseBuinessBean.DataBean.DataBeanX> doArray7;
            public ArrayList<GoodCarBean.DataBeanX.DataBean> doArray8;
            public Tab tab;

            public class Tab{
                public String id;
                public String shippingorder_no;
                public String total_price;
                public String bond;
                public String car_number;
                public MoneyType money_type;
                public String total;
                public String exchange_rate;
                public String addedtax_n;
                public String excisetax_n;
                public String tariff_n;
                public String customs_total_n;
                public String car_n;
                public String ship_n;
                public String bill_n;
                public String other_n;
                /**
                 * Tab totals such as tariff_n and total_n are all strings; convert them before
                 * summing.
                 */
                public String total_n;

                public class MoneyType{
                    public String name;
                    public String id;
                    public String code;
                }
            }
        }

    }

}
