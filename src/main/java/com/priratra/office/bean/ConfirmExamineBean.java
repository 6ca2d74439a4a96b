/*
 * Models an err/msg/data reply listing node_status entries, each with workflow, node and next-node
 * ids and create and update times.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class ConfirmExamineBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public ArrayList<Node_status> node_status;
    }

    public class Node_status{
        public String id;
        public long workflow_id;
        public String operation_id;
        public String node_id;
        /**
         * next_node_id is a long while node_id is a String, so following a chain needs converting
         * one side.
         */
        public long next_node_id;
        public String name;
        public String conf_id;
        public String create_time;
        public String update_time;
        public String row_status;
    }
}
