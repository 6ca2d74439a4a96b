/*
 * Describes one attached file by path, file name, size and show_path, all stored as strings.
 */
package com.priratra.office.bean;

import java.io.Serializable;

/**
 * 附件：上传接口返回并随表单、审批记录一起回传的文件
 */
public class AttachmentBean implements Serializable {

    /**
     * Serializable so lists of it inside RecordBean.ValueBean can be serialized along with the
     * record.
     */
    public String path;
    public String file_name;
    /**
     * size is text, not a number.
     */
    public String size;
    /**
     * 在线预览地址（开证资料的协议文件）
     */
    public String show_path;

    public String getPath() {
        return path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getSize() {
        return size;
    }

    public String getShow_path() {
        return show_path;
    }
}
