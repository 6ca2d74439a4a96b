/*
 * Supplies one icon cell per attachment to an AdapterView, inflating item_examine_app_gv for each
 * cell and passing the attachment's path, with the cell's ImageView, to CenterUtils.loadFileIcon.
 * The list given to the constructor is kept by reference, so its size and order set the number and
 * order of cells.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priratra.R;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

public class AttachmentGvAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AttachmentBean> mAttachment;

    public AttachmentGvAdapter(Context context, ArrayList<AttachmentBean> mAttachment) {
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
        // The position doubles as the item ID, so an ID follows the slot rather than the
        // attachment.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_examine_app_gv,null);

            viewHolder.mItmeIvIc = (ImageView) convertView.findViewById(R.id.item_examine_app_gv_iv);
            // Caching the holder on the view lets a recycled convertView reach its ImageView
            // without another findViewById.
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CenterUtils.loadFileIcon(context,viewHolder. mItmeIvIc,mAttachment.get(i).getPath());
        return convertView;
    }
    private class ViewHolder{

        private ImageView mItmeIvIc;
    }
}
