/*
 * Tests the checks MainActivity runs at start-up. Those checks write their results into static
 * fields of GlobalEntity and ConstantsUtils, so each test first resets them to marker values and
 * then, once the checks settle, compares flags(), a single space-joined string of nine values. The
 * tests vary the server (paid, subscribed, stopped, replaced by one whose replies lack a code, or
 * unreachable without a network). They also cover refreshing the logged-in user, the update dialog
 * and SDK shutdown on destroy.
 */
package com.talterel.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.sun.net.httpserver.HttpServer;
import com.talterel.library.cmmee.managers.RingManager;
import com.talterel.ring.activity.MainActivity;
import com.talterel.ring.entity.GlobalEntity;
import com.talterel.ring.event.BaseEvent;
import com.talterel.ring.mutual.entity.LoginInfoEntity;
import com.talterel.ring.user.UserOfferUtils;
import com.talterel.ring.utils.ConstantsUtils;
import com.talterel.ring.utils.SharedPreferencesUtils;
import com.talterel.ring.utils.Utils;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class ControlorTest extends StandInTest {
	/**
	 * Types of the BaseEvents received while this test is registered on the EventBus.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Values no answer gives, so that each flag shows whether the check set it. */
	@Before
	public void unknownFlags() {
		GlobalEntity.cpQuery = GlobalEntity.cpQuery1 = GlobalEntity.isCrbtOpenCheck = true;
		GlobalEntity.crbtQuerymonth = true;
		GlobalEntity.crbtOpenCheck = GlobalEntity.userQuery = GlobalEntity.userLevel = GlobalEntity.ringDownCount = "?";
		ConstantsUtils.REQUEST_CRBT = ConstantsUtils.USER_LEVEL = "?";
	}

	/**
	 * EventBus delivers events to this method by its onEvent name while the test is registered.
	 */
	public void onEvent(BaseEvent event) {
		events.add(event.type);
	}

	static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until both the user query and the ring-back check have replaced their markers.
		idleUntil(() -> !"?".equals(GlobalEntity.userQuery) && !GlobalEntity.crbtOpenCheck.equals("?"));
		return main;
	}

	static String flags() {
		// Order: cpQuery, cpQuery1, isCrbtOpenCheck, REQUEST_CRBT, crbtOpenCheck, userQuery,
		// userLevel, USER_LEVEL, crbtQuerymonth.
		return GlobalEntity.cpQuery + " " + GlobalEntity.cpQuery1 + " " + GlobalEntity.isCrbtOpenCheck + " " + ConstantsUtils.REQUEST_CRBT + " "
				+ GlobalEntity.crbtOpenCheck + " " + GlobalEntity.userQuery + " " + GlobalEntity.userLevel + " " + ConstantsUtils.USER_LEVEL + " "
				+ GlobalEntity.crbtQuerymonth;
	}

	/** After start the flags are the platform's unpaid answers; the end closes the SDK. */
	@Test
	public void startSetsFlagsAndEndExitsSdk() throws Exception {
		ActivityController<MainActivity> main = startMain();
		// startMain does not wait for these two, so the test waits for them to turn false before
		// it reads all the flags.
		idleUntil(() -> !GlobalEntity.crbtQuerymonth && !GlobalEntity.cpQuery1);
		assertEquals("false false false 0 301001 000000 0 0 false", flags());
		// The first start stores continuous play as on.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main.get()).getBoolean(SharedPreferencesUtils.CONTINUOUS_PLAY, false));
		// The served version is not newer, so no update dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(InitCmmInterface.initCheck(main.get()));
		main.destroy();
		// Destroying the activity ends the SDK, so its init check turns false.
		assertFalse(InitCmmInterface.initCheck(main.get()));
	}

	/** Paid and subscribed to the first zone; a logged-in user gets the download count. */
	@Test
	public void paidFlagsAndDownloadCount() throws Exception {
		setPaid();
		StandInServer.subscribe(Utils.getMetaValue(SoftApplication.mContext, "miguopen_code"));
		// Waits until the statistic report is recorded before the start-up checks begin.
		RingManager.statistic(SoftApplication.mContext, "P1");
		idleUntil(() -> StandInServer.statistics().size() == 1);
		LoginInfoEntity user = new LoginInfoEntity();
		user.phone = "13800000001";
		// A logged-in user makes start-up also fetch the download count, which the wait below
		// needs to become "1".
		UserOfferUtils.getInstance().updateUserInfo(user);
		EventBus.getDefault().register(this);
		startMain();
		idleUntil(() -> "1".equals(GlobalEntity.ringDownCount) && !GlobalEntity.cpQuery1);
		EventBus.getDefault().unregister(this);
		assertEquals("true false true 1 000000 000000 1 1 true", flags());
		// Exactly one event, of type 14, is posted during start-up.
		assertEquals("[14]", events.toString());
	}

	/** A user the backend does not know keeps its own info; a known one is refreshed from it. */
	@Test
	public void loggedInUserIsRefreshed() throws Exception {
		LoginInfoEntity user = new LoginInfoEntity();
		user.phone = "13900000000";
		user.black = "1";
		UserOfferUtils.getInstance().updateUserInfo(user);
		startMain();
		// Nothing should change for an unknown user, so there is no condition to wait on; twenty
		// rounds of a 10 ms sleep and an idle give the reply time to arrive.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// stored() reloads from SharedPreferences, so this checks what was persisted, not only the
		// object in memory.
		assertEquals("13900000000 1 null", stored().phone + " " + stored().black + " " + stored().status);
		user.phone = "13800000001";
		UserOfferUtils.getInstance().updateUserInfo(user);
		startMain();
		// For the known phone, the reply sets black to "0" and status to "1".
		idleUntil(() -> "0".equals(stored().black) && "1".equals(stored().status));
	}

	static LoginInfoEntity stored() {
		// Re-creating the instance replaces the shared one for the rest of the run.
		UserOfferUtils.initInstance(SoftApplication.mContext);
		return UserOfferUtils.getInstance().getUserInfo();
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		// Raising the served versionCode one above this build's makes the update dialog appear.
		StandInServer.data().getAsJsonObject("version").addProperty("versionCode", BuildConfig.VERSION_CODE + 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://203.0.113.10:8092/tone/ringstory-3.0.6.apk", view.getDataString());
	}

	/** Platform replies with no result code: the guarded flags stay, the user and month queries record none. */
	@Test
	public void repliesWithoutCode() throws Exception {
		StandInServer.stop();
		// Listens on the port given by the http.proxyPort property, so the app's requests reach it
		// now that the StandInServer is stopped.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		busy.createContext("/", exchange -> {
			// Every reply carries resMsg but no resCode.
			byte[] reply = "<response><resMsg>系统繁忙</resMsg></response>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		busy.start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			idleUntil(() -> GlobalEntity.userQuery == null && !GlobalEntity.crbtQuerymonth);
			// Flags guarded by a code check keep their markers, while userQuery becomes null and
			// crbtQuerymonth becomes false.
			assertEquals("true true true ? ? null ? ? false", flags());
		} finally {
			busy.stop(0);
		}
	}

	@Test
	public void noNetworkSkipsTheChecks() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) SoftApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start-up checks send no requests.
		shadowOf(manager).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		// There is nothing to wait for, so fifty fixed rounds of a sleep and an idle let any stray
		// request complete before the check.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("true true true ? ? ? ? ? true", flags());
	}
}
