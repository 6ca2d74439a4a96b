/*
 * Models an err/msg/data reply whose data lists files, each given by a path, a size string and a
 * file name.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class AskLeavePicBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public ArrayList<File_list> file_list;
    }

    public class File_list{
        public String path;
        public String size;
        public String file_name;
    }
}
