/*
 * Image grid whose delete button appears only after setCallBack supplies a non-null CallBack; that
 * callback gets the tapped index and must remove the path from the list and refresh the grid
 * itself.
 */
package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 合同审批、借款单、签到异常、开证申请的选图网格
 */
public class ContractFromGvAdapter extends ImagePathGvAdapter {

    public interface CallBack extends DeleteCallBack {
    }

    public ContractFromGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }

    /**
     * type：0 为本地新选的图片，1 为含服务器已有附件；两种路径都按其前缀显示
     */
    public ContractFromGvAdapter(Context context, ArrayList<String> mImagePathes, int type) {
        super(context, mImagePathes);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
