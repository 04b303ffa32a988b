/*
 * Holds process-wide static flags and result codes that asynchronous query callbacks write and
 * other classes read, with no synchronisation.
 */
package com.talterel.ring.entity;

public class GlobalEntity {
	public static boolean cpQuery = false;
	public static boolean crbtQuerymonth = false;
	public static String userQuery;
	public static String userLevel;
	public static boolean cpQuery1 = false;
	// 是否开通彩铃
	public static boolean isCrbtOpenCheck = false;
	// 彩铃开通查询结果码
	public static String crbtOpenCheck = "-1";

	// 当前订阅次数
	public static String ringDownCount;
}
