package com.priratra.supplierset.bean;

import com.priratra.office.bean.AttachmentBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Its DataBean and InfoBean are Serializable as well, so instances with non-null data can be serialized.
 */
public class DangercontrolInfoBean implements Serializable{
    public int err;
    public String msg;
    public DataBean data;

    public class DataBean implements Serializable {
        public InfoBean info;

        public class InfoBean implements Serializable {
            public String real_name;
            public String content;
            public String opinion;
            public ArrayList<AttachmentBean> attachment;
            public ArrayList<AttachmentBean> profession_attachment;
        }
    }
}
