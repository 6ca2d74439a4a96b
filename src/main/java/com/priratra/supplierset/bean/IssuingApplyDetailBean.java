/*
 * Bundles one package-level DetailBean with option lists for types, trade choices, users, ports,
 * open subjects, brands, money types and two car info lists, beside buttons, records and node
 * statuses. BrandBean and CarInfoBean are the package-level classes too, while the small option
 * classes are non-static inner classes of DataBean.
 */
package com.priratra.supplierset.bean;

import com.priratra.office.bean.RecordBean;

import java.util.List;

public class IssuingApplyDetailBean {
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        public DetailBean detail;
        public List<TypeListBean> type_list;
        public List<TradeSelectBean> trade_select;
        public List<UserBean> user;
        public List<PortBean> port;
        public List<OpenSubjectBean> open_subject;
        public List<BrandBean> brand;
        public List<MoneyTypeBean> money_type;
        /**
         * car_info2 and car_info share the CarInfoBean type; nothing in this class fills or
         * relates either list.
         */
        public List<CarInfoBean> car_info2;
        public List<CarInfoBean> car_info;
        public List<ButtonOptBean> button_opt;
        public List<RecordBean> record;
        public List<NodeStatusBean> node_status;

        public class TradeSelectBean {
            public int id;
            public String name;
            public String note;
        }

        public class PortBean {
            public int id;
            public String name;
            public String code;
        }

        public class OpenSubjectBean {
            public int id;
            public String name;
        }

        public class TypeListBean {
            public int id;
            public String name;
        }

        public class UserBean {
            public int id;
            public String real_name;
        }
        /**
         * Has the same id, code and name fields as DetailBean.DoMoneyTypeBean, but the two are
         * distinct types and cannot be assigned to each other.
         */
        public class MoneyTypeBean {
            public int id;
            public String code;
            public String name;
        }

    }
}
