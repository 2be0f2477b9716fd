/*
 * Builds an HTML string from plain and font-colored pieces; toSpanned turns the string built so
 * far into styled text with Html.fromHtml.
 */
package com.dramelix.search;

import android.text.Html;

/**
 * Html文本构造器
 * 
 */
public class HtmlTextBuilder {
	private String html;

	public HtmlTextBuilder() {
		html = new String();
	}

	public CharSequence toSpanned() {
		return Html.fromHtml(html);
	}

	public void append(String text) {
		html += text;
	}

	public void appendColored(String text, String color) {
		html += "<font color=\"";
		html += color;
		html += "\">";
		html += text;
		html += "</font>";
	}

}
