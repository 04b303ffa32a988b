/*
 * Fetches the server's version record and compares its versionCode with this build's. If the
 * server's is newer, it shows a dialog whose confirm button opens the record's URL with
 * ACTION_VIEW. The dialog and intent use the activity passed in, which must still be alive when
 * the reply arrives.
 */
package com.talterel.ring.function.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.ring.BuildConfig;
import com.talterel.ring.utils.ConstantsUtils;

/**
 * 自动更新: offers the server's latest version when it is newer than this one.
 */
public class UpdateManager {

	public static void checkUpdate(final Activity activity) {
		// The error listener is null, so a failed request shows nothing and offers nothing.
		JsonMutualManager.getInstance().get(ConstantsUtils.SERVER_URL + "updateVersion", JsonObject.class, new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				// A finishing activity cannot host a dialog, so the reply is dropped in that case
				// as well as on an unsuccessful one.
				if (!response.get("Success").getAsBoolean() || activity.isFinishing()) {
					return;
				}
				JsonObject version = response.getAsJsonObject("Obj");
				// Equal codes stop here too: with VERSION_CODE 30, a server code of 30 offers
				// nothing and 31 offers the update.
				if (version.get("versionCode").getAsInt() <= BuildConfig.VERSION_CODE) {
					return;
				}
				final String url = version.get("url").getAsString();
				// The negative button has no listener and only dismisses the dialog.
				new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage("最新版本 " + version.get("versionName").getAsString() + ",是否立即更新?")
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}).setNegativeButton("以后再说", null).show();
			}
		}, null);
	}
}
