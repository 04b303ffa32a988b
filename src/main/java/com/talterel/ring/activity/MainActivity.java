/*
 * Shows the main screen: a custom action bar view over one ChildFragmentC, with Controlor called
 * on create and on destroy.
 */
package com.talterel.ring.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talterel.ring.R;
import com.talterel.ring.fragment.ChildFragmentC_;
import com.talterel.ring.function.controls.Controlor;

public class MainActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_title);
		// The fragment is added only on a fresh start. After a restore the fragment manager has
		// already recreated it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChildFragmentC_.builder().build()).commit();
		}
		Controlor.MainActivityOnCreate(this);
	}

	@Override
	protected void onDestroy() {
		// Controlor is called before super.onDestroy, while the activity is still whole.
		Controlor.MainActivityOnDestory(this);
		super.onDestroy();
	}
}
