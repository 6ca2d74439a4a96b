/*
 * Customs totals held as strings, with a list of per-car tax rows. PaytaxBean lists it under
 * customsinfo, and its ListBean is a non-static inner class.
 */
package com.priratra.supplierset.bean;

import java.util.List;

public class CustomsinfoBean {
    public String total;
    public String customs_id;
    public List<ListBean> list;


    public class ListBean {
        public String id;
        public String addframecode;
        public String tariff;
        public String excisetax;
        public String addedtax;
        public String total;
    }
}
