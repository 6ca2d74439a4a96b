/*
 * One approval step in a detail response, used as the record list of the resource, seal and
 * assessment detail beans. It is Serializable, and so are ValueBean and the AttachmentBean entries
 * of its attachment list, as Java serialization requires of every non-transient object it reaches
 * from a record.
 */
package com.priratra.office.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审批流程记录（详情接口的 record[]）
 */
public class RecordBean implements Serializable {

    /**
     * type_id, row_status and child_record_id are ints; the names, title, time and operation are
     * text.
     */
    public int type_id;
    public int row_status;
    public int child_record_id;
    public String title;
    public String create_time;
    public String approve_name;
    public String approve_dept_name;
    public String operation;
    public String receiver_name;
    /**
     * May be null when a step has no comment, remark or attachment, so callers must check it.
     */
    public ValueBean value;

    public int getType_id() {
        return type_id;
    }

    public int getRow_status() {
        return row_status;
    }

    public int getChild_record_id() {
        return child_record_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getApprove_name() {
        return approve_name;
    }

    public String getApprove_dept_name() {
        return approve_dept_name;
    }

    public String getOperation() {
        return operation;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public ValueBean getValue() {
        return value;
    }

    /**
     * 审批意见、备注和附件
     */
    public static class ValueBean implements Serializable {
        public String comment;
        public String remark;
        public ArrayList<AttachmentBean> attachment;

        public String getComment() {
            return comment;
        }

        public String getRemark() {
            return remark;
        }

        public ArrayList<AttachmentBean> getAttachment() {
            return attachment;
        }
    }
}
