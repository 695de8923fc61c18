/*
 * Adapts a list of SortItem to a ListView, showing each name and showing a letter header only on
 * the first row of its letter group. Sections are char codes: getSectionForPosition takes the
 * first char of a row's letter, and getPositionForSection scans for the first row whose
 * upper-cased letter starts with that char. getView compares the two, so headers group correctly
 * only when rows with the same letter sit next to each other.
 */
package com.garvetor.qbank.third.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvetor.qbank.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Held by reference, not copied; setModels swaps it and refreshes the list.
	 */
	private List<SortItem> models = null;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param models
	 *            需要传入的数据
	 */
	public SortAdapter(Context context, List<SortItem> models) {
		this.context = context;
		this.models = models;
	}

	/**
	 * 重新设置适配器的数据并刷新
	 * 
	 * @param models
	 */
	public void setModels(List<SortItem> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	/**
	 * 获取适配器的id 比较常规，用适配器的position
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortItem item = models.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the item's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_list, null);
			holder.name = convertView.findViewById(R.id.title);
			holder.letter = convertView.findViewById(R.id.catalog);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(item.getLetter());
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(this.models.get(position).getName());

		return convertView;
	}

	final static class ViewHolder {
		TextView letter;
		TextView name;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		return models.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan on every call, and getView calls it for each row it draws; returns -1 when
		// no row's letter starts with the char.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = models.get(i).getLetter().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String toLetter(String str) {
		// Trims the string, takes its first character and upper-cases it; anything outside A-Z
		// becomes #, so "bob" gives B and "3d" gives #.
		String letter = str.trim().substring(0, 1).toUpperCase();
		if (!letter.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
			letter = "#";
		}
		return letter;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
