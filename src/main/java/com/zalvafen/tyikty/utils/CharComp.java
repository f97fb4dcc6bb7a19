package com.zalvafen.tyikty.utils;

import com.zalvafen.tyikty.beans.CategoryItemInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders categories by name the way Chinese readers expect (the Chinese collator sorts by pinyin).
 */
public class CharComp implements Comparator<CategoryItemInfo> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(CategoryItemInfo lhs, CategoryItemInfo rhs) {
		String left = lhs.getProductName() == null ? "" : lhs.getProductName();
		String right = rhs.getProductName() == null ? "" : rhs.getProductName();
		return collator.compare(left, right);
	}
}
