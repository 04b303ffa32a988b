/*
 * Lists each contact's display name in a plain list filled straight from the contacts provider.
 */
package com.talterel.ring.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 个性联系人铃声: the contacts a ring can be given to.
 */
public class FriendGiveActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个性联系人铃声");
		ListView listView = new ListView(this);
		// Needs the read-contacts permission. There is no selection or sort order, so every
		// contact comes back in the provider's order.
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// Flag 0 means the adapter does not watch the cursor for changes. The _ID column is
		// requested because a cursor adapter needs an _id column.
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
		setContentView(listView);
	}
}
