/*
 * Drives MainActivity's category grid and SortRingActivity's ring list through Robolectric against
 * the data the StandInServer serves. The tests cover the normal load, changed manifest meta-data,
 * network failure, empty data, and the path from a zone category to the set-ring dialog.
 * loadedGrid and ringList idle the main looper until their adapters hold items, so each test reads
 * settled views. names maps the grid's items to their className values for one-line comparisons.
 */
package com.talterel.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talterel.ring.activity.MainActivity;
import com.talterel.ring.activity.SortRingActivity;
import com.talterel.ring.fragment.DiaFragmentCpMonthly;
import com.talterel.ring.mutual.entity.SortEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class ChildFragmentCTest extends StandInTest {

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		// Reads the adapter, not the views, so items that are not laid out still count.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((SortEntity) grid.getAdapter().getItem(i)).className);
		}
		return names;
	}

	static GridView loadedGrid(MainActivity activity) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.grid);
		// Both checks are needed: the adapter may be null before the first load, and getCount is
		// read only once it exists.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** The start command: the app starts, the category tab loads and its names are printed. */
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = loadedGrid(activity);
		TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.txvTitle);
		// Prints the title and names so that running this test alone shows what the first screen
		// loaded.
		System.out.println(title.getText() + ": " + names(grid));
		assertEquals("分类", title.getText().toString());
		assertEquals("[铃音专区, 振铃专区, 流行金曲, 搞笑铃声]", names(grid).toString());
		SortEntity zone = (SortEntity) grid.getAdapter().getItem(0);
		assertEquals(8001, zone.classId);
		assertEquals("", zone.cpNum);
		// The two zone categories differ in cpNum, which zoneCategoryOpensRingsAndRingOpensDialog
		// later finds in the dialog's arguments.
		assertEquals("1", ((SortEntity) grid.getAdapter().getItem(1)).cpNum);
		// The icons come from the stand-in through the image cache, which keeps them as files.
		final File images = new File(activity.getCacheDir(), "images");
		idleUntil(() -> images.list().length == 3);
	}

	@Test
	public void withoutZoneSettingsTheFirstIsClassicSongs() throws Exception {
		Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		// Removing both zone ids from the package's meta-data before start makes the grid show
		// other categories in the first two places.
		metaData.remove("cp_list_id");
		metaData.remove("cp_list_id1");
		GridView grid = loadedGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("[经典老歌, 最新铃声, 流行金曲, 搞笑铃声]", names(grid).toString());
		SortEntity first = (SortEntity) grid.getAdapter().getItem(0);
		assertEquals(6, first.classId);
		assertEquals("-1", first.cpNum);
	}

	@Test
	public void networkErrorShowsItsImageAndRetriesOnTap() throws Exception {
		// Stopping the server before start makes the first load fail.
		StandInServer.stop();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView emptyText = (TextView) activity.findViewById(R.id.emptyText);
		idleUntil(() -> emptyText.getText().length() > 0);
		assertEquals(activity.getString(R.string.faild_no_network), emptyText.getText().toString());
		assertEquals(R.drawable.ic_wifi_error, shadowOf(((ImageView) activity.findViewById(R.id.emptyImage)).getDrawable()).getCreatedFromResId());
		StandInServer.start();
		// Tapping the empty view retries: the progress view shows at once and is hidden again
		// after the grid fills.
		activity.findViewById(R.id.empty).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressContainer).getVisibility());
		assertEquals(4, loadedGrid(activity).getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.progressContainer).getVisibility());
	}

	@Test
	public void noDataShowsItsImage() throws Exception {
		// Replacing categories with an empty array makes the load succeed with no items, which
		// shows the no-data state instead of the network-error one.
		StandInServer.data().add("categories", new JsonArray());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView emptyText = (TextView) activity.findViewById(R.id.emptyText);
		idleUntil(() -> emptyText.getText().length() > 0);
		assertEquals(activity.getString(R.string.faild_no_data), emptyText.getText().toString());
		assertEquals(R.drawable.ic_faild_no_data, shadowOf(((ImageView) activity.findViewById(R.id.emptyImage)).getDrawable()).getCreatedFromResId());
	}

	/** With a single category only the first zone is made. */
	@Test
	public void singleCategoryBecomesTheFirstZone() throws Exception {
		JsonArray one = new JsonArray();
		// Keeps only the first category in the served data.
		one.add(StandInServer.data().getAsJsonArray("categories").get(0));
		StandInServer.data().add("categories", one);
		assertEquals("[铃音专区]", names(loadedGrid(Robolectric.buildActivity(MainActivity.class).setup().get())).toString());
	}

	/** A zone category opens its ring list, and a ring there the set-ring dialog. */
	@Test
	public void zoneCategoryOpensRingsAndRingOpensDialog() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = loadedGrid(main);
		// Position 1 is the second zone, whose cpNum is "1".
		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SortRingActivity.class.getName(), started.getComponent().getClassName());
		// The intent goes through a Parcel and back so that the SortEntity extra is really
		// serialized, as between activities on a device; setExtrasClassLoader lets that extra be
		// read out again.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent parcelled = Intent.CREATOR.createFromParcel(parcel);
		parcelled.setExtrasClassLoader(SortEntity.class.getClassLoader());
		final ListView list = ringList(Robolectric.buildActivity(SortRingActivity.class, parcelled).setup().get());
		assertEquals("夏夜-王默", list.getAdapter().getItem(0).toString());
		list.performItemClick(null, 0, 0);
		// The list's context is the SortRingActivity that hosts the dialog.
		SortRingActivity rings = (SortRingActivity) list.getContext();
		// Idling runs the pending fragment transaction so that the dialog can be found by its tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DiaFragmentCpMonthly dialog = (DiaFragmentCpMonthly) rings.getSupportFragmentManager().findFragmentByTag("cp_monthly");
		Bundle args = dialog.getArguments();
		// One joined assertion checks music id, name, singer (under the key signer), file URL,
		// cpNum and the zone flag.
		assertEquals("800201|夏夜|王默|http://203.0.113.10:8092/tone/ring/800201.mp3|1|true", args.getString("musicId") + "|" + args.getString("musicName") + "|"
				+ args.getString("signer") + "|" + args.getString("fileUri") + "|" + args.getString("cpNum") + "|" + args.getBoolean("cpZone"));
		assertTrue(dialog.getDialog().isShowing());
	}

	/** Outside a zone a tap on a ring opens nothing. */
	@Test
	public void ringOutsideZoneOpensNoDialog() throws Exception {
		// A category built by hand, with no cpNum and class id 3, is passed under the ring_extra
		// key.
		SortEntity category = new SortEntity();
		category.classId = 3;
		category.className = "流行金曲";
		SortRingActivity rings = Robolectric.buildActivity(SortRingActivity.class, new Intent().putExtra("ring_extra", category)).setup().get();
		ringList(rings).performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No fragment under the cp_monthly tag means no dialog was added.
		assertNull(rings.getSupportFragmentManager().findFragmentByTag("cp_monthly"));
	}

	/** The ring list of the screen, once loaded. */
	static ListView ringList(SortRingActivity activity) throws Exception {
		// The list has no id, so it is taken as the first child of the content view.
		final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}
}
