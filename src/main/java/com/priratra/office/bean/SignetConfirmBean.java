/*
 * Holds a node_status list for a confirmation step; each node gives its node, next-node, operation
 * and configuration ids, all as strings.
 */
package com.priratra.office.bean;

import java.util.List;

public class SignetConfirmBean {
    public int err;
    public String msg;
    public DataBean data;




    public class DataBean {
        public List<NodeStatusBean> node_status;



        public class NodeStatusBean {
            public String id;
            public String name;
            public String row_status;
            public String create_time;
            public String update_time;
            /**
             * Unlike WorkAllConfirmBean, workflow_id here is a String, and these classes are
             * inner, not static.
             */
            public String workflow_id;
            public String node_id;
            public String next_node_id;
            public String operation_id;
            public String conf_id;
        }
    }
}
