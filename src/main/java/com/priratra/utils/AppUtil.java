/*
 * Static helpers for the form screens: the app version name, JPEG Base64 for upload, ListView
 * height, and many lookups that give the position of a saved value in a list. Every lookup scans
 * from the front and returns the first index whose name matches. getBrokerIndex matches real_name
 * instead, and the four *Id methods match the int id. A miss returns 0, so the caller lands on the
 * first entry, except getflTypeIndex, which returns -1.
 */
package com.priratra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ListView;

import com.priratra.office.bean.AskLeaveInfoBean;
import com.priratra.office.bean.BusinessTravelBean;
import com.priratra.office.bean.BusinessTripCostBean;
import com.priratra.office.bean.ConfirmExamineBean;
import com.priratra.office.bean.ConfirmFinanceBean;
import com.priratra.office.bean.ContractFromBean;
import com.priratra.office.bean.MeApplyForBean;
import com.priratra.office.bean.PaymentFormBean;
import com.priratra.office.bean.SignAbnormalBean;
import com.priratra.office.bean.SignetConfirmBean;
import com.priratra.office.bean.SignetIndexInfoBean;
import com.priratra.office.bean.StaffScoreNewInfoBean;
import com.priratra.office.bean.VehicleAdministrationBean;
import com.priratra.office.bean.WorkAllConfirmBean;
import com.priratra.office.bean.WorkOtherBean;
import com.priratra.office.bean.WorkOverTimeDefaultBean;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
import com.priratra.supplierset.bean.NodeStatusBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App 工具类：版本号、图片 Base64、列表高度，以及按名称（或 id）在列表中查位置（找不到时为 0）
 */
public class AppUtil {

    /**
     * Reads the installed package's versionName. If the package manager cannot find its own
     * package, the result is an empty string.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 图片转 JPEG 的 Base64 文本（上传用，不含换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // The in-memory stream holds the whole JPEG and needs no close.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 out of 100. The result is a lossy JPEG whatever the source format, so
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Only forwards to Utils, and the measuring is done there.
        Utils.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * For ["A","B"], "B" gives 1, while "C" and an empty list give 0, the same as a real match at
     * index 0. TextUtils.equals treats two nulls as equal, so a null name matches the first null
     * entry.
     */
    public static int getListDataIndex(List<String> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i), name)) return i;
        return 0;
    }

    /**
     * Same lookup as getListDataIndex, kept under a second name.
     */
    public static int getAbnormalDataIndex(List<String> list, String name) {
        return getListDataIndex(list, name);
    }

    /**
     * With duplicate department names the first one wins.
     */
    public static int getDeptIndex(ArrayList<AskLeaveInfoBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Overloaded with the payment-type version below. The erasures differ (ArrayList and List),
     * and the compiler picks one by the argument's declared type.
     */
    public static int getTypeIndex(ArrayList<AskLeaveInfoBean.Type> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Payment-type lookup. Its payselect entries are searched separately by getMentIndex.
     */
    public static int getTypeIndex(List<PaymentFormBean.Data.PaytypeBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getAbnormalDeptIndex(List<SignAbnormalBean.DataBean.DeptBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getOtherDeptIndex(List<WorkOtherBean.DataBean.DeptBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * The WorkAllConfirmBean node status class, a different type from the supplierset
     * NodeStatusBean taken by getNodeStatusIndex.
     */
    public static int getAllConfirmIndex(List<WorkAllConfirmBean.DataBean.NodeStatusBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * The top-level supplierset NodeStatusBean, not the nested one above.
     */
    public static int getNodeStatusIndex(List<NodeStatusBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getBankListIndex(List<DetailBean.BankListBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getBrandIndex(List<BrandBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Brokers are matched on real_name, not name. Use getBrokerId for an id.
     */
    public static int getBrokerIndex(List<IssuingApplyDetailBean.DataBean.UserBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).real_name, name)) return i;
        return 0;
    }

    /**
     * Matches by name. getTradeId does the same lookup by id.
     */
    public static int getTradeIndex(List<IssuingApplyDetailBean.DataBean.TradeSelectBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Matches by name. getTypeIdId does the same lookup by id.
     */
    public static int getTypeIdIndex(List<IssuingApplyDetailBean.DataBean.TypeListBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getEndAddrIndex(List<IssuingApplyDetailBean.DataBean.PortBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getMoneyTypeIndex(List<IssuingApplyDetailBean.DataBean.MoneyTypeBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getOpenSubjectIndex(List<IssuingApplyDetailBean.DataBean.OpenSubjectBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Business-trip cost form departments. The travel form has its own getTravelDeptIndex.
     */
    public static int getBtDeptIndex(List<BusinessTripCostBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Business-trip cost professions, matched by name.
     */
    public static int getBtPorfIndex(List<BusinessTripCostBean.Prof> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getCarDeptIndex(List<VehicleAdministrationBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Finance confirmation node statuses. Overtime confirmation uses getJbTypeIndex with its own
     * class.
     */
    public static int getFianceTypeIndex(List<ConfirmFinanceBean.Node_status> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getHtDeptIndex(List<ContractFromBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getJbTypeIndex(List<ConfirmExamineBean.Node_status> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Workflow types. The workflows themselves use getflTypeIndex, which reports a miss in a
     * different way.
     */
    public static int getLcTypeIndex(List<MeApplyForBean.Workflow_type> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * The only lookup here that returns -1 on a miss. Callers must check for -1 before using the
     * result as an index.
     */
    public static int getflTypeIndex(List<MeApplyForBean.Workflow> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return -1;
    }

    /**
     * Searches the payselect entries nested inside one payment type, so the caller passes that
     * type's list.
     */
    public static int getMentIndex(List<PaymentFormBean.Data.PaytypeBean.PayselectBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getPaymentFormDeptIndex(List<PaymentFormBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getScoreDeptIndex(List<StaffScoreNewInfoBean.DataBean.DeptBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getSignetIndexDeptIndex(List<SignetIndexInfoBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * SignetConfirmBean node statuses, a third NodeStatusBean class apart from the two above.
     */
    public static int getSignetTypeIndex(List<SignetConfirmBean.DataBean.NodeStatusBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getTimeDeptIndex(List<WorkOverTimeDefaultBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    public static int getTravelDeptIndex(List<BusinessTravelBean.Dept> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return 0;
    }

    /**
     * Matches the int id with ==. For ids [5, 9], id 9 gives 1, while id 7 gives 0, the same as a
     * match on the first brand.
     */
    public static int getBrandId(List<BrandBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    /**
     * Brokers by id. getBrokerIndex matches real_name instead.
     */
    public static int getBrokerId(List<IssuingApplyDetailBean.DataBean.UserBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    public static int getTradeId(List<IssuingApplyDetailBean.DataBean.TradeSelectBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    /**
     * Type list by id, pairing with getTypeIdIndex, which matches by name.
     */
    public static int getTypeIdId(List<IssuingApplyDetailBean.DataBean.TypeListBean> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }
}
