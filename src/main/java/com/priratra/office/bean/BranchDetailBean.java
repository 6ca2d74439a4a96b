/*
 * Wraps a list of BankBranchBean entries under a single data field.
 */
package com.priratra.office.bean;

import java.util.ArrayList;

public class BranchDetailBean {
    public ArrayList<BankBranchBean> data;
}
