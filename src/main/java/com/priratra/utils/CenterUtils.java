/*
 * Gathers static helpers shared by the office app's screens: confirmation dialogs, form posts that
 * mark notifications read or cancel a workflow, routing from a push payload or a module id to the
 * matching approval screen, file-type icons and previews, list and string tidying, a loading
 * bubble, and attachment upload. A push tap parses the JPush extras, starts the chosen activity,
 * then posts a read mark using the saved session key. Upload results go only through the static
 * callback field, so setOnImageCallBack must run before an upload succeeds. Previews and icons are
 * chosen by the text after the last dot of each path.
 */
package com.priratra.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.priratra.R;
import com.priratra.office.adapter.MeApplyForLvAdapter;
import com.priratra.office.adapter.MeNoticeLvAdapter;
import com.priratra.office.adapter.NoticeRemindListLvAdapter;
import com.priratra.office.adapter.WorkItemAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.center.ShowWebViewActivity;
import com.priratra.office.ui.login.LoginActivity;
import com.priratra.office.ui.work.CommonWebActivity;
import com.priratra.office.ui.work.LeaderCheckDetailActivity;
import com.priratra.office.ui.work.administration.MeetingDetailActivity;
import com.priratra.office.ui.work.administration.VehicleExamineActivity;
import com.priratra.office.ui.work.attendance.StaffScoreDetailActivity;
import com.priratra.office.ui.work.business.ContractExamineActivity;
import com.priratra.office.ui.work.collection.ResCollectionDetailActivity;
import com.priratra.office.ui.work.finance.BusinessTripExaminActivity;
import com.priratra.office.ui.work.finance.CostReimbursementExaminActivity;
import com.priratra.office.ui.work.finance.LoanFormDetailActivity;
import com.priratra.office.ui.work.finance.PaymentFormExaminActivity;
import com.priratra.office.ui.work.other.WorkOtherDetailActivity;
import com.priratra.office.ui.work.sign.SignAbnormalDetailActivity;
import com.priratra.office.ui.work.signet.SignetDetailActivity;
import com.priratra.office.ui.work.signet.SignetUseDetailActivity;
import com.priratra.office.ui.work.timecard.BusinessTravelExamineActivity;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.office.ui.work.timecard.WorkOverTimeExamineActivity;
import com.priratra.supplierset.ui.backlibrary.BacklibraryActivity;
import com.priratra.supplierset.ui.borrowtax.BorrowtaxDetailActivity;
import com.priratra.supplierset.ui.carapplication.CarapplicationDetailActivity;
import com.priratra.supplierset.ui.dangercontrol.DangercontrolActivity;
import com.priratra.supplierset.ui.exhibition.ExhibitionActivity;
import com.priratra.supplierset.ui.issuing.IssuingApplyActivity;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;
import com.priratra.supplierset.ui.issuing.IssuingReviseDetailActivity;
import com.priratra.supplierset.ui.issuing.IssuingSpeciallyDetailActivity;
import com.priratra.supplierset.ui.payborrow.PayborrowDetailActivity;
import com.priratra.supplierset.ui.paytax.PaytaxDetailActivity;
import com.priratra.supplierset.ui.replayborrow.ReplayborrowDetailActivity;
import com.priratra.supplierset.ui.revised.RevisedDetailActivity;
import com.priratra.supplierset.ui.revokecard.RevokecardDetailActivity;
import com.priratra.supplierset.ui.shippingorder.ShippingOrderDetailActivity;
import com.priratra.supplierset.ui.shippingorder.ShippingOrderSpeciallyDetailActivity;
import com.priratra.supplierset.ui.transfer.TransferActivity;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.AlertDialog;
import com.priratra.view.PreviewImageViewActivity;
import com.priratra.view.SwipeRefreshView;
import com.priratra.view.lemon.LemonBubbleInfo;
import com.priratra.view.lemon.interfaces.LemonBubblePaintContext;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterUtils {

    MeApplyForLvAdapter adapter1;
    MeNoticeLvAdapter adapter2;
    NoticeRemindListLvAdapter adapter3;
    WorkItemAdapter adapter4;

    /**
     * 提示dialog
     */
    public static void initEditDialog(Context context, View.OnClickListener onClickListener) {
        // The cancel button gets a listener that does nothing, so the caller's listener runs only
        // when the user confirms.
        AlertDialog dialog = new AlertDialog(context);
        dialog.builder()
                .setMsg("撤销后流将终止,\n您确定要撤销本条流程吗?\n")
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * 消息提示dialog
     */
    public static void initReadDialog(Context context, View.OnClickListener onClickListener) {
        // Same pattern as initEditDialog, with a title added; only the confirm button hands
        // control to the caller.
        AlertDialog dialog = new AlertDialog(context);
        dialog.builder()
                .setTitle("温馨提示").setMsg("确定将所有消息标为已读吗？\n")
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * 改变消息状态
     */
    public static void changeTypeState(String session_key, String type_id, BaseCallback callback) {
        // Marks every message of one type read in a single request; changeMessageState posts to
        // the same read endpoint but sends one message's id instead of type_id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", session_key);
        map.put("type_id", type_id);
        HttpUtils.doPost("https://office-test.example/api/notify/setread", map, callback);
    }

    /**
     * 撤销流程
     */
    public static void revokeCommit(String session_key, String id, BaseCallback callback) {
        // Cancels the workflow whose id is given; the server's answer reaches the caller only
        // through the callback passed to HttpUtils.doPost.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", session_key);
        map.put("id", id);
        HttpUtils.doPost("https://office-test.example/api/flowwork/cancelflow", map, callback);
    }

    /**
     * 跳转对应界面
     */
    public static void goTargetActivity(Context context, Bundle bundle) {
        try {
            // A missing extras key yields an empty string, which JSONObject rejects with
            // JSONException; that is caught below, so no screen opens.
            JSONObject other = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
            Intent i = new Intent();
            // getString throws JSONException when a key is absent, so id, record_id,
            // workflow_relate_id, type_id and app_page_id must all be present even when the chosen
            // branch never uses them.
            String _id = other.getString("id");
            String id = other.getString("record_id");
            String link = other.getString("workflow_relate_id");
            String type_id = other.getString("type_id");
            String app_page_id = other.getString("app_page_id");
            // type_id 5 takes priority over module_id and opens meeting details; module_id is
            // still read further down for the extras, so the payload must carry it anyway.
            if (type_id.equals("5")) {
                i.setClass(context, MeetingDetailActivity.class);
                i.putExtra("_id", link);
            } else {
                // Same table as goWorkDetails, except that module 0 opens the generic web screen
                // and any unlisted id falls back to MainActivity instead of showing a toast.
                switch (other.getString("module_id")) {
                    case "0":
                        i.setClass(context, CommonWebActivity.class);
                        break;
                    case "1":
                        //考勤审批
                        i.setClass(context, ExamineApproveActivity.class);
                        break;
                    case "2":
                        //出差审批
                        i.setClass(context, BusinessTripExaminActivity.class);
                        break;
                    case "3":
                        //费用报销审批
                        i.setClass(context, CostReimbursementExaminActivity.class);
                        break;
                    case "4":
                        //借款申请审批
                        i.setClass(context, LoanFormDetailActivity.class);
                        break;
                    case "5":
                        //付款申请审批
                        i.setClass(context, PaymentFormExaminActivity.class);
                        break;
                    case "7":
                        //加班审批
                        i.setClass(context, WorkOverTimeExamineActivity.class);
                        break;
                    case "8":
                        //合同审批
                        i.setClass(context, ContractExamineActivity.class);
                        break;
                    case "9":
                        //出差~审批
                        i.setClass(context, BusinessTravelExamineActivity.class);
                        break;
                    case "10":
                        //车辆~审批
                        i.setClass(context, VehicleExamineActivity.class);
                        break;
                    case "11":
                        //员工评分~审批
                        i.setClass(context, StaffScoreDetailActivity.class);
                        break;
                    case "12":
                        //资料收集~审批
                        i.setClass(context, ResCollectionDetailActivity.class);
                        break;
                    case "13":
                        //印章申请~审批
                        i.setClass(context, SignetDetailActivity.class);
                        break;
                    case "14":
                        //印章使用申请~审批
                        i.setClass(context, SignetUseDetailActivity.class);
                        break;
                    case "16":
                        //其它审批
                        i.setClass(context, WorkOtherDetailActivity.class);
                        break;
                    case "17":
                        //签到异常申请审批
                        i.setClass(context, SignAbnormalDetailActivity.class);
                        break;
                    case "18":
                        //开证申请
                        switch (app_page_id) {
                            case "credit_detail":
                                i.setClass(context, IssuingDetailActivity.class);
                                break;
                            case "credit_editor":
                                i.setClass(context, IssuingApplyActivity.class);
                                break;
                            default:
                                i.setClass(context, IssuingDetailActivity.class);
                        }
                        break;
                    case "19":
                        //开证特批
                        i.setClass(context, IssuingSpeciallyDetailActivity.class);
                        break;
                    case "20":
                        //开证修改
                        i.setClass(context, IssuingReviseDetailActivity.class);
                        break;
                    case "21":
                        //提货申请
                        i.setClass(context, ShippingOrderDetailActivity.class);
                        break;
                    case "22":
                        //结汇申请
                        i.setClass(context, PaytaxDetailActivity.class);
                        break;
                    case "23":
                        //对外付汇申请
                        i.setClass(context, BorrowtaxDetailActivity.class);
                        break;
                    case "24":
                        //借汇申请
                        i.setClass(context, PayborrowDetailActivity.class);
                        break;
                    case "25":
                        //车辆申请
                        i.setClass(context, CarapplicationDetailActivity.class);
                        break;
                    case "26":
                        //作废退税
                        i.setClass(context, RevisedDetailActivity.class);
                        break;
                    case "27":
                        //还汇申请
                        i.setClass(context, ReplayborrowDetailActivity.class);
                        break;
                    case "28":
                        //销户申请
                        i.setClass(context, RevokecardDetailActivity.class);
                        break;
                    case "29":
                        //往来业务调拨申请
                        i.setClass(context, TransferActivity.class);
                        break;
                    case "31":
                        //文件展览基础申请 以及布展撤展
                        i.setClass(context, ExhibitionActivity.class);
                        break;
                    case "32":
                        //文件归还申请
                        i.setClass(context, BacklibraryActivity.class);
                        break;
                    case "33":
                        //风控工具申请
                        i.setClass(context, DangercontrolActivity.class);
                        break;
                    case "37":
                        //提货指令特批
                        i.setClass(context, ShippingOrderSpeciallyDetailActivity.class);
                        break;
                    default:
                        i.setClass(context, MainActivity.class);
                        break;
                }
            }
            // Put on every target: both id and link carry record_id while _id carries
            // workflow_relate_id, so the meeting branch's earlier _id is overwritten with the same
            // value.
            i.putExtra("id", id);
            i.putExtra("_id", link);
            i.putExtra("link", id);
            i.putExtra("module_id", other.getString("module_id"));
            // Starting an activity from a Context that is not an Activity requires NEW_TASK, which
            // lets this run from whatever context delivered the push.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // The read mark follows the screen start and uses the message's own id, not record_id;
            // with no saved session the key sent is an empty string.
            changeMessageState(SpUtils.getString(context, String.valueOf("SESSION_KEY"), ""), _id);
        } catch (JSONException e) {
            e.printStackTrace();
            L.error("json信息出错");
        }
    }

    /**
     * Builds the form by hand and sends it with OkHttp rather than HttpUtils.doPost, passing the
     * URL through HttpUtils.rewrite first; nothing is returned and the caller is never told the
     * outcome.
     */
    public static void changeMessageState(String session_key, String id) {
        RequestBody requestBody = new FormBody.Builder()
                .add("platform", "app")
                .add("session_key", session_key)
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url(HttpUtils.rewrite("https://office-test.example/api/notify/setread"))
                .post(requestBody)
                .build();
        // A fresh client is built on every call; enqueue runs the request on OkHttp's own threads,
        // so this method returns at once and can be called from the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Both handlers are empty, so a failed or rejected read mark leaves no trace.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * 登录状态失效
     */
    public static void exitUser(Context context) {
        // Blanking SESSION_KEY and EXPIRE_TIME ends the session locally; setting an empty JPush
        // alias stops pushes aimed at this user from reaching the device.
        Intent i = new Intent(context, LoginActivity.class);
        SpUtils.putString(context, "SESSION_KEY", "");
        SpUtils.putString(context, "EXPIRE_TIME", "");
        ToastUtils.show(context, "登录已失效，请重新登录", Toast.LENGTH_SHORT);
        JPushInterface.setAlias(context, "", null);
        // NEW_TASK allows a non-Activity context to open the login screen; EXCLUDE_FROM_RECENTS
        // keeps that task out of the recent-apps list.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(i);
    }

    /**
     * 加载不同类型的图标
     */
    public static void loadFileIcon(Context context, ImageView imageView, String url) {
        // The extension is everything after the last dot, e.g. "files/v1.2/report.docx" gives
        // "docx"; with no dot lastIndexOf is -1, so the whole url is compared and normally lands
        // on the generic icon.
        String pathName = url.substring(url.lastIndexOf(".") + 1, url.length());
        // Images show the file itself as the thumbnail; all other types get a fixed icon, matched
        // case-sensitively, so "Doc" or "XLSX" fall through to the generic icon.
        if (isFileImage(pathName)) {
            BitMapInfo.loadImage(context, imageView, url);
        } else if (pathName.equals("doc")) {
            imageView.setImageResource(R.mipmap.file_doc);
        } else if (pathName.equals("docx")) {
            imageView.setImageResource(R.mipmap.file_docx);
        } else if (pathName.equals("xls")) {
            imageView.setImageResource(R.mipmap.file_xls);
        } else if (pathName.equals("xlsx")) {
            imageView.setImageResource(R.mipmap.file_xlsx);
        } else if (pathName.equals("xlsm")) {
            imageView.setImageResource(R.mipmap.file_xlsm);
        } else if (pathName.equals("pdf") || pathName.equals("PDF")) {
            imageView.setImageResource(R.mipmap.file_pdf);
        } else if (pathName.equals("txt") || pathName.equals("TXT")) {
            imageView.setImageResource(R.mipmap.file_txt);
        } else if (pathName.equals("ppt")) {
            imageView.setImageResource(R.mipmap.file_ppt);
        } else if (pathName.equals("pptx")) {
            imageView.setImageResource(R.mipmap.file_pptx);
        } else if (pathName.equals("zip") || pathName.equals("ZIP")) {
            imageView.setImageResource(R.mipmap.file_zip);
        } else if (pathName.equals("rar") || pathName.equals("RAR")) {
            imageView.setImageResource(R.mipmap.file_rar);
        } else if (pathName.equals("vsd") || pathName.equals("VSD")) {
            imageView.setImageResource(R.mipmap.file_vsd);
        } else {
            imageView.setImageResource(R.mipmap.file_pic_iv_ic);
        }
    }

    //是否是图片
    public static boolean isFileImage(String file) {
        // Exact, case-sensitive comparison against the listed spellings: "jpg" and "JPG" match,
        // while "Jpg", "gif" and "webp" do not.
        return file.equals("png") || file.equals("jpg") || file.equals("PNG") || file.equals("jpeg") ||
                file.equals("JPG") || file.equals("JPEG") || file.equals("bmp") || file.equals("BMP");
    }

    /**
     * PC端的流程，模块id
     */
    public static void goWorkDetails(Context context, String module_id, String id, String _id, String app_page_id) {
        // module_id must be a decimal integer, or parseInt throws NumberFormatException to the
        // caller. Only 1 to 37, excluding 6, 15, 30, 34, 35 and 36, open a screen; everything else
        // shows the PC-only toast.
        if (Integer.parseInt(module_id) < 38 && Integer.parseInt(module_id) > 0 && Integer.parseInt(module_id) != 30
                && Integer.parseInt(module_id) != 34 && Integer.parseInt(module_id) != 35
                && Integer.parseInt(module_id) != 36 && Integer.parseInt(module_id) != 6
                && Integer.parseInt(module_id) != 15) {
            Intent intent = new Intent();
            // Every id that passes the range check has a case below that sets the target
            // class.
            switch (module_id) {
                case "1":
                    //考勤审批
                    intent.setClass(context, ExamineApproveActivity.class);
                    break;
                case "2":
                    //出差审批
                    intent.setClass(context, BusinessTripExaminActivity.class);
                    break;
                case "3":
                    //费用报销审批
                    intent.setClass(context, CostReimbursementExaminActivity.class);
                    break;
                case "4":
                    //借款申请审批
                    intent.setClass(context, LoanFormDetailActivity.class);
                    break;
                case "5":
                    //付款申请审批
                    intent.setClass(context, PaymentFormExaminActivity.class);
                    break;
                case "7":
                    //加班审批
                    intent.setClass(context, WorkOverTimeExamineActivity.class);
                    break;
                case "8":
                    //合同审批
                    intent.setClass(context, ContractExamineActivity.class);
                    break;
                case "9":
                    //出差~审批
                    intent.setClass(context, BusinessTravelExamineActivity.class);
                    break;
                case "10":
                    //车辆~审批
                    intent.setClass(context, VehicleExamineActivity.class);
                    break;
                case "11":
                    //员工评分~审批
                    intent.setClass(context, StaffScoreDetailActivity.class);
                    break;
                case "12":
                    //资料收集~审批
                    intent.setClass(context, ResCollectionDetailActivity.class);
                    break;
                case "13":
                    //印章申请~审批
                    intent.setClass(context, SignetDetailActivity.class);
                    break;
                case "14":
                    //印章使用申请~审批
                    intent.setClass(context, SignetUseDetailActivity.class);
                    break;
                case "16":
                    //其它审批
                    intent.setClass(context, WorkOtherDetailActivity.class);
                    break;
                case "17":
                    //签到异常申请审批
                    intent.setClass(context, SignAbnormalDetailActivity.class);
                    break;
                case "18":
                    //开证申请
                    switch (app_page_id) {
                        case "credit_detail":
                            intent.setClass(context, IssuingDetailActivity.class);
                            break;
                        case "credit_editor":
                            intent.setClass(context, IssuingApplyActivity.class);
                            break;
                        default:
                            intent.setClass(context, IssuingDetailActivity.class);
                    }
                    break;
                case "19":
                    //开证特批
                    intent.setClass(context, IssuingSpeciallyDetailActivity.class);
                    break;
                case "20":
                    //开证修改
                    intent.setClass(context, IssuingReviseDetailActivity.class);
                    break;
                case "21":
                    //提货申请
                    intent.setClass(context, ShippingOrderDetailActivity.class);
                    break;
                case "22":
                    //结汇申请
                    intent.setClass(context, PaytaxDetailActivity.class);
                    break;
                case "23":
                    //对外付汇申请
                    intent.setClass(context, BorrowtaxDetailActivity.class);
                    break;
                case "24":
                    //借汇申请
                    intent.setClass(context, PayborrowDetailActivity.class);
                    break;
                case "25":
                    //车辆申请
                    intent.setClass(context, CarapplicationDetailActivity.class);
                    break;
                case "26":
                    //作废退税
                    intent.setClass(context, RevisedDetailActivity.class);
                    break;
                case "27":
                    //还汇申请
                    intent.setClass(context, ReplayborrowDetailActivity.class);
                    break;
                case "28":
                    //销户申请
                    intent.setClass(context, RevokecardDetailActivity.class);
                    break;
                case "29":
                    //往来业务调拨申请
                    intent.setClass(context, TransferActivity.class);
                    break;
                case "31":
                    //文件展览基础申请 以及布展撤展
                    intent.setClass(context, ExhibitionActivity.class);
                    break;
                case "32":
                    //文件归还申请
                    intent.setClass(context, BacklibraryActivity.class);
                    break;
                case "33":
                    //风控工具申请
                    intent.setClass(context, DangercontrolActivity.class);
                    break;
                case "37":
                    //提货指令特批
                    intent.setClass(context, ShippingOrderSpeciallyDetailActivity.class);
                    break;
                default:
                    break;
            }
            // The push route also sets link and NEW_TASK; this one sets neither, so startActivity
            // here needs an Activity context.
            intent.putExtra("id", id);
            intent.putExtra("_id", _id);
            intent.putExtra("module_id", module_id);
            context.startActivity(intent);
        } else {
            ToastUtils.showShort(context, "此业务流程正在开发中，请到PC端处理");
        }
    }

    /**
     * 删除与str相同的值
     */
    public static String removeIndexFromArray(String arr, String str) {
        // Splits on commas and rebuilds the text without every element equal to str, adding a
        // comma after each kept element. Example: "a,b,c" with "b" gives "a,c,", which
        // deleteLastLength turns into "a,c". Empty middle elements are kept, trailing empty ones
        // are dropped by split, and removing every element gives "".
        String content = "";
        String[] temp;
        String delimiter = ",";
        temp = arr.split(delimiter);
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].equals(str)) {
                temp[i] = null;
            } else {
                content = content + temp[i] + ",";
            }
        }
        return content;
    }

    /**
     * 去掉最后一个字符（选人返回的名字末尾的逗号）
     */
    public static String deleteLastLength(String content) {
        // Drops exactly one trailing character, whatever it is: "Li,Wang," becomes "Li,Wang". Null
        // and empty strings are returned unchanged.
        return TextUtils.isEmpty(content) ? content : content.substring(0, content.length() - 1);
    }

    /**
     * 是否为空或者null
     */
    public static String isValueOrNil(String content) {
        // Null or empty input becomes "-" so a label is never blank; any other text, even
        // whitespace only, is returned as is.
        String str = "";
        if (!TextUtils.isEmpty(content)) {
            str = content;
        } else {
            str = "-";
        }
        return str;
    }

    /**
     * 判断添加图片是否有默认类型
     */
    public static ArrayList<String> JudgeImages(ArrayList<String> mImagePathes) {
        // Removes the "image" placeholder that addDefaultImage appends, checking index 0 first and
        // the last index only if index 0 is not the placeholder; at most one is removed. The list
        // is changed in place and also returned, e.g. [a.jpg, image] gives [a.jpg] and [image,
        // image] gives [image].
        if (mImagePathes.size() > 0) {
            if (mImagePathes.get(0).equals("image")) {
                mImagePathes.remove(0);
            } else {
                if (mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                    mImagePathes.remove(mImagePathes.size() - 1);
                }
            }
        }
        return mImagePathes;
    }

    //接口回调
    public static ImageFinishCallback callback;

    public interface ImageFinishCallback {
        void result(JSONArray array);
    }

    /**
     * Overwrites any earlier callback; it must be set before an upload completes, because the
     * success handler calls it without a null check.
     */
    public static void setOnImageCallBack(ImageFinishCallback callback) {
        CenterUtils.callback = callback;
    }

    /**
     * 上传图片
     */
    public static void uploadFile(final Context context, String session_key, JSONArray jsonArray) {
        // The whole array is sent as its JSON text in a single form field, alongside the platform
        // and session key.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", session_key);
        map.put("file_data", String.valueOf(jsonArray));
        HttpUtils.doPost("https://office-test.example/api/index/fileuploadapp", map, new BaseCallback(context) {
            @Override
            public void onSuccessCallBack(String data) {
                // Copies path, file_name and size of each uploaded file, in server order, into
                // fastjson objects; an empty file_list still delivers an empty array.
                JSONArray arrays = new JSONArray();
                AskLeavePicBean bean = new Gson().fromJson(data, AskLeavePicBean.class);
                for (int i = 0; i < bean.data.file_list.size(); i++) {
                    com.alibaba.fastjson.JSONObject mPathJson = new com.alibaba.fastjson.JSONObject();
                    mPathJson.put("path", bean.data.file_list.get(i).path);
                    mPathJson.put("file_name", bean.data.file_list.get(i).file_name);
                    mPathJson.put("size", bean.data.file_list.get(i).size);
                    arrays.add(mPathJson);
                }
                // Throws NullPointerException when no callback has been registered.
                CenterUtils.callback.result(arrays);
            }

            // Upload errors are not passed on, so the registered callback only ever sees
            // successful uploads.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * 添加默认图片
     */
    public static void addDefaultImage(ArrayList<String> mImagePathes) {
        // Appends the literal sentinel "image" at the end; JudgeImages recognises it only at the
        // first or last position.
        mImagePathes.add("image");
    }

    /**
     * 同步方法停止刷新
     */
    public static void setCloseFresh(SwipeRefreshView swipeRefreshLayout) {
        // Stops both the pull-to-refresh spinner and the load-more state; any exception, a null
        // view included, is swallowed, so callers can invoke it unconditionally.
        try {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            swipeRefreshLayout.setLoading(false);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化菊花
     */
    public static LemonBubbleInfo getProgressBubbleInfo() {
        // A 90 by 90 bubble with a transparent mask and gray icon; the animation repeats with a
        // frame time of 1500 per cycle.
        final LemonBubbleInfo info = new LemonBubbleInfo();
        info.setBubbleSize(90, 90);
        info.setTitle("正在加载中...");
        info.setMaskColor(Color.TRANSPARENT);
        info.setIconColor(Color.GRAY);
        info.setIconAnimationRepeat(true);
        info.setFrameAnimationTime(1500);
        info.setIconAnimation(new LemonBubblePaintContext() {
            @Override
            public void paint(Canvas canvas, float playProgress) {
                // Splits the icon colour into ARGB channels; the unsigned shift keeps alpha in 0
                // to 255 even though the set top bit makes the int negative. Example: Color.GRAY,
                // 0xFF888888, gives A 255 and R, G, B 136.
                int aimA = (info.getIconColor() & 0xff000000) >>> 24;
                int aimR = (info.getIconColor() & 0x00ff0000) >> 16;
                int aimG = (info.getIconColor() & 0x0000ff00) >> 8;
                int aimB = (info.getIconColor() & 0x000000ff);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                // The track reuses the colour at a tenth of its alpha, so 255 becomes 25, giving a
                // faint full ring behind the moving arc.
                paint.setColor(Color.argb((int) (aimA * 0.1), aimR, aimG, aimB));
                paint.setStrokeWidth(8f);
                // An 8-pixel stroke centred on radius width/2 minus 4 spans width/2 minus 8 to
                // width/2, so its outer edge meets the canvas edge.
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2 - 4, paint);

                paint.setColor(info.getIconColor());

                Path path = new Path();
                // Same circle, inset 4 on every side to match the track, traced counterclockwise
                // from angle 0 because the sweep is -360.
                path.addArc(new RectF(4, 4, canvas.getWidth() - 4, canvas.getHeight() - 4), 0, -360);

                Path disPath = new Path();
                PathMeasure measure = new PathMeasure();
                measure.setPath(path, false);
                // The visible arc runs from L times p squared to L times the square root of p, so
                // it grows from nothing, is longest mid-cycle and shrinks away at the end.
                // Example: p 0.25 gives 0.0625L to 0.5L; p 1 gives L to L, an empty segment.
                measure.getSegment((float) (measure.getLength() * Math.pow(playProgress, 2)), (float) (measure.getLength() * Math.sqrt(playProgress)), disPath, true);
                // A zero-length line added to a getSegment result is the known workaround that
                // lets the segment render on older hardware-accelerated canvases.
                disPath.rLineTo(0, 0);
                canvas.drawPath(disPath, paint);
            }
        });
        return info;
    }


    /**
     * 设置附件跳转的值
     */
    public static void setImageListJumpData(Context context, ArrayList<AttachmentBean> attachment, int position) {
        // An empty list does nothing; otherwise paths are collected in the same order, so position
        // still points at the tapped attachment and must be below the size.
        if (attachment.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < attachment.size(); i++) {
                list.add(attachment.get(i).getPath());
            }
            filePreview(context, list, position);
        }
    }

    /**
     * 文件预览
     */
    public static void filePreview(Context context, ArrayList<String> mAttachment, int position) {
        ArrayList<String> resultList = new ArrayList<>();
        Intent intent;
        Bundle bundle;
        // The tapped file's extension decides between the image gallery and the single-file
        // viewer; position must be a valid index.
        String pathName = mAttachment.get(position).substring(mAttachment.get(position).lastIndexOf(".") + 1, mAttachment.get(position).length());
        if (isFileImage(pathName)) {
            resultList.clear();
            // The gallery holds only image paths in their original order, so the tapped file's
            // index has to be found again within it.
            for (String att : mAttachment) {
                String name = att.substring(att.lastIndexOf(".") + 1, att.length());
                if (isFileImage(name)) {
                    resultList.add(att);
                }
            }
            if (resultList.size() > 0) {
                int index = 0;
                // When paths repeat, the last equal one wins. Example: [a.pdf, b.jpg, c.png]
                // tapped at 2 gives the list [b.jpg, c.png] and index 1.
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).equals(mAttachment.get(position))) {
                        index = i;
                    }
                }
                intent = new Intent(context, PreviewImageViewActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("list", resultList);
                bundle.putInt("index", index);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else {
            // Non-images go to the overload below with the extension already extracted.
            filePreview(context, pathName, mAttachment.get(position));
        }
    }

    /**
     * 附件预览
     */
    public static void filePreview(Context context, String pathName, String url) {
        Intent intent;
        // Word, spreadsheet, PDF, text and slide files open the web viewer with their own
        // extension as type; archives and vsd only show a toast.
        if (pathName.equals("doc") || pathName.equals("docx")) {
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", pathName);
            context.startActivity(intent);
        } else if (pathName.equals("xls") || pathName.equals("xlsx") || pathName.equals("xlsm")) {
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", pathName);
            context.startActivity(intent);
        } else if (pathName.equals("pdf") || pathName.equals("PDF")) {
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", pathName);
            context.startActivity(intent);
        } else if (pathName.equals("txt") || pathName.equals("TXT")) {
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", pathName);
            context.startActivity(intent);
        } else if (pathName.equals("ppt") || pathName.equals("pptx")) {
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", pathName);
            context.startActivity(intent);
        } else if (pathName.equals("zip") || pathName.equals("ZIP") || pathName.equals("rar") || pathName.equals("RAR")) {
            ToastUtils.show(context, "此类型文件暂不支持移动端查看及下载", Toast.LENGTH_SHORT);
        } else if (pathName.equals("vsd") || pathName.equals("VSD")) {
            ToastUtils.show(context, "此类型文件暂不支持移动端查看及下载", Toast.LENGTH_SHORT);
        } else {
            // Any unlisted extension, including upper-case forms like "DOC" or "XLSX", opens the
            // web viewer with type txt.
            intent = new Intent(context, ShowWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", "txt");
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否可以走通知回退
     */
    public static void setRecordJumpData(Context context, List<RecordBean> records, int position) {
        Intent intent;
        // Only types 2, 5, 6 and 1000 can open a screen, and types 2, 5 and 6 need row_status 0, 2
        // or 4; any other record does nothing when tapped.
        int type_id = records.get(position).getType_id();
        int row_status = records.get(position).getRow_status();
        if (type_id == 2) {
            if (row_status == 0 || row_status == 2 || row_status == 4) {
                intent = new Intent(context, LeaderCheckDetailActivity.class);
                intent.putExtra("title", records.get(position).getTitle());
                intent.putExtra("receiver_name", records.get(position).getReceiver_name());
                intent.putExtra("approve_name", records.get(position).getApprove_name());
                intent.putExtra("operation", records.get(position).getOperation());
                intent.putExtra("comment", records.get(position).getValue().getComment());
                intent.putExtra("remark", records.get(position).getValue().getRemark());
                // The attachment extra is omitted when the list is empty, so the receiver finds it
                // absent rather than empty.
                if (records.get(position).getValue().getAttachment().size() > 0) {
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < records.get(position).getValue().getAttachment().size(); i++) {
                        list.add(records.get(position).getValue().getAttachment().get(i).getPath());
                    }
                    intent.putStringArrayListExtra("attachment", list);
                }
                context.startActivity(intent);
            }
        } else if (type_id == 1000) {
            // The title substring chooses the screen, tested in this order; titles matching
            // neither go to the special issuing detail, and the child record id is passed as a
            // string.
            if (records.get(position).getTitle().indexOf("押汇") != -1) {
                intent = new Intent();
                intent.setClass(context, ShippingOrderSpeciallyDetailActivity.class);
                intent.putExtra("id", records.get(position).getChild_record_id() + "");
                context.startActivity(intent);
            } else if (records.get(position).getTitle().indexOf("开证内容修改") != -1) {
                intent = new Intent();
                intent.setClass(context, IssuingReviseDetailActivity.class);
                intent.putExtra("id", records.get(position).getChild_record_id() + "");
                context.startActivity(intent);
            } else {
                intent = new Intent();
                intent.setClass(context, IssuingSpeciallyDetailActivity.class);
                intent.putExtra("id", records.get(position).getChild_record_id() + "");
                context.startActivity(intent);
            }
        } else if (type_id == 5 || type_id == 6) {
            if (row_status == 0 || row_status == 2 || row_status == 4) {
                intent = new Intent(context, LeaderCheckDetailActivity.class);
                intent.putExtra("title", records.get(position).getTitle());
                intent.putExtra("approve_name", records.get(position).getApprove_name());
                intent.putExtra("receiver_name", records.get(position).getReceiver_name());
                intent.putExtra("operation", records.get(position).getOperation());
                // Unlike type 2, comment, remark and attachments are passed only for status 0 or
                // 4, not 2, and the type is added as an int extra.
                if (row_status == 4 || row_status == 0) {
                    intent.putExtra("comment", records.get(position).getValue().getComment());
                    intent.putExtra("remark", records.get(position).getValue().getRemark());
                    if (records.get(position).getValue().getAttachment().size() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < records.get(position).getValue().getAttachment().size(); i++) {
                            list.add(records.get(position).getValue().getAttachment().get(i).getPath());
                        }
                        intent.putStringArrayListExtra("attachment", list);
                    }
                }

                intent.putExtra("type", type_id);
                context.startActivity(intent);
            }
        }
    }

    public static String Double2ToString(String str) {
        // Always two decimals with at least one integer digit: "3" gives "3.00" and ".5" gives
        // "0.50". Non-numeric text throws NumberFormatException, null throws NullPointerException,
        // and the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(str));
    }
}
