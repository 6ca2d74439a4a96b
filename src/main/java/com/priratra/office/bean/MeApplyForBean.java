/*
 * Models a paged list response: data carries recordsTotal, recordsFiltered and draw counters
 * beside the list rows, plus workflow types that each nest their workflows, and row-status id and
 * name pairs.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class MeApplyForBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public long recordsTotal;
        public long recordsFiltered;
        public long draw;
        /**
         * The element type List is this file's nested class, not java.util.List, which this file
         * does not import.
         */
        public ArrayList<List> list;
        public ArrayList<Workflow_type> workflow_type;
        public ArrayList<Row_status>row_status;
    }
    public class Row_status{
        public String id;
        public String name;
    }
    public class List{
        public String is_read;
        public String id;
        public String name;
        public String action;
        public String content;
        public String controller;
        public String app;
        public String submit_time;
        public String module_id;
        public String app_page_id;
        public String real_name;
        public String new_title;
        public String record_id;
        public String row_status;
        public String opt_name;
        public String workflow_type_id;
        /**
         * dc_row_status is the only int in a row; every other row value, ids included, is a
         * String.
         */
        public int dc_row_status;
    }
    public class Workflow_type{
        public String id;
        public String name;
        public ArrayList<Workflow> workflow;
    }
    public class Workflow{
        public String id;
        public String name;
        public String type_id;
    }
}
