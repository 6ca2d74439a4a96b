/*
 * A Serializable set of string fields for one button option, shared by the button_opt lists of the
 * detail beans.
 */
package com.priratra.supplierset.bean;

import java.io.Serializable;

public class ButtonOptBean implements Serializable {
    public String id;
    public String node_id;
    public String name;
    public String action;
    public String controller;
    public String app;
}
