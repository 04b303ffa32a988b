/*
 * Takes a SortEntity from the intent, shows an empty list, and asks RingMutual for that category's
 * rings. A reply that reports Success with a list appends the rings and refreshes the adapter. A
 * tap opens the DiaFragmentCpMonthly_ dialog only when the category's cpNum is empty or "1"; other
 * categories ignore taps.
 */
package com.talterel.ring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.volley.Response;
import com.talterel.ring.fragment.DiaFragmentCpMonthly_;
import com.talterel.ring.mutual.RingMutual;
import com.talterel.ring.mutual.entity.RingEntity;
import com.talterel.ring.mutual.entity.SortEntity;

import java.util.ArrayList;

/**
 * The rings of the category given as "ring_extra". In a CP zone category a tap on a ring opens
 * the set-ring dialog.
 */
public class SortRingActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener {
	private SortEntity sortEntity;
	/**
	 * Backs the adapter, so appending here and calling notifyDataSetChanged is how replies reach
	 * the screen.
	 */
	private ArrayList<RingEntity> ringEntities = new ArrayList<RingEntity>();
	private ArrayAdapter<RingEntity> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry "ring_extra". Without it sortEntity is null and setTitle throws.
		sortEntity = getIntent().getParcelableExtra("ring_extra");
		setTitle(sortEntity.className);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<RingEntity>(this, android.R.layout.simple_list_item_1, ringEntities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		RingMutual.mutual(sortEntity.classId, 1, 100, new Response.Listener<RingMutual>() {
			@Override
			public void onResponse(RingMutual response) {
				// A reply that is not Success, or has no Obj, leaves the list as it is.
				if (response.Success && response.Obj != null) {
					ringEntities.addAll(response.Obj);
					adapter.notifyDataSetChanged();
				}
			}
		}, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: cpNum "" or "1" opens the dialog, while "2" or null does nothing, since equals
		// on a null cpNum is false.
		if ("".equals(sortEntity.cpNum) || "1".equals(sortEntity.cpNum)) {
			RingEntity ring = adapter.getItem(position);
			// Passes the tapped ring's id, name, singer and file url, plus the category's cpNum
			// and cpZone true, and shows the dialog under the tag "cp_monthly".
			DiaFragmentCpMonthly_.builder().musicId(ring.musicId).musicName(ring.musicName).signer(ring.singer).fileUri(ring.fileUrl)
					.cpNum(sortEntity.cpNum).cpZone(true).build().show(getSupportFragmentManager(), "cp_monthly");
		}
	}
}
