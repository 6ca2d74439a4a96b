/*
 * Nests the workbench response as data, then flow groups, then sub_list entries. WorkAdapter shows
 * one FlowBean per row and passes each group's sub_list to WorkItemAdapter, so the two positions
 * in WorkAdapter.CallBack index flow and then sub_list.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 工作台可发起的流程，按分组
 */
public class CenterItemBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Example: select(1, 2) refers to flow.get(1).getSub_list().get(2).
         */
        public List<FlowBean> flow;

        public List<FlowBean> getFlow() {
            return flow;
        }

        public static class FlowBean {
            public String name;
            public List<SubListBean> sub_list;

            public String getName() {
                return name;
            }

            public List<SubListBean> getSub_list() {
                return sub_list;
            }

            public static class SubListBean {
                /**
                 * id and name are both strings; module_id, not id, picks the form.
                 */
                public String id;
                public String name;
                /**
                 * 决定打开哪个表单，见 WorkFragment.workItemDetails
                 */
                public String module_id;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getModule_id() {
                    return module_id;
                }
            }
        }
    }
}
