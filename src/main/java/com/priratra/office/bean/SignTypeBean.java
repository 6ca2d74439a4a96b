/*
 * Holds sign-in mode data: outside and normal as longs, plus outside time and people as strings.
 */
package com.priratra.office.bean;

public class SignTypeBean {
    public long err;
    public String msg;
    public Data data;
    public class Data{
        public long outside;
        public String outside_time;
        public long normal;
        public String outside_people;
    }
}
