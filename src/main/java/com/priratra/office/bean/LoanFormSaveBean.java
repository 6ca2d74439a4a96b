/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.priratra.office.bean;

public class LoanFormSaveBean {
}
