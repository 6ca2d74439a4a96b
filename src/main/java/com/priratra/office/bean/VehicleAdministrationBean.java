/*
 * Holds form setup data: flow id, applicant, department choices, an article stock list with unit
 * info, the current record in ac_list with its line items, and a table record.
 */
package com.priratra.office.bean;

import java.util.ArrayList;
import java.util.List;

public class VehicleAdministrationBean {
    public long err;
    public String msg;
    public Data data;
    public class Dept{
        public long id;
        public String name;
    }
    public class Data{
        public String flow_id;
        public String real_name;
        public ArrayList<Dept> dept;
        /**
         * The fields article_stock_list and ac_list share their class names; Java keeps type and
         * field names apart, so both compile.
         */
        public ArrayList<article_stock_list>article_stock_list;
        public ac_list ac_list;
        public TableBean table;
        public class TableBean{
            public int id;
            public String real_name;
            public int dept_id;
            public String dept_name;
            public String create_time;
            public String title;
            public String remark;
            public String file_name;
            public int file_num;
            /**
             * file_num and borrowing are ints; apart from the ids and the attachment list, every
             * other table value is a string.
             */
            public int borrowing;
            public List<AttachmentBean>attachment;
            }

        public class ac_list{
            public int id;
            public String real_name;
            public int dept_id;
            public int company_id;
            public String cont;
            public String date;
            public String addr;
            public String create_time;
            /**
             * ac_list holds one attachment object while TableBean holds a list, so code reading
             * both must handle each shape.
             */
            public AttachmentBean attachment;
            public String start_date;
            public String end_date;
            public String dept_name;
            public List<ContentBean> content;



            public class ContentBean {
                public String number;
                public String name;
                public String unit;
                public String top_unit_number;

            }
        }

        public class article_stock_list{
            public String number;
            public String name;
            /**
             * conversion_ratio is a string; parse it before use.
             */
            public String conversion_ratio;
            public class TypeListBean{
                public String top_unit;
                public String basic_unit;
            }
            public TypeListBean type_list;
        }
    }
}
