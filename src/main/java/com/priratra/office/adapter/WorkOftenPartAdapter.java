/*
 * Maps each grid position through items to a WorkOftenGvAdapter position and delegates binding to
 * the parent, so the subclasses only choose which cells appear and in what order.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 只显示 WorkOftenGvAdapter 中的部分功能，items 为其位置，按给定顺序排列
 */
public class WorkOftenPartAdapter extends WorkOftenGvAdapter {
    private int[] items;

    public WorkOftenPartAdapter(Context context, int[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is items.length, not the parent's count, so duplicate values show the same
        // cell twice.
        return items.length;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every entry in items must be a valid parent position; with items {4, 5, 6, 7}, i = 2
        // binds parent position 6.
        return super.getView(items[i], view, viewGroup);
    }
}
