/*
 * Holds the node_status list of a workflow confirmation response; each node gives its id and name,
 * its workflow, its node and next-node ids, and operation and configuration ids.
 */
package com.priratra.office.bean;

import java.util.List;

public class WorkAllConfirmBean {
    /**
     * err : 1
     * msg : success
     * data : {"node_status":[{"id":"50","name":"人事小卡","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"11","next_node_id":"2","operation_id":"6","conf_id":"108"},
     * {"id":"51","name":"行政小卡","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"12","next_node_id":"2","operation_id":"6",
     * "conf_id":"109"},{"id":"52","name":"采购小卡","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"13","next_node_id":"2","operation_id":"6",
     * "conf_id":"110"},{"id":"53","name":"董事长","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"14","next_node_id":"2","operation_id":"6",
     * "conf_id":"111"},{"id":"54","name":"常务肾虚","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"15","next_node_id":"2","operation_id":"6",
     * "conf_id":"112"},{"id":"55","name":"副董事长","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"16","next_node_id":"2","operation_id":"6",
     * "conf_id":"113"},{"id":"56","name":"总经理","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"17","next_node_id":"2","operation_id":"6",
     * "conf_id":"114"},{"id":"57","name":"副总经理","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"18","next_node_id":"2","operation_id":"6",
     * "conf_id":"115"},{"id":"58","name":"董事长","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"19","next_node_id":"2","operation_id":"6",
     * "conf_id":"116"},{"id":"59","name":"副董事长","row_status":"1","create_time":"2019-07-01 14:11:08",
     * "update_time":"2019-07-01 14:11:08","workflow_id":5,"node_id":"20","next_node_id":"2","operation_id":"6",
     * "conf_id":"117"}]}
     */

    public int err;
    public String msg;
    public DataBean data;


    /**
     * DataBean and NodeStatusBean are static nested classes, so new needs no outer instance,
     * unlike SignetConfirmBean's inner classes of the same shape.
     */
    public static class DataBean {
        public List<NodeStatusBean> node_status;


        public static class NodeStatusBean {
            public String id;
            public String name;
            public String row_status;
            public String create_time;
            public String update_time;
            /**
             * workflow_id is an int because the sample sends it as the number 5, while every other
             * node value arrives quoted and stays a String; SignetConfirmBean types the same key
             * as a String.
             */
            public int workflow_id;
            public String node_id;
            /**
             * In the sample all ten nodes share next_node_id 2 and operation_id 6, while node_id
             * runs 11 to 20 and conf_id 108 to 117, one per node.
             */
            public String next_node_id;
            public String operation_id;
            /**
             * Ids are strings, so sorting nodes by them compares text, placing "110" before "20".
             */
            public String conf_id;

        }
    }
}
