/*
 * Holds the attendance staff-scoring state in static fields shared across screens, and checks
 * entered scores against each item's maximum. Score maps are keyed first by a group number
 * starting at 1, then by item id, with the score text as the value. The two validators walk these
 * maps against item lists from the new-info and detail beans and return 0 to pass, 1 for a blank
 * score or 2 for a score above the item's number. The two init methods reset the apply-side and
 * review-side state separately.
 */
package com.priratra.office.ui.work.attendance;

import android.text.TextUtils;

import com.priratra.office.bean.StaffScoreDetailBean;
import com.priratra.office.bean.StaffScoreNewInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffScoreUtil {

    public static int type = 0;//1为申请人填写，2为申请人审核
    public static String select_type = null;
    public static String id;//不为空时作为flow_id提交
    public static StaffScoreDetailBean detailBean;
    public static StaffScoreNewInfoBean bean;

    public static String dept_id = null;
    /**
     * Outer key is the group number, so key 1 means list element 0; the inner map holds item id to
     * score text.
     */
    public static Map<Integer, Map<String, String>> data = new HashMap<>();
    public static Map<Integer, Map<String, String>> confirmData = new HashMap<>();

    public static int isScoreTrue(List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX> list,
                                  Map<Integer, Map<String, String>> data) {

        //0为通过，1为评分项不能为空，2为超过总分
        int isTrue = 0;

        // An empty list or null data skips every check and returns 0.
        if (list.size() > 0 && data != null) {
            for (Map.Entry<Integer, Map<String, String>> map : data.entrySet()) {
                // Keys must run from 1 to list.size(); any other key throws
                // IndexOutOfBoundsException.
                int index = map.getKey() - 1;

                Map<String, String> map1 = data.get(map.getKey());
                for (Map.Entry<String, String> mapDetail : map1.entrySet()) {
                    String id = mapDetail.getKey();
                    if (TextUtils.isEmpty(map1.get(id))) {
                        // Codes are not ranked: each hit overwrites the last, so the result
                        // depends on HashMap iteration order.
                        isTrue = 1;
                    } else {
                        for (int i = 0; i < list.get(index).content.size(); i++) {
                            if (id.equals(list.get(index).content.get(i).id)) {
                                // Non-numeric text throws NumberFormatException; for example,
                                // score "12" against number "10" gives 12 > 10, so the result is
                                // 2.
                                float score = Float.parseFloat(map1.get(id));
                                int number = Integer.parseInt(list.get(index).content.get(i).number);
                                if (score > number) {//超过总分，为2
                                    isTrue = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isTrue;
    }

    public static int isConfirmScoreTrue(List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean> list,
                                         Map<Integer, Map<String, String>> data) {

        //0为通过，1为评分项不能为空，2为超过总分
        int isTrue = 0;

        if (list.size() > 0 && data != null) {
            for (Map.Entry<Integer, Map<String, String>> map : data.entrySet()) {
                int index = map.getKey() - 1;

                Map<String, String> map1 = data.get(map.getKey());
                for (Map.Entry<String, String> mapDetail : map1.entrySet()) {
                    String id = mapDetail.getKey();
                    if (TextUtils.isEmpty(map1.get(id))) {
                        isTrue = 1;
                    } else {
                        for (int i = 0; i < list.get(index).getContent().size(); i++) {
                            // Appending "" turns the id into a string so it can match the string
                            // key.
                            if (id.equals(list.get(index).getContent().get(i).getId() + "")) {
                                float score = Float.parseFloat(map1.get(id));
                                int number = Integer.parseInt(list.get(index).getContent().get(i).getNumber());
                                if (score > number) {//超过总分，为2
                                    isTrue = 2;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isTrue;
    }

    /**
     * Leaves id, detailBean and confirmData untouched.
     */
    public static void initApplyData() {
        bean = null;
        select_type = null;
        dept_id = null;
        data.clear();

        type = 0;
    }

    /**
     * Leaves bean, data, dept_id, select_type and id untouched.
     */
    public static void initExamineData() {
        detailBean = null;
        confirmData.clear();

        type = 0;
    }
}
