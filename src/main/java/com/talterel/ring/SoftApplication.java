/*
 * Stores the application as a static context when the process starts and passes start-up to
 * Controlor.
 */
package com.talterel.ring;

import android.app.Application;
import android.content.Context;

import com.talterel.ring.function.controls.Controlor;

public class SoftApplication extends Application {
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Controlor.ApplicationOnCreate(this);
	}
}
