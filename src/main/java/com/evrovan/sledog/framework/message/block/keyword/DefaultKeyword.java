/*
 * Holds one keyword with its weight and category kept as strings, parsing each to an int on first
 * access and caching the result.
 */
package com.evrovan.sledog.framework.message.block.keyword;

public class DefaultKeyword {
	private String word = null;
	private String weight = null;
	private String category = null;
	/**
	 * Integer.MIN_VALUE marks a value not yet parsed; a null or non-numeric string makes the
	 * getter throw NumberFormatException on each call.
	 */
	private int categoryVal = Integer.MIN_VALUE;
	private int weightVal = Integer.MIN_VALUE;

	public DefaultKeyword(String word, String weight, String category) {
		this.word = word;
		this.weight = weight;
		this.category = category;
	}

	public int getCategory() {
		if (Integer.MIN_VALUE == categoryVal) {
			this.categoryVal = Integer.parseInt(category);
		}
		return this.categoryVal;
	}

	public int getWeight() {
		if (Integer.MIN_VALUE == weightVal) {
			this.weightVal = Integer.parseInt(weight);
		}
		return weightVal;
	}

	public String getWord() {
		return this.word;
	}
}
