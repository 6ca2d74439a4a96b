/*
 * Models a monthly staff score sheet: score_list groups the items being scored, type_id_list
 * groups them by type with an extra category level, and dept lists departments. Every item carries
 * a staff score and a leader score as ints. The sample below shows one score_list group with two
 * items and one type holding one category with two items.
 */
package com.priratra.office.bean;

import java.util.List;

public class StaffScoreNewInfoBean {

    /**
     * err : 1
     * msg : success
     * data : {"flow_id":2,"real_name":"张三","remind":"","month":"04","score_list":[{"index":3,"name":"连接过程","content":[{"index":"1","number":"1.1","matter":"炼丹时间短","standard":"标准","staff_score":2,"leader_score":5},{"index":"2","number":"1.2","matter":"炼丹时间是否长","standard":"标准","staff_score":0,"leader_score":0}]}],"type_id_list":[{"id":3,"name":"连接过程","total":"0","content":[{"index":3,"name":"连接过程","content":[{"index":"3.1","id":"0","matter":"cgzd","standard":"ff","staff_score":0,"leader_score":0},{"index":"3.1","id":"0","matter":"ccxh","standard":"","staff_score":0,"leader_score":0}]}]}],"dept":[{"id":21,"name":"A部门"},{"id":22,"name":"B部门"},{"id":23,"name":"C部门"},{"id":24,"name":"D部门"},{"id":25,"name":"人事部"}]}
     */

    public int err;
    public String msg;
    public DataBean data;



    public class DataBean {
        /**
         * flow_id : 2
         * real_name : 张三
         * remind :
         * month : 04
         * score_list : [{"index":3,"name":"连接过程","content":[{"index":"1","number":"1.1",
         * "matter":"炼丹时间短","standard":"标准","staff_score":2,"leader_score":5},{"index":"2",
         * "number":"1.2","matter":"炼丹时间是否长","standard":"标准","staff_score":0,"leader_score":0}]}]
         * type_id_list : [{"id":3,"name":"连接过程","total":"0","content":[{"index":3,"name":"连接过程","content":[{"index":"3.1","id":"0","matter":"cgzd","standard":"ff","staff_score":0,"leader_score":0},{"index":"3.1","id":"0","matter":"ccxh","standard":"","staff_score":0,"leader_score":0}]}]}]
         * dept : [{"id":21,"name":"A部门"},{"id":22,"name":"B部门"},{"id":23,"name":"C部门"},{"id":24,"name":"D部门"},{"id":25,"name":"人事部"}]
         */

        public int flow_id;
        public String real_name;
        public String remind;
        /**
         * month keeps the zero-padded form from the sample, "04", so parse it before treating it
         * as a number.
         */
        public String month;
        public List<ScoreListBean> score_list;
        public List<TypeIdListBean> type_id_list;
        public List<DeptBean> dept;



        /**
         * One group with index, name and items; the sample sends index as the number 3 though the
         * field is a String, so the parser has to accept numeric tokens as text.
         */
        public class ScoreListBean {
            /**
             * index : 3
             * name : 连接过程
             * content : [{"index":"1","number":"1.1","matter":"炼丹时间短","standard":"标准","staff_score":2,
             * "leader_score":5},{"index":"2","number":"1.2","matter":"炼丹时间是否长","standard":"标准",
             * "staff_score":0,"leader_score":0}]
             */

            public String index;
            public String name;
            public List<ContentBean> content;



            public class ContentBean {
                /**
                 * index : 1
                 * number : 1.1
                 * matter : 炼丹时间短
                 * standard : 标准
                 * staff_score : 2
                 * leader_score : 5
                 */

                public String index;
                public String number;
                public String matter;
                public String standard;
                /**
                 * Scores are ints, as in the sample's staff_score 2 and leader_score 5 for item
                 * 1.1.
                 */
                public int staff_score;
                public int leader_score;

            }
        }

        /**
         * A type nests categories, which nest items: in the sample type id 3 holds one category
         * with index 3 and two items, both with index 3.1 and id 0.
         */
        public class TypeIdListBean {
            /**
             * id : 3
             * name : 连接过程
             * total : 0
             * content : [{"index":3,"name":"连接过程","content":[{"index":"3.1","id":"0","matter":"cgzd","standard":"ff",
             * "staff_score":0,"leader_score":0},{"index":"3.1","id":"0","matter":"ccxh","standard":"",
             * "staff_score":0,"leader_score":0}]}]
             */

            public int id;
            public String name;
            /**
             * total is a string, "0" in the sample, so sum or compare it only after parsing.
             */
            public String total;
            public List<ContentBeanXX> content;



            public class ContentBeanXX {
                /**
                 * index : 3
                 * name : 连接过程
                 * content : [{"index":"3.1","id":"0","matter":"cgzd","standard":"ff","staff_score":0,
                 * "leader_score":0},{"index":"3.1","id":"0","matter":"ccxh","standard":"","staff_score":0,
                 * "leader_score":0}]
                 */

                public String index;
                public String name;
                /**
                 * Because the sample's two items share index 3.1 and id 0, neither field can serve
                 * as a unique key within a category.
                 */
                public List<ContentBeanX> content;



                public class ContentBeanX {
                    /**
                     * index : 3.1
                     * id : 0
                     * matter : cgzd
                     * standard : ff
                     * staff_score : 0
                     * leader_score : 0
                     */

                    public String index;
                    public String id;
                    /**
                     * number appears in score_list items but not in the type_id_list sample, so
                     * here it stays null unless the response sends it.
                     */
                    public String number;
                    public String matter;
                    public String standard;
                    public int staff_score;
                    public int leader_score;

                }
            }
        }

        /**
         * Each dept entry pairs an int id with a name, ids 21 to 25 in the sample.
         */
        public class DeptBean {
            /**
             * id : 21
             * name : A部门
             */

            public int id;
            public String name;

        }
    }
}
