/*
 * Orders models by their sort letters after swapping "#" for "~". "~" has char value 126, above
 * every letter, so "Z" sorts before "#".
 */
package com.alvatix.houseabacus.utils;

import com.alvatix.houseabacus.bean.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序, A-Z 在前, "#" 在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String a = o1.getSortLetters().replace("#", "~");
		String b = o2.getSortLetters().replace("#", "~");
		return a.compareTo(b);
	}
}
