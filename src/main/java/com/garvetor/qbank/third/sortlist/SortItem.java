/*
 * Plain holder for a row's display name and its group letter, which SortAdapter and SortComparator
 * read through getLetter.
 */
package com.garvetor.qbank.third.sortlist;

/**
 * ListView及列表排列所需要的实体
 */
public class SortItem {
	private String name; // 显示的名字
	private String letter; // 首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

}
