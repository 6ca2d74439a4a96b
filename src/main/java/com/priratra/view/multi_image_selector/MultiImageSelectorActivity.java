/*
 * Lets the user pick up to a limit of images from the MediaStore, newest first. They are shown in
 * a grid whose first cell is a camera entry when show_camera is set. Tapping a cell toggles its
 * path in mSelected, and the commit button returns mSelected as select_result. A photo taken with
 * the camera is added to the selection and returned at once, so the camera and the commit button
 * are the two ways a result leaves the screen.
 */
package com.priratra.view.multi_image_selector;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片多选：列出手机里的图片（可带拍照入口），选好后以 select_result 返回图片路径列表
 * 传入：show_camera 是否显示拍照，max_select_count 最多张数，select_count_mode 1 为多选、0 为单选
 */
public class MultiImageSelectorActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 100;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvCommit;
    private GridView mGvImage;
    private ImageAdapter mAdapter;
    /**
     * mImages holds existing file paths in query order; mSelected holds the chosen paths in tap
     * order and is the list that is returned.
     */
    private List<String> mImages = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private boolean mShowCamera;
    private int mMaxCount;
    /**
     * Content URI of the MediaStore row inserted for a pending camera shot; null when no shot is
     * pending.
     */
    private Uri mCameraUri;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    protected void initView() {
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mTvCommit = find(TextView.class, R.id.mis_tv_commit);
        mGvImage = find(GridView.class, R.id.mis_gv_image);
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell at position 0, grid positions shift by one, so index -1
                // means the camera cell.
                int index = mShowCamera ? position - 1 : position;
                // Branch order matters. A selected image can always be removed, even at the limit.
                // The limit is checked before the camera branch, so a full selection also blocks
                // taking a photo. Example: with a max of 3 and 3 selected, tapping an unselected
                // image shows the toast, while tapping a selected one removes it.
                if (index >= 0 && mSelected.remove(mImages.get(index))) {
                    mAdapter.notifyDataSetChanged();
                    showCount();
                } else if (mSelected.size() >= mMaxCount) {
                    toast("最多只能选择" + mMaxCount + "张图片");
                } else if (index < 0) {
                    openCamera();
                } else {
                    mSelected.add(mImages.get(index));
                    mAdapter.notifyDataSetChanged();
                    showCount();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("选择图片");
        mShowCamera = getIntent().getBooleanExtra("show_camera", false);
        // Single mode (select_count_mode other than 1) caps the selection at 1; multi mode uses
        // max_select_count, which defaults to 9.
        mMaxCount = getIntent().getIntExtra("select_count_mode", 1) == 1 ? getIntent().getIntExtra("max_select_count", 9) : 1;
        // Only the DATA column (the file path) is read, sorted newest first by DATE_ADDED. Rows
        // with a null path or a missing file are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
            cursor.close();
        }
        mAdapter = new ImageAdapter();
        mGvImage.setAdapter(mAdapter);
        showCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.mis_tv_commit:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    private void showCount() {
        mTvCommit.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The list is returned with RESULT_OK even when nothing was selected.
        data.putStringArrayListExtra("select_result", mSelected);
        setResult(RESULT_OK, data);
        finish();
        goBack();
    }

    /**
     * 拍照：照片存入系统相册，拍完即把它和已选的图片一起返回
     */
    private void openCamera() {
        // An empty MediaStore row is inserted first so the camera app writes the photo into it,
        // and the file path can then be read back from its DATA column.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the empty row is deleted so it does not stay in the gallery.
            getContentResolver().delete(mCameraUri, null, null);
            toast("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and any result that arrives with no pending shot.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // A cancelled shot or an empty file counts as no photo, and the inserted row is deleted.
        // openCamera is only reached with fewer than mMaxCount selected, so appending the photo
        // stays within the limit.
        if (path != null && new File(path).length() > 0) {
            mSelected.add(path);
            finishWithResult();
        } else {
            getContentResolver().delete(mCameraUri, null, null);
        }
        // Cleared so that a later result cannot act on the same row again.
        mCameraUri = null;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one extra cell for the camera entry when it is shown.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Cells read mImages by index directly, so no item object is exposed here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every field of a reused cell is reset below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.item_mis_iv);
            TextView mark = (TextView) convertView.findViewById(R.id.item_mis_tv_mark);
            int index = mShowCamera ? position - 1 : position;
            if (index < 0) {
                // Cancels any Picasso load still bound to a recycled cell, so an earlier image
                // request cannot overwrite the camera icon.
                Picasso.with(MultiImageSelectorActivity.this).cancelRequest(iv);
                iv.setImageResource(R.drawable.ic_image);
                mark.setText("拍照");
                mark.setVisibility(View.VISIBLE);
            } else {
                String path = mImages.get(index);
                // Thumbnails are decoded at 200×200, center-cropped; the mark is shown only for
                // paths in mSelected.
                Picasso.with(MultiImageSelectorActivity.this).load(new File(path)).placeholder(R.drawable.ic_image)
                        .resize(200, 200).centerCrop().into(iv);
                mark.setText("已选");
                mark.setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
