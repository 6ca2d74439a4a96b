/*
 * Reply whose data holds a single day value as a string.
 */
package com.priratra.office.bean;

public class DayNumBean {
    public long err;
    public String msg;
    public Data data;

    public class Data{
        public String day;
    }
}
