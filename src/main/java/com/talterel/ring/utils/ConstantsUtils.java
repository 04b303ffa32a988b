/*
 * Holds the server base URL, to which each request appends its endpoint name, and two mutable
 * status values.
 */
package com.talterel.ring.utils;

public class ConstantsUtils {
	/**
	 * 服务器地址
	 */
	public static final String SERVER_URL = "http://203.0.113.10:8092/tone/";
	/**
	 * 彩铃开通状态, "1" 已开通
	 */
	public static String REQUEST_CRBT = "0";
	/**
	 * 用户会员级别
	 */
	public static String USER_LEVEL;
}
