/*
 * Maps a type string to an Intent aimed at one of two issuing screens: credit_editor opens
 * IssuingApplyActivity and the other seven listed types open IssuingDetailActivity. The type and
 * context are fixed at construction, and getTypeJumpIntent builds a fresh Intent on each call.
 */
package com.priratra.utils;

import android.content.Context;
import android.content.Intent;

import com.priratra.supplierset.ui.issuing.IssuingApplyActivity;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;

public class IssuingUtils {
    private String type;
    private Context context;

    public IssuingUtils(String type, Context context) {
        this.type = type;
        this.context = context;
    }

    public Intent getTypeJumpIntent() {
        Intent intent = new Intent();
        // An unlisted type matches no case and returns an Intent with no target class; a null type
        // throws NullPointerException, as switching on a null String does.
        switch (type) {
            case "credit_detail":
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_editor":
                intent.setClass(context, IssuingApplyActivity.class);
                break;
            case "credit_flag":
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_end":
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_changecertify"://换证
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_approveqm":
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_approveya"://YA审批
                intent.setClass(context, IssuingDetailActivity.class);
                break;
            case "credit_approvecb"://CB审批
                intent.setClass(context, IssuingDetailActivity.class);
                break;
        }
        return intent;
    }
}
