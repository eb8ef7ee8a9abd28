/*
 * Accumulates Apache NameValuePair entries in append order; a repeated name is kept as a separate
 * entry.
 */
package com.syrerix.android.cosbuyer.lib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Collects request parameters in the order they are appended.
 */
public class ParamBuilder {
	private List<NameValuePair> paramList = new ArrayList<NameValuePair>();

	public void append(String name, String value) {
		paramList.add(new BasicNameValuePair(name, value));
	}

	public void append(String name, int value) {
		append(name, String.valueOf(value));
	}

	public void clear() {
		paramList.clear();
	}

	/**
	 * Returns the live list, not a copy, so later append or clear calls change what a caller
	 * already holds.
	 */
	public List<NameValuePair> getParamList() {
		return paramList;
	}
}
