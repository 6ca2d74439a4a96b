/*
 * Models an err/msg/data reply with a real_name, a flow id, a Travelbean record and the Dept list.
 * Travelbean declares its own nested receiver, attachment and content types.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class CostReimbusementBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String real_name;
        public String flow_id;
        public Travelbean travel;
        public ArrayList<Dept> dept;

        public class Travelbean{
            public int id;
            public int dept_id;
            public String dept_name;
            public String real_name;
            public String payee;
            public String payee_staff_id;
            public String capital;
            public String beneficiary_number;
            public String original_money;
            public String refunded_money;
            public List<ContentBean> content;
            public int apply_staff_id;
            public String total_money;
            public String beneficiary_bank;
            public String create_time;
            /**
             * AttachmentBean resolves to the Travelbean.AttachmentBean declared below, which
             * shadows any same-named class in the package. These items therefore cannot be placed
             * in other beans' attachment lists.
             */
            public List<AttachmentBean> attachment;
            public String receiver_staff_name;
            /**
             * receiver_staff_name is a single string, while this list gives each receiver an id
             * and an oa_id.
             */
            public List<ReceiverStaffObjBean> receiver_staff_obj;

            public class ReceiverStaffObjBean{
                public int id;
                public String oa_id;
                public String name;
            }

            public class AttachmentBean{
                public String path;
                public String size;
                public String file_name;
            }

            public class ContentBean{
                public String use;
                public String price;
                public String back;
            }
        }
    }

    public class Dept{
        public long id;
        public String name;
    }

}
