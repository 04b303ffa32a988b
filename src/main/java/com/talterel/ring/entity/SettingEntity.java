/*
 * Process-wide static state: the music id being set and whether a setting is in progress.
 */
package com.talterel.ring.entity;

/**
 * 正在设置的铃声
 */
public class SettingEntity {
	public static String musicId;
	public static boolean setting = false;
}
