package com.syrerix.android.cosbuyer.lib;

/**
 * One name/value field of a POST form (see HttpClient.post).
 */
public class PostParameter {
	public String name;
	public String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
