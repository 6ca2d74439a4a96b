/*
 * Holds a parsed shipping order detail response. err and msg wrap a DataBean. Its detail carries
 * the order's customs, document, billing, payment and approval fields, and it sits beside lists of
 * records, cars, node statuses, action buttons and customer demands. Every class declared here
 * implements Serializable, so the graph can be written as a whole. DataBean, DetailBean and their
 * member classes are non-static inner classes, so each instance also holds a hidden reference to
 * its enclosing object, and Java serialization writes that object along with it.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingOrderDetailBean implements Serializable {
    public int err;
    public String msg;
    /**
     * Gson leaves this null when the response has no data key, so code that reads detail or the
     * lists must expect that.
     */
    public DataBean data;

    public class DataBean  implements Serializable{
        public List<RecordBean> record;
        public List<CarListBean> car_list;
        public DetailBean detail;
        public List<NodeStatusBean> node_status;
        public List<ButtonOptBean> button_opt;
        public List<DemandBean> demand;//客户要求

        public class DetailBean  implements Serializable{
            public String customhouse_name;	//报关行
            public String customhouse_type;
            public String customhouse_user_name; //报关行业务员
            /**
             * The document fields from here to shopping_advice_preserve come in pairs, each
             * followed by a _preserve string saying whether the original is kept. The same holds
             * for others and others_preserve further down.
             */
            public String bill_lading;  //海运提单
            public String bill_lading_preserve; //海运提单是否保留原件
            public String commercial_invoice;   //商业发票
            public String commercial_invoice_preserve;  //商业发票是否保留原件
            public String packing_advice;   //装箱清单
            public String packing_advice_preserve;  //装箱清单是否保留原件
            public String certificate;  //原产地证
            public String certificate_preserve; //原产地证是否保留原件
            public String shopping_advice;
            public String shopping_advice_preserve;
            public String redeem_money; //赎回款金额
            public String credit_no;    //信用证号
            public String rmb_billing;  //人民币计费金额
            public String content;
            public String delivery_time;
            public String car_number;	//车辆数
            public String bank_bill_rate;	//银行票据利率
            public String expected_arrival_time;	//预计到达时间 (到港时间)
            public String expected_customs_date;	//预计报关日期
            public String express_name;	//快递公司
            public String express_no;
            public String receiver_name;	//收货方名称
            public String credit_bank;
            public String dealer_status;
            public String dealer_fixed;
            public String dealer_follow;
            public String code;
            public String total_price;
            public String money_type;
            public String follow_up;
            public String is_special;
            public String shippingorder_no;
            public String shippingorder_date;
            public String shippingorder_date_end;//分单号截止时间
            public String confirm_date;
            public String customer_pay_redeem_money;//客户已付尾款
            public String our_company_pay_redeem_money;//我司已付尾款
            public String foreign_bank_name;//外国银行名称
            public String foreign_contract_no;//外国接收银行合同号
            public String opinion_type;
            public String opinion_opt_select_name;//审核意见选择
            public String contract_no;
            public String opinion_comment;//评语
            /**
             * Goes with opinion_opt_select_name, which holds the label of the same choice. The
             * available choices arrive in opinion_opt_name as OpinionOptName entries of id and
             * name.
             */
            public String opinion_opt_select;
            public ArrayList<OpinionOptName> opinion_opt_name;//审核意见
            public String open_subject;//合同主体
            public ArrayList<AttachmentBean> opinion_attachment;//银行信息附件
            public String app_page_id;//申请页面别名
            public ArrayList<AttachmentBean> attachment;
            /**
             * Each attachment list is its own JSON key, so one list can be filled while the others
             * stay null when the server omits their keys.
             */
            public ArrayList<AttachmentBean> original_document;//【单据明细-原件】
            public ArrayList<AttachmentBean> customs_attachment;//【单据明细-报关单】
            public ArrayList<AttachmentBean> express_attachment;//【单据明细-快递单】
            public ArrayList<AttachmentBean> yc_attachment;//【单据明细-预结汇】
            public ArrayList<AttachmentBean> bank_attachment;//【信息收集-开证行】
            public ArrayList<AttachmentBean> open_subject_attachment;//【信息收集-开证主体】
            public ArrayList<AttachmentBean> bank_receipt_attachment;//【信息收集-银行回执】
            public ArrayList<AttachmentBean> internal_attachment;//【信息收集-其他资料】

            public String app_opt_type;//流程操作节点
            /**
             * An int, unlike most flags in this class, which are strings such as is_special and
             * dealer_status.
             */
            public int is_process;//是否流程

            public String order_type;
            public String letter_date;	//范本函日期
            public String enterprise_name;	//商家名称
            public int id;
            public int row_status;
            public ArrayList<String> status_id;
            public String others;
            public String others_title;
            public String others_preserve;
            public String presenting_bank;
            public String billing_start_time;
            public String billing_status;
            public String same_day_rate;

            /**
             * One selectable review option, an id with its display name.
             */
            public class OpinionOptName implements Serializable{
                public int id;
                public String name;
            }
        }

        /**
         * One customer requirement as an id and a name; DataBean.demand holds a list of them.
         */
        public class DemandBean implements Serializable{
            public int id;
            public String name;
        }
    }
}
