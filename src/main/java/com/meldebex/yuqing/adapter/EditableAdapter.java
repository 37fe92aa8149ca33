/*
 * Base for list adapters that keep a checked flag per data position beside the data list, plus an
 * edit-mode switch; subclasses draw the rows. The flag array must stay as long as the list.
 * removeItem and removeItems shrink both together, while reset rebuilds every flag as unchecked
 * after other list changes. None of these methods call notifyDataSetChanged.
 */
package com.meldebex.yuqing.adapter;

import android.widget.BaseAdapter;

import com.meldebex.log.LogUtil;

import java.util.List;

public abstract class EditableAdapter extends BaseAdapter {

	protected List<?> mDatas;
	protected boolean[] mCheckedStatus;
	private boolean bEditable;

	public EditableAdapter(List<?> mDatas) {
		this.mDatas = mDatas;
		mCheckedStatus = new boolean[this.mDatas.size()];
	}

	@Override
	public int getCount() {
		return null != mDatas ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选择单个item
	 * 
	 * @param position
	 *            索引
	 * @param checked
	 *            选中
	 */
	public void checkedItem(int position, boolean checked) {
		// Only an empty array is skipped; a position past its end still throws.
		if (mCheckedStatus != null && mCheckedStatus.length != 0) {
			mCheckedStatus[position] = checked;
			if(checked){
				LogUtil.w("checkedItem","position:"+position);
			}
			
		}		
	}
	
	public int getCheckedNum(){
		int i = 0;
		for (int j=0;j<mCheckedStatus.length;j++) {
			if(mCheckedStatus[j])
				i++;
		}
		return i;
	}
	
	public boolean isItemChecked(int position){
		if (mCheckedStatus != null && position < mCheckedStatus.length)
			return mCheckedStatus[position];
		return false;
	}
	
	/**
	 * 是否可编辑 包括多选框
	 * @param editable
	 */
	public void setEditable(boolean editable){
		// Switching mode in either direction clears every checked flag.
		this.bEditable = editable;
		reset();
	}
	
	public boolean isEditable(){
		return bEditable;
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		for (int i = 0; i < mCheckedStatus.length; i++) {
			mCheckedStatus[i] = true;
		}
	}
	
	public void deselectAll(){
		for (int i = 0; i < mCheckedStatus.length; i++) {
			mCheckedStatus[i] = false;
		}
	}
	
	/**
	 * 是否全部选中
	 */
	public boolean isAllSelected(){
		// An empty list counts as all selected, since the loop finds no unchecked flag.
		for (int i = 0; i < mCheckedStatus.length; i++) {
			if (!mCheckedStatus[i])
				return false;
		}
		return true;
	}

	/**
	 * 删除一项
	 * @param position
	 */
	public void removeItem(int position){
		mDatas.remove(position);
		boolean[] temp = new boolean[mDatas.size()];
		// Flags before the removed position are copied unchanged and later ones shift down by one:
		// removing position 1 from [a, b, c] leaves [a, c].
		for(int i=0; i<mCheckedStatus.length; i++){
			if (i < position)
				temp[i] = mCheckedStatus[i];
			else if(i > position)
				temp[i - 1] = mCheckedStatus[i];
		}
		mCheckedStatus = temp;
	}
	/**
	 * 重置选项状态
	 */
	public void reset(){
		mCheckedStatus = new boolean[mDatas.size()];
	}

	public void removeItems(List<?> mRemoveDatas) {
		for (int i = 0; i < mRemoveDatas.size(); i++) {
			// Each item is matched by equals, and only its first occurrence is removed; items not
			// found are skipped.
			int position = mDatas.indexOf(mRemoveDatas.get(i));
			if (position >= 0)
				removeItem(position);
		}
	}
}
