/*
 * Robolectric tests of the DiaFragmentCpMonthly dialog, which is found by its tag "cp_monthly"
 * after a tap in SortRingActivity's ring list or after a direct show. The helpers rebuild row
 * views from the list adapter, tap rows by position and press the confirm button. Results are
 * checked through system sound settings, toasts, the download cache, the BaseEvent types collected
 * from EventBus and StandInServer's statistics. State is shared through the static GlobalEntity
 * flags, which are reset before each test, and the activity field, which must be set before
 * shown() runs.
 */
package com.talterel.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talterel.library.music.tools.MetaDataUtils;
import com.talterel.ring.activity.FriendGiveActivity;
import com.talterel.ring.activity.SortRingActivity;
import com.talterel.ring.entity.GlobalEntity;
import com.talterel.ring.entity.SettingEntity;
import com.talterel.ring.event.BaseEvent;
import com.talterel.ring.fragment.DiaFragmentCpMonthly;
import com.talterel.ring.fragment.DiaFragmentCpMonthly_;
import com.talterel.ring.mutual.entity.LoginInfoEntity;
import com.talterel.ring.mutual.entity.SortEntity;
import com.talterel.ring.ui.DrawTextView;
import com.talterel.ring.user.UserOfferUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class DiaFragmentCpMonthlyTest extends StandInTest {
	/**
	 * Event types in the order they were posted; assertions compare its toString, so order and
	 * repeats both count.
	 */
	private final List<String> events = new ArrayList<String>();
	private SortRingActivity activity;

	@Before
	public void clearFlags() {
		// These are static, so they are reset here to give each test the same starting flags
		// whatever test ran before it.
		GlobalEntity.cpQuery = false;
		GlobalEntity.cpQuery1 = false;
		GlobalEntity.crbtQuerymonth = false;
		GlobalEntity.ringDownCount = null;
		// Registering makes EventBus call onEvent for every BaseEvent posted until unregister in
		// @After removes this instance again.
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Found by EventBus through its onEvent name convention and called on the posting thread.
	 */
	public void onEvent(BaseEvent event) {
		events.add(event.type);
	}

	/** Opens the zone of cpNum ("" or "1") and taps its first ring, as the ring list does. */
	DiaFragmentCpMonthly openFromRingList(String cpNum) throws Exception {
		SortEntity zone = new SortEntity();
		// The two classId values differ only so that the two zones are separate entities; cpNum is
		// what the tests vary.
		zone.classId = cpNum.isEmpty() ? 8001 : 8002;
		zone.cpNum = cpNum;
		// setup() runs the activity through create, start and resume, so the ring list exists
		// before the tap.
		activity = Robolectric.buildActivity(SortRingActivity.class, new Intent().putExtra("ring_extra", zone)).setup().get();
		// Taps position 0 of the ring list; the dialog only appears after shown() idles the
		// looper.
		ChildFragmentCTest.ringList(activity).performItemClick(null, 0, 0);
		return shown();
	}

	DiaFragmentCpMonthly shown() {
		// Idling first runs pending fragment commits and dismissals; without it the lookup could
		// see an old state.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no fragment with this tag is attached, which the tests use to prove the dialog
		// was dismissed.
		return (DiaFragmentCpMonthly) activity.getSupportFragmentManager().findFragmentByTag("cp_monthly");
	}

	static ListView rows(DiaFragmentCpMonthly dialog) {
		// Needs the dialog to be showing, because getDialog() is read directly.
		return (ListView) dialog.getDialog().findViewById(R.id.content);
	}

	static View row(DiaFragmentCpMonthly dialog, int position) {
		ListView rows = rows(dialog);
		// Builds a new row from the adapter with no recycled view, so it reflects the adapter's
		// data at call time, for example the checks right after a tap.
		return rows.getAdapter().getView(position, null, rows);
	}

	static void tap(DiaFragmentCpMonthly dialog, int position) {
		// The row's position is passed as both position and id, so a listener reading either gets
		// the same number.
		rows(dialog).performItemClick(row(dialog, position), position, position);
	}

	static void confirm(DiaFragmentCpMonthly dialog) {
		dialog.getDialog().findViewById(R.id.btn_cmt).performClick();
	}

	/** The checkbox images of the rows, 1 for checked, 0 for unchecked. */
	static String checks(DiaFragmentCpMonthly dialog, int count) {
		String checks = "";
		for (int i = 0; i < count; i++) {
			// Robolectric records which drawable resource the image was loaded from, and that id
			// is compared here.
			int image = shadowOf(((ImageView) row(dialog, i).findViewById(R.id.imgvStu)).getDrawable()).getCreatedFromResId();
			// Any other image gives "?", so an unexpected drawable shows up in the string
			// comparison; for example, "0101" means rows 1 and 3 are checked.
			checks += image == R.drawable.bg_checkbox_checksed ? "1" : image == R.drawable.bg_checkbox_unchecked ? "0" : "?";
		}
		return checks;
	}

	static String setting(String name) {
		// Null when the setting was never written, which the tests read as "this sound type was
		// not set".
		return Settings.System.getString(SoftApplication.mContext.getContentResolver(), name);
	}

	static File cached(String fileName) {
		// SoftApplicationTest checks that readCachePath() is the app's external files directory,
		// so the files land under its Download folder.
		return new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
	}

	/** A paid ring download is fetched from the stand-in and set as the ringtone. */
	@Test
	public void paidDownloadSetsRingtone() throws Exception {
		// Must come before confirm: StandInBilling checks StandInServer.isPaid() when the order is
		// made.
		setPaid();
		final DiaFragmentCpMonthly dialog = openFromRingList("");
		tap(dialog, 1);
		confirm(dialog);
		assertTrue(SettingEntity.setting);
		idleUntil(() -> !dialog.isAdded());
		File ring = cached("晨光-苏禾.mp3");
		// A non-empty file shows that the downloaded body was written, unlike the empty file that
		// cachedDownloadIsReusedWithoutRequest creates itself.
		assertTrue(ring.length() > 0);
		assertEquals(Uri.fromFile(ring).toString(), setting(Settings.System.RINGTONE));
		assertNull(setting(Settings.System.ALARM_ALERT));
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertFalse(SettingEntity.setting);
		// Compared with "[10]" in the cached test, type 14 comes only with a download.
		assertEquals("[14, 10]", events.toString());
		// The statistic arrives later from another thread, so the test waits until exactly one is
		// recorded.
		idleUntil(() -> StandInServer.statistics().size() == 1);
		// Digits are stripped because the order counter in StandInBilling is never reset, so its
		// number depends on earlier orders in the same JVM.
		assertEquals("ORDER", StandInServer.statistics().get(0).get("payId").replaceAll("[0-9]", ""));
	}

	/** Unpaid, the zone download link (CRBT month set) ends the setting with the code's message. */
	@Test
	public void unpaidDownloadShowsTheCodesMessage() throws Exception {
		GlobalEntity.crbtQuerymonth = true;
		DiaFragmentCpMonthly dialog = openFromRingList("1");
		tap(dialog, 3);
		confirm(dialog);
		// The setting flag clears before the toast is posted, so the two waits are separate.
		idleUntil(() -> !SettingEntity.setting);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.pay_error_overdue), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getDialog().isShowing());
		// An unpaid reply carries no download URL, so no file may exist.
		assertFalse(cached("夏夜-王默.mp3").exists());
	}

	@Test
	public void cachedDownloadIsReusedWithoutRequest() throws Exception {
		File ring = cached("晨光-苏禾.mp3");
		// An empty file is enough: the file's existence, not its length, makes the dialog reuse
		// it.
		ring.getParentFile().mkdirs();
		ring.createNewFile();
		DiaFragmentCpMonthly dialog = openFromRingList("");
		tap(dialog, 2);
		confirm(dialog);
		// Checked without idling, so the setting and the toast happen synchronously inside
		// confirm.
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.fromFile(ring).toString(), setting(Settings.System.ALARM_ALERT));
		assertNull(setting(Settings.System.RINGTONE));
		assertFalse(SettingEntity.setting);
		assertEquals("[10]", events.toString());
		assertNull(shown());
	}

	/** Opening membership: unpaid gives the arrears message; paid sets the flag and the member rows. */
	@Test
	public void openingMembership() throws Exception {
		final DiaFragmentCpMonthly dialog = openFromRingList("");
		// A non-member sees five rows: the membership offer, three ring types and the contacts
		// row.
		assertEquals(5, rows(dialog).getAdapter().getCount());
		assertEquals(activity.getString(R.string.cp_open), ((TextView) row(dialog, 0).findViewById(R.id.txvRemarks)).getText().toString());
		// Confirms with the offer row still checked by default; unpaid, the billing reply code is
		// not "000000", so nothing is subscribed.
		confirm(dialog);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.cp_open_arrearage), ShadowToast.getTextOfLatestToast());
		setPaid();
		// Now paid, the order succeeds and the serviceId is subscribed on StandInServer.
		confirm(dialog);
		idleUntil(() -> !dialog.isAdded());
		assertEquals(activity.getString(R.string.cp_open_success), ShadowToast.getTextOfLatestToast());
		assertTrue(GlobalEntity.cpQuery);
		assertFalse(GlobalEntity.cpQuery1);
		DiaFragmentCpMonthly again = openFromRingList("");
		// After joining, the offer row is gone and a ring type comes first.
		assertEquals(4, rows(again).getAdapter().getCount());
		assertEquals("来电铃声", ((TextView) row(again, 0).findViewById(R.id.txvTitle)).getText().toString());
	}

	/** A member's rows toggle alone; a local file is set at once, exactly as the rows say. */
	@Test
	public void memberLocalFileFollowsTheRows() {
		GlobalEntity.cpQuery1 = true;
		activity = Robolectric.buildActivity(SortRingActivity.class, new Intent().putExtra("ring_extra", new SortEntity())).setup().get();
		// Shown directly instead of from the ring list, with a local file path and no music to
		// buy.
		DiaFragmentCpMonthly_.builder().musicId("1").musicName("本地").signer("我").fileUri("/sdcard/ring.mp3").cpNum("1").cpZone(true).build()
				.show(activity.getSupportFragmentManager(), "cp_monthly");
		DiaFragmentCpMonthly dialog = shown();
		// For a member the first row starts checked; tapping row 2 adds a check without clearing
		// row 0, because rows toggle alone.
		assertEquals("100", checks(dialog, 3));
		tap(dialog, 2);
		assertEquals("101", checks(dialog, 3));
		confirm(dialog);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The path is stored in file-URI form; rows 0 and 2 give the ringtone and notification
		// sound, and the unchecked row 1 leaves the alarm unset.
		assertEquals("file:///sdcard/ring.mp3", setting(Settings.System.RINGTONE));
		assertNull(setting(Settings.System.ALARM_ALERT));
		assertEquals("file:///sdcard/ring.mp3", setting(Settings.System.NOTIFICATION_SOUND));
	}

	/** The offer and the ring types clear each other; nothing chosen asks for a choice. */
	@Test
	public void offerAndRingTypesAreExclusive() throws Exception {
		DiaFragmentCpMonthly dialog = openFromRingList("");
		assertEquals("1000", checks(dialog, 4));
		// Trace: "1000", then tapping row 1 clears the offer to give "1100"→"0100", tapping row 3
		// gives "0101", tapping the offer clears both types to give "1000", and tapping it again
		// gives "0000".
		tap(dialog, 1);
		tap(dialog, 3);
		assertEquals("0101", checks(dialog, 4));
		tap(dialog, 0);
		assertEquals("1000", checks(dialog, 4));
		tap(dialog, 0);
		assertEquals("0000", checks(dialog, 4));
		confirm(dialog);
		// With nothing checked, confirm only shows this toast and the dialog stays open.
		assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
		// Cancel dismisses the dialog without setting anything.
		dialog.getDialog().findViewById(R.id.btn_cal).performClick();
		assertNull(shown());
	}

	@Test
	public void contactsRowOpensFriendGive() throws Exception {
		DiaFragmentCpMonthly dialog = openFromRingList("");
		tap(dialog, 4);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendGiveActivity.class.getName(), started.getComponent().getClassName());
		// -1 is only the default, so a missing extra fails the check instead of matching 0.
		assertEquals(0, started.getIntExtra("lauch_friend_extra", -1));
		assertNull(shown());
		// Starts FriendGiveActivity from the captured intent to show that it can set up with that
		// intent.
		Robolectric.buildActivity(FriendGiveActivity.class, started).setup();
	}

	/** A logged-in user with the CRBT month and under 10 downloads sees the 0 yuan price. */
	@Test
	public void crbtMonthUserSeesFreePrice() throws Exception {
		LoginInfoEntity user = new LoginInfoEntity();
		user.phone = "13800000001";
		UserOfferUtils.getInstance().updateUserInfo(user);
		GlobalEntity.crbtQuerymonth = true;
		// The count is a string; "9" is below the threshold that the later "10" crosses.
		GlobalEntity.ringDownCount = "9";
		View row = row(openFromRingList(""), 1);
		DrawTextView old = (DrawTextView) row.findViewById(R.id.txvRemarks1);
		assertEquals("2元/首", old.getText().toString());
		// The old price must be drawn struck through, not just shown.
		assertTrue((old.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(" 0元/首,来电时你听到的铃声", ((TextView) row.findViewById(R.id.txvRemarks)).getText().toString());
		GlobalEntity.ringDownCount = "10";
		// No reopen is needed: the row is rebuilt, and at that moment it reads ringDownCount as
		// "10" and shows the normal price.
		assertEquals("设置铃声2元/首,来电时你听到的铃声", ((TextView) row(shown(), 1).findViewById(R.id.txvRemarks)).getText().toString());
	}
}
