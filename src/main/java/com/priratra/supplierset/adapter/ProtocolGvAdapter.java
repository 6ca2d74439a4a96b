/*
 * Supplies grid cells for a list of attachments. Each cell shows the file name followed by a
 * full-width colon, and an icon that CenterUtils picks from the file path. A tap on the icon is
 * passed to the registered CallBack with the cell's position. setCallBack must be called before
 * any icon can be tapped, because the click handler calls it directly.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

public class ProtocolGvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and not copied; getCount and getView read it on every call.
     */
    private ArrayList<AttachmentBean> mAttachment;
    private CallBack callBack;


    public ProtocolGvAdapter(Context context, ArrayList<AttachmentBean> attachment) {
        this.context = context;
        this.mAttachment = attachment;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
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
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {

        // A new holder is made on each call, but it is filled only when a cell is inflated;
        // otherwise the one stored in the recycled view's tag replaces it.
        ViewHolder viewHolder = new ViewHolder();

        if (v == null) {
            v = View.inflate(context, R.layout.item_supplierset_issuing_protocol, null);
            viewHolder.mIvProtocol = (ImageView) v.findViewById(R.id.issuing_detail_iv_protocol);
            viewHolder.mTvName = (TextView) v.findViewById(R.id.issuing_detail_tv_name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.mTvName.setText(mAttachment.get(i).getFile_name() + "：");

        CenterUtils.loadFileIcon(context, viewHolder.mIvProtocol, mAttachment.get(i).getPath());

        // Each bind attaches a new listener that replaces the one from the cell's earlier
        // position, so a recycled cell reports its current index.
        viewHolder.mIvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callBack.jump(i);

            }
        });

        return v;
    }

    /**
     * jump receives the index in the attachment list of the cell whose icon was tapped.
     */
    public interface CallBack {
        void jump(int index);
    }

    private class ViewHolder {
        private ImageView mIvProtocol;
        private TextView mTvName;

    }
}
