/*
 * Models an err/msg/data reply whose data is a single contract record, not a list, with ids,
 * numbers and a row_status.
 */
package com.priratra.office.bean;

public class GetContractBean {
    /**
     * err : 0
     * msg : success
     */

    public int err;
    public String msg;
    public DataBean data;

    public class DataBean {
        /**
         * id : 4873
         * out_user_detail_id : 3503
         * foreign_contract_no : 12345
         * open_subject : 1234567
         * row_status : 1
         */

        public int id;
        public String out_user_detail_id;
        public String foreign_contract_no;
        public String open_subject;
        public String real_name;
        /**
         * row_status is a String even though the sample shows 1, so compare it as text, e.g.
         * "1".equals(row_status).
         */
        public String row_status;
    }
}
