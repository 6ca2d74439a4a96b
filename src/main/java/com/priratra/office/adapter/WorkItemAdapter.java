/*
 * Lists workflow sub-items; each row shows the item's name and an icon chosen from its module id.
 * getView binds the name and passes the module id to workItemDetails, a string switch from ids to
 * mipmap resources. Most ids are numeric strings, and a few word keys such as "checkin",
 * "meetingroom" and "goodsbook" share the same switch.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CenterItemBean;

import java.util.List;

public class WorkItemAdapter extends BaseAdapter {
    private Context context;
    private List<CenterItemBean.DataBean.FlowBean.SubListBean>  list;

    public WorkItemAdapter(Context context, List<CenterItemBean.DataBean.FlowBean.SubListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null){
            view = View.inflate(context, R.layout.item_work_content,null);
            viewHolder.name= view.findViewById(R.id.item_iv_name);
            viewHolder.icon= view.findViewById(R.id.item_iv_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(list.get(i).getName());
        // The icon depends on the module id and not on the position, so reordering the list needs
        // no change here.
        workItemDetails(list.get(i).getModule_id(),viewHolder.icon);
        return view;
    }
    /**
     * Matching is exact and case-sensitive, so "01" or " 1" match nothing. An id with no case,
     * such as "6" or "15", leaves the ImageView untouched, so a recycled row keeps the icon of the
     * item it showed before. A null id throws NullPointerException, as any switch on a null String
     * does. The method is public, so code outside the adapter can call it to set an icon for a
     * module id.
     */
    public void workItemDetails(String module_id,ImageView imageView){
        // Case order has no effect on matching: "37" before "34" and "20" near the end still map
        // as labelled. Supporting a new module means adding a case here that points at a resource
        // in R.mipmap.
        switch (module_id){
            case "1":
                // Several resources here are the ones WorkOftenGvAdapter shows on its fixed tiles,
                // for example work_iv_icon_leave here and on its tile 1. Replacing such a resource
                // changes both screens.
                imageView.setImageResource(R.mipmap.work_iv_icon_leave);//请假
                break;
            case "2":
                imageView.setImageResource(R.mipmap.work_iv_icon_clf);//差旅费
                break;
            case "3":
                imageView.setImageResource(R.mipmap.work_iv_icon_baoxiao);//费用报销
                break;
            case "4":
                imageView.setImageResource(R.mipmap.work_iv_icon_butie);//借款申请
                break;
            case "5":
                imageView.setImageResource(R.mipmap.work_iv_icon_jf);//付款申请
                break;
            case "7":
                imageView.setImageResource(R.mipmap.work_iv_icon_overtime);//加班
                break;
            case "8":
                imageView.setImageResource(R.mipmap.work_icon_kq_cw_hetong);//合同审批
                break;
            case "9":
                imageView.setImageResource(R.mipmap.work_iv_icon_cc);//出差
                break;
            case "10":
                imageView.setImageResource(R.mipmap.work_iv_icon_yongche);//用车申请
                break;
            case "11":
                imageView.setImageResource(R.mipmap.jixiaokaohe);//绩效考核
                break;
            case "12":
                imageView.setImageResource(R.mipmap.work_iv_icon_wupinlingyong);//物品领用
                break;
            case "13":
                imageView.setImageResource(R.mipmap.yinzhangkeyin);//印章刻印
                break;
            case "14":
                imageView.setImageResource(R.mipmap.yinzhangshenqing);//印章申请
                break;
            case "16":
                imageView.setImageResource(R.mipmap.work_other_icon);//其他
                break;
            case "17":
                imageView.setImageResource(R.mipmap.work_sign_abnormal);//签到异常申请
                break;
            case "18":
                imageView.setImageResource(R.mipmap.issuing_icon);//发文申请
                break;
            case "19":
                imageView.setImageResource(R.mipmap.issuing_child_icon);//收文申请
                break;
            case "21":
                imageView.setImageResource(R.mipmap.shippingorder_icon);//订舱申请
                break;
            case "22":
                imageView.setImageResource(R.mipmap.paytax_icon);//付汇凭证
                break;
            case "23":
                imageView.setImageResource(R.mipmap.borrowtax_icon);//关税借记卡申请
                break;
            case "24":
                imageView.setImageResource(R.mipmap.payborrow_icon);//付汇申请
                break;
            case "25":
                imageView.setImageResource(R.mipmap.carapplication_icon);//出运申请
                break;
            case "26":
                imageView.setImageResource(R.mipmap.revised_icon);//修订申请
                break;
            case "27":
                imageView.setImageResource(R.mipmap.replayborrow_icon);//关税还卡申请
                break;
            case "28":
                imageView.setImageResource(R.mipmap.revokecard_icon);//撤销消卡申请
                break;
            case "29":
                imageView.setImageResource(R.mipmap.icon_transfer_library);//转移库申报
                break;
            case "30":
                imageView.setImageResource(R.mipmap.icon_settlement_sheet);//收汇结汇认证
                break;
            case "31":
                imageView.setImageResource(R.mipmap.icon_car_display);//车辆申报
                break;
            case "32":
                imageView.setImageResource(R.mipmap.icon_back_storehouse);//货物复库
                break;
            case "33":
                imageView.setImageResource(R.mipmap.icon_dangercontrol);//危险品申报
                break;
            case "37":
                imageView.setImageResource(R.mipmap.icon_shippingorder_specially);//捷派订舱
                break;
            case "34":
                imageView.setImageResource(R.mipmap.icon_yecaipingzheng);//业财凭证
                break;
            case "35":
                imageView.setImageResource(R.mipmap.icon_yewuedu);//业务额度
                break;
            case "36":
                imageView.setImageResource(R.mipmap.icon_baoguanshouxu);//报关手续
                break;
            case "38":
                imageView.setImageResource(R.mipmap.icon_huankuanjine);//还款金额
                break;
            case "39":
                imageView.setImageResource(R.mipmap.icon_liuchengchongzhu);//流程重驻
                break;
            case "40":
                imageView.setImageResource(R.mipmap.icon_suohui);//缩汇
                break;
            // Word keys sit in the same switch as the numeric ids. "checkin" uses the sign-in icon
            // that WorkOftenGvAdapter shows on tile 0.
            case "checkin":
                imageView.setImageResource(R.mipmap.work_iv_icon_sign);//签到
                break;
            case "41":
                imageView.setImageResource(R.mipmap.icon_xiugaiwaimao);//修改外贸合同
                break;
            case "meetingroom":
                imageView.setImageResource(R.mipmap.work_funtions_iv_meeting);//会议室预定
                break;
            case "20":
                imageView.setImageResource(R.mipmap.icon_kaizhengziliao);//开证资料填报
                break;
            case "goodsbook":
                imageView.setImageResource(R.mipmap.wupingyugou);//物品预购
                break;
        }
    }
    /**
     * Holds the row's icon and name views, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
    private ImageView icon;
    private TextView name;
}
}
