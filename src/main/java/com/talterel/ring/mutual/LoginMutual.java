/*
 * Posts the phone and password to the server's login endpoint and hands back the parsed reply,
 * whose Success flag tells whether Obj holds the user.
 */
package com.talterel.ring.mutual;

import com.android.volley.Response;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.ring.mutual.entity.LoginInfoEntity;
import com.talterel.ring.utils.ConstantsUtils;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginMutual {
	public boolean Success;
	/**
	 * Utils.userRequest also parses its replies as this class, taking only black and status from
	 * Obj.
	 */
	public LoginInfoEntity Obj;

	public static void mutual(String phone, String password, Response.Listener<LoginMutual> listener, Response.ErrorListener errorListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// Both values go in the POST body as form parameters, not in the URL.
		params.put("password", password);
		JsonMutualManager.getInstance().post(ConstantsUtils.SERVER_URL + "login", params, LoginMutual.class, listener, errorListener);
	}
}
