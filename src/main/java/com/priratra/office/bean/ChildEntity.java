/*
 * Middle level of a three-level list: a group name with its leaf strings, held in
 * ParentEntity.childs.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 通讯录三级列表的二级，childNames 为三级条目
 */
public class ChildEntity {

    public String groupName;
    public List<String> childNames;

    public String getGroupName() {
        return groupName;
    }

    public List<String> getChildNames() {
        return childNames;
    }
}
