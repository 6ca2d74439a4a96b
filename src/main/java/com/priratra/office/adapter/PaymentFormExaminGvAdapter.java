/*
 * Fills a grid with one icon per attachment, passing each cell's ImageView and the attachment's
 * path to CenterUtils.loadFileIcon. The list is the caller's own, so adding to it and calling
 * notifyDataSetChanged updates the grid.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priratra.R;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

public class PaymentFormExaminGvAdapter extends BaseAdapter {
    private ArrayList<AttachmentBean> mAttachment;
    private Context context;

    public PaymentFormExaminGvAdapter(Context context, ArrayList<AttachmentBean> mAttachment) {
        this.context = context;
        this.mAttachment = mAttachment;
    }

    @Override
    public int getCount() {
        return mAttachment.size();
    }

    @Override
    public Object getItem(int i) {
        return mAttachment.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder created here is replaced by the one in the tag when a cell is recycled.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_examine_app_gv, null);
            viewHolder.mItmeIvIc = (ImageView) view.findViewById(R.id.item_examine_app_gv_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Called on every bind, including for recycled cells, so the icon follows the position
        // being shown.
        CenterUtils.loadFileIcon(context, viewHolder.mItmeIvIc, mAttachment.get(i).getPath());

        return view;
    }

    private class ViewHolder {
        private ImageView mItmeIvIc;
    }
}
