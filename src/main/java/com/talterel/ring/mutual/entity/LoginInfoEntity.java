/*
 * Holds the logged-in user as UserOfferUtils stores it and as the server's flag replies refresh
 * it.
 */
package com.talterel.ring.mutual.entity;

public class LoginInfoEntity {
	public String phone;
	/**
	 * 黑名单标识, "1" 为黑名单用户
	 */
	public String black;
	/**
	 * 用户状态
	 */
	public String status;
}
