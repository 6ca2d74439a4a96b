package com.priratra.office.bean;

/**
 * 表单保存的返回（ContractFromActivity 只声明了字段）
 */
public class AskLeaveSaveBean {
}
