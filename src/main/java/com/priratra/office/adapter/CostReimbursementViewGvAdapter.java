/*
 * Shows a file icon for each attachment, chosen by CenterUtils.loadFileIcon from the attachment's
 * path. Rows follow the ViewHolder pattern: inflate once, store the ImageView in the tag, then on
 * reuse only reload the icon for the new position.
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

public class CostReimbursementViewGvAdapter extends BaseAdapter {
    private Context context;
    ArrayList<AttachmentBean> mAttachment;

    public CostReimbursementViewGvAdapter(Context context, ArrayList<AttachmentBean> mAttachment) {
        this.context = context;
        this.mAttachment = mAttachment;
    }

    @Override
    public int getCount() {
        return mAttachment.size();
    }

    @Override
    public Object getItem(int position) {
        return mAttachment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int poistion, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_examine_app_gv, null);
            viewHolder.mItmeIvIc = (ImageView) convertView.findViewById(R.id.item_examine_app_gv_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Repeated on every bind so reused rows always match the attachment at the position now
        // being shown.
        CenterUtils.loadFileIcon(context, viewHolder.mItmeIvIc, mAttachment.get(poistion).getPath());
        return convertView;
    }

    /**
     * Keeps the single ImageView of a row so reuse needs no new view lookup.
     */
    private class ViewHolder {
        private ImageView mItmeIvIc;
    }
}
