/*
 * Declares a class with no fields or methods that extends only Object.
 */
package com.priratra.office.adapter;

public class WorkJoinAllUserAdapter  {
 }
