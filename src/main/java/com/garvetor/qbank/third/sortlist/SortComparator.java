package com.garvetor.qbank.third.sortlist;

import java.util.Comparator;

/**
 * 排序类
 */
public class SortComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SortItem m1 = (SortItem) o1;
		SortItem m2 = (SortItem) o2;
		return compareModels(m1, m2);
	}

	public int compareModels(SortItem m1, SortItem m2) {
		// The @ letter sorts first and # sorts last; other letters compare as strings. For
		// example, A against # gives -1, and # against # gives 0.
		if(m1.getLetter().equals(m2.getLetter())){
			return 0;
		}
		if(m1.getLetter().equals("@") || m2.getLetter().equals("#")){
			return -1;
		}else if(m1.getLetter().equals("#") || m2.getLetter().equals("@")){
			return 1;
		}else{
			return m1.getLetter().compareTo(m2.getLetter());
		}
	}

}
