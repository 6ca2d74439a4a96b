/*
 * Shows a grid of image cells from a list of path strings: the marker "image" becomes the add
 * tile, http addresses go to CenterUtils.loadFileIcon, and anything else is decoded from local
 * storage at reduced size. Subclasses and pages supply a DeleteCallBack; while it is null no
 * delete button appears. The adapter never changes the list itself; adding and deleting are left
 * to the owner, which then refreshes the grid.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

/**
 * 选图网格：每格一张图片（本地路径或服务器地址），"image" 一项为添加按钮；
 * 设置了删除回调时，图片上显示删除按钮
 */
public class ImagePathGvAdapter extends BaseAdapter {

    /**
     * 删除第 index 张图片，由页面自己从列表中移除并刷新
     */
    public interface DeleteCallBack {
        void delete(int index);
    }

    private Context context;
    private ArrayList<String> mImagePathes;
    /**
     * Protected so subclasses can install a page-specific callback in their constructors; null
     * means cells without a delete button.
     */
    protected DeleteCallBack mCallBack;

    public ImagePathGvAdapter(Context context, ArrayList<String> mImagePathes) {
        this.context = context;
        this.mImagePathes = mImagePathes;
    }

    @Override
    public int getCount() {
        return mImagePathes.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePathes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_image_path_gv, null);
            viewHolder.mItemIv = (ImageView) convertView.findViewById(R.id.item_image_path_gv_iv);
            viewHolder.mItemTvAdd = (TextView) convertView.findViewById(R.id.item_image_path_gv_tv_add);
            viewHolder.mItemTvDelete = (TextView) convertView.findViewById(R.id.item_image_path_gv_tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Entries must be non-null because equals is called on them; the literal "image" marks the
        // add tile.
        String path = mImagePathes.get(position);
        boolean isAdd = path.equals("image");
        viewHolder.mItemTvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // The delete button shows only on picture cells and only when a callback is set; the add
        // tile never gets one.
        viewHolder.mItemTvDelete.setVisibility(!isAdd && mCallBack != null ? View.VISIBLE : View.GONE);
        if (isAdd) {
            viewHolder.mItemIv.setImageResource(R.drawable.ic_image);
        } else if (path.startsWith("http")) {
            // 服务器上的附件：图片按地址加载，其它文件显示类型图标
            CenterUtils.loadFileIcon(context, viewHolder.mItemIv, path);
        } else {
            // A local file that cannot be decoded, such as a missing path, yields null and falls
            // back to the placeholder icon.
            Bitmap bitmap = decodeFile(path);
            if (bitmap != null) {
                viewHolder.mItemIv.setImageBitmap(bitmap);
            } else {
                viewHolder.mItemIv.setImageResource(R.drawable.ic_image);
            }
        }
        // Rebound each time because a recycled cell takes a new position; taps only arrive while
        // the button is visible, which requires a non-null callback.
        viewHolder.mItemTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.delete(position);
            }
        });
        return convertView;
    }

    /**
     * 缩小到 200 像素左右再解码，避免大图占用内存
     */
    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size is the longer side divided by 200, at least 1: a 4000x3000 photo gives 20,
        // while a 150-pixel image gives 0, raised to 1. An unreadable file also ends at 1, and the
        // second decode then returns null.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ViewHolder {
        private ImageView mItemIv;
        private TextView mItemTvAdd;
        private TextView mItemTvDelete;
    }
}
