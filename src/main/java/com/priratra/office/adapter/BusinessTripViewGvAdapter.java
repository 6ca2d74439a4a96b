/*
 * Supplies a grid of attachment thumbnails, one image per AttachmentBean, and reuses recycled
 * cells through a ViewHolder kept in the view tag.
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

public class BusinessTripViewGvAdapter extends BaseAdapter {
    ArrayList<AttachmentBean> mAttachment;
    private Context context;

    public BusinessTripViewGvAdapter(Context context, ArrayList<AttachmentBean> mAttachment) {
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
        return 0;
    }

    private class ViewHolder {
        private ImageView mItmeIvIc;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The new holder is used only when a cell is inflated; recycled cells take the one stored
        // in their tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_examine_app_gv, null);
            viewHolder.mItmeIvIc = (ImageView) convertView.findViewById(R.id.item_examine_app_gv_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is set on every bind from the attachment's path through
        // CenterUtils.loadFileIcon, so a recycled cell shows the current attachment rather than
        // the previous one.
        CenterUtils.loadFileIcon(context, viewHolder.mItmeIvIc, mAttachment.get(i).getPath());
        return convertView;
    }
}
