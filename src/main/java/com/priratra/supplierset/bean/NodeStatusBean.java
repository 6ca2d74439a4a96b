/*
 * A Serializable node status with mostly string ids, int links to a workflow and a next node, and
 * an inner ConfigBean whose instances hold a reference to their NodeStatusBean.
 */
package com.priratra.supplierset.bean;

import java.io.Serializable;

public class NodeStatusBean implements Serializable{
    public String id;
    public String row_status;
    public String name;
    public String conf_id;
    public String status_type_id;
    public String operation_id;
    public int workflow_id;
    public int next_node_id;
    public String node_id;
    /**
     * config and config_id are separate fields; nothing here checks that config.id matches
     * config_id.
     */
    public ConfigBean config;
    public int config_id;
    public int type_id;
    public String create_time;
    public String update_time;

    public class ConfigBean implements Serializable{
        public int id;
        public int type_id;
        public String app;
        public String controller;
        public String action;
        public int is_ajax;
        public int is_sub;
        public String post_url;
    }
}
