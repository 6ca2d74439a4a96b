/*
 * A flat Serializable record with many public fields. It holds amounts, rates and dates mostly as
 * strings, ints for ids and flags, lists of AttachmentBean, and four nested Serializable beans for
 * money info, step one, bank list entries and money type. Nothing in it computes or checks values,
 * and each field keeps its Java default until set. Nested classes named DetailBean in other beans
 * of this package shadow this one inside their enclosing classes.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field changes it, and copies serialized before the change then fail
     * to load.
     */
    public int id;
    public String enterprise_name;
    public String margin_level;
    /**
     * money_type is an int code while do_money_type holds a DoMoneyTypeBean with its own id, name
     * and code; nothing here keeps the two in step.
     */
    public int money_type;
    public String margin_amount;
    public String postage;
    public String shipping_rate;
    public String user_money_pay_date;
    public String user_money;
    public String revised_money;
    public String revised_info;
    public String revised_cont;
    public String message_create_date;
    public String exchange_rate;
    public int transshipment;
    public int partial_shipment;
    public String foreign_contract_no;
    public String create_time;
    public int is_process;
    public int out_user_id;
    /**
     * row_status is a String here, though other beans in this package, such as BacklibraryBean's
     * DetailBean, hold it as an int.
     */
    public String row_status;
    public int out_user_detail_id;
    public int button_type;
    public String update_time;
    public String money_number;
    public String money_info_name;
    public String app_opt_type;
    public String reform;
    public boolean is_auth;

    public String upload_base_url;
    public int type_id;
    public String swiftcode;

    /**
     * Nested bean is Serializable, so a non-null moneyinfo serializes with the outer
     * object.
     */
    public MoneyInfoBean moneyinfo;

    public int flow_id;
    public int credit_id;

    public ArrayList<String> status_id;
    public String trade;
    /**
     * Elements are the inner BankListBean, so each one built by hand needs an enclosing instance,
     * as in detail.new BankListBean().
     */
    public List<BankListBean> bank_list;
    public String step;
    /**
     * StepOneBean is Serializable too.
     */
    public StepOneBean step_one;
    public DoMoneyTypeBean do_money_type;

    public ArrayList<AttachmentBean> letter_attachment;//开证通知书
    public ArrayList<AttachmentBean> bank_attachment;// 银行回执
    public ArrayList<AttachmentBean> foreigntrade;//外贸合同
    public ArrayList<AttachmentBean> cb_bank_attachment;//银行恢复保证金金额
    public ArrayList<AttachmentBean> supplement;//补充协议
    public ArrayList<AttachmentBean> scanning;//大船扫描件
    public ArrayList<AttachmentBean> seal_attachment;
    public ArrayList<AttachmentBean> signet_attachment;

    public String bank_money_number;
    public String service_charge;
    public String end_addr;
    public String start_addr;
    public String contract;
    public String contract_no;
    public String effectively;
    public String real_bank_charges;
    public String credit_no;
    public String credit_bank;
    public String credit_bank_name;
    public String credit_valid_date;
    public String credit_valid_percent;
    public String bank_branch;
    public String affiliated_platform;
    public String paid_postage;
    public String total_price;


    public ArrayList<AttachmentBean> bail_bank_attachment;// 保证金银行回执
    public ArrayList<AttachmentBean> bail_attachment; // 保证金扫描件

    public String car_number;// 指派车
    public ArrayList<AttachmentBean> cc_attachment;
    public String cc_bank_exchange;
    public String cc_bank_money;
    public String ccic;//人保保


    //出运通知
    public String reform_pay_date;//修改费用支付时间
    public String postage_pay_date;//出运费

    public String open_subject;//开证主体
    public String revised_pay;//实际支付(修改电放费）
    public ArrayList<AttachmentBean> open_subject_attachment;
    public ArrayList<AttachmentBean> protocol_file;
    public ArrayList<AttachmentBean> margin_attachment;
    /**
     * The only float among mostly string amounts. A float keeps about seven significant digits, so
     * a value such as 12345678.9 is stored as 12345679.
     */
    public float customer_pay_amount;

    /**
     * A non-static inner class, so a DoMoneyTypeBean keeps a hidden reference to its DetailBean,
     * and serializing it writes that DetailBean as well.
     */
    public class DoMoneyTypeBean implements Serializable{
        public int id;
        public String name;
        public String code;
    }

    public String lasttime;
    public ArrayList<AttachmentBean> attachment_shipping;//电子返回舱单截图
    public ArrayList<AttachmentBean> attachment_protect;//电子提货保函
    public class StepOneBean implements Serializable {
        public String real_name;
        public String car_type;
        public String total_price;
        public String car_number;
        public String now_time;
        public String create_time;
        public String ship_status_info;
    }

    /**
     * Serializable, like StepOneBean and MoneyInfoBean.
     */
    public class BankListBean implements Serializable{
        public int id;
        public String name;
    }

    public class MoneyInfoBean implements Serializable {
        public String shipping_insurance;
        public String risk_deposit;
        public String issuing_security_deposit;
        public String issuing_agency_fees;
        public String ocean_rate;
        public String credit_valid_money;
        /**
         * The outer DetailBean also has exchange_rate, revised_pay and postage fields; these
         * copies inside MoneyInfoBean are independent and are not synced with them.
         */
        public String exchange_rate;

        public String revised_bank;
        public String revised_pay;//修改电放费(实际支付金额)
        public String revised_postage;//修改电放费

        public String price;//货款
        public String postage;//出运费
    }


    public String bail_success_date;//保证金到账日期

    public String customs_brokers;//报关行
    public String customs_brokers_name;


    public String confirm_bank;
    public String confirm_bank_swift_code;

    /**
     * middle_bank_int and confirm_bank_int are ints beside string bank names and swift codes; each
     * stays 0 when never set.
     */
    public int middle_bank_int;//议付行
    public String middle_bank;
    public String middle_bank_swift_code;

    public int confirm_bank_int;//保兑行
    public String foreign_bank_name;
    public String foreign_bank_addr;
    public String foreign_bank_code;

    public String foreign_name;//外商名称
    public String foreign_addr;//地址
    public String foreign_tel;
    public String foreign_fax;

    public String customer_pay_shipping;

    public String car_info_id;

    public int credit_apply_id;

    public String billday;//境内运费期限
    public String signday;//印鉴核准有效期限
    public String contract_number;

    public String cc_pay_margin_amount;//信用证保证金
    public String pay_margin_amount;//保证金
}
