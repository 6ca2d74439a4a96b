/*
 * Wraps a list of CompanyBean entries under one data field.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class CompanyDetailBean {

    public ArrayList<CompanyBean> data;
}
