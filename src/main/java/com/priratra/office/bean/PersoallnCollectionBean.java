/*
 * Cont declares no fields, so each cont entry keeps no data after parsing.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class PersoallnCollectionBean {
    public int err;
    public String msg;
    public Data data;
    public class Data{
        public ArrayList<Cont> cont;
    }
    public class Cont{
    }
}
