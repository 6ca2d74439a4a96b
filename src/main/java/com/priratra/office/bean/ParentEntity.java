/*
 * Top level of the three-level list: a group name with its ChildEntity entries, each carrying its
 * own leaf names.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 通讯录三级列表的一级（部门）
 */
public class ParentEntity {

    public String groupName;
    public List<ChildEntity> childs;

    public String getGroupName() {
        return groupName;
    }

    public List<ChildEntity> getChilds() {
        return childs;
    }
}
