/*
 * Base adapter for single-layout BaseQuickAdapter lists that adds a stored selection index and a
 * replace-all method that hands the adapter its own copy of the data.
 */
package com.bs.base.base;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：curPos 为当前选中位置，addNewData 替换全部数据
 */
public abstract class CommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Starts at -1, which is outside any valid position.
     */
    private int curPos = -1;

    public CommonAdapter(int layoutResId) {
        super(layoutResId);
    }

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public void addNewData(@NonNull List<T> list) {
        setList(new ArrayList<>(list));
    }
}
