/*
 * Models payment form data: flow id, applicant name, department choices, payment types with their
 * sub-options, a bank list and an existing payment record. The record's content block holds
 * business details, eight typed row lists and a tab summary whose types come from other response
 * beans, so a change to those beans changes this shape too.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class PaymentFormBean {
    public long err;
    public String msg;
    public Data data;

    /**
     * Dept ids are long here, while the ids inside the payment record are int.
     */
    public class Dept{
        public long id;
        public String name;
    }

    public class Data{
        public long flow_id;
        public String real_name;
        public ArrayList<Dept> dept;
        /**
         * Each payment type carries its own payselect list of sub-options, so the choices form a
         * two-level tree.
         */
        public ArrayList<PaytypeBean> paytype;
        public ArrayList<BankListBean> bank_list;
        public PaymentBean payment;

        public class PaytypeBean{
            public int id;
            public String name;
            public ArrayList<PayselectBean> payselect;

            public class PayselectBean{
                public int id;
                public String name;
            }
        }

        /**
         * Every class nested here is inner, not static, so creating one with new needs an
         * enclosing instance, as in data.new PaymentBean().
         */
        public class PaymentBean{
            public int id;
            public int company_id;
            public int dept_id;
            public String real_name;
            public String company;
            public String code;
            /**
             * money is a string; parse it before any comparison or arithmetic.
             */
            public String money;
            public String pay_data;
            /**
             * payname and paytype_id are int codes, while PaymentFormExaminBean exposes
             * payname_app_name and paytype_app_name strings instead.
             */
            public int payname;
            public int paytype_id;
            public String addr;
            public String bank_name;
            public String dept_name;
            public String create_time;
            public ArrayList<AttachmentBean> attachment;
            public String rece_cnaps;
            public String urgent_flag;
            public String rece_acnt_no;
            public String bank_no;
            public String reg_no;
            public String personal_flag;
            public String capital;
            public String account_id;
            public ContentBean content;

            public String paymentcont;


            public class ContentBean{
                public String enterprise_name;
                public String customs_id;
                /**
                 * Typed with PaymentFormExaminBean's ConInfo, so this field takes that class's
                 * members, which add a data string to those seen in the ConInfo below.
                 */
                public PaymentFormExaminBean.Payment.ContentBean.ConInfo coninfo;



                public String total;
                public String shippingorder_no;
                public String contract_no;
                /**
                 * doArray1 and doArray7 share one element type, and doArray3 and doArray4 another;
                 * each list reuses a row class defined in another response bean.
                 */
                public ArrayList<ChooseBuinessBean.DataBean.DataBeanX> doArray1;
                public ArrayList<OrderCarListBean.DataBean.CarListBean> doArray2;
                public ArrayList<CardDetailBean.DataBeanX.DataBean> doArray3;
                public ArrayList<CardDetailBean.DataBeanX.DataBean> doArray4;
                public ArrayList<CheckOrderListBean.DataBeanX.DataBean> doArray5;
                public ArrayList<SettleMentBean.DataBeanX.DataBean> doArray6;
                public ArrayList<ChooseBuinessBean.DataBean.DataBeanX> doArray7;
                public ArrayList<GoodCarBean.DataBeanX.DataBean> doArray8;
                /**
                 * Like coninfo, tab and its money_type use PaymentFormExaminBean's types, so edits
                 * to those classes change this form's shape.
                 */
                public PaymentFormExaminBean.Payment.ContentBean.Tab tab;

                public class Tab{
                    public String id;
                    public String shippingorder_no;
                    public String total_price;
                    public String bond;
                    public String car_number;
                    public PaymentFormExaminBean.Payment.ContentBean.Tab.MoneyType money_type;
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
                    public String total_n;

                    public class MoneyType{
                        public String name;
                        public String id;
                        public String code;
                    }
                }

                public class ConInfo{
                    public int goods_num;
                    public String dealer_name;
                    public String real_name;
                    public String open_subject;
                    public String business_entity;
                    public String buy_contract_no;
                    public String foreign_contract_no;
                    public String order_no;
                    public int final_amount;
                    public String row_status;
                    public String supplier_name;
                    public String out_user_detail_id;
                    public String id;

                    public boolean is_check;//是否选中
                }

            }
        }
    }
}
