package com.talterel.ring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Base of the tests: the stand-in server runs on the proxy port, back at its data file and unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	@Before
	public void startStandIn() throws Exception {
		StandInServer.reset();
		StandInServer.start();
	}

	/** Lets the work a test started (requests, checks, downloads) end inside it: 100 ms with nothing delivered. */
	@After
	public void letStartedWorkEnd() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
			Thread.sleep(10);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sets the stand-in's billing and platform paid; the stand-in has no setter, only the tests can. */
	public static void setPaid() throws ReflectiveOperationException {
		Field paid = StandInServer.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.setBoolean(null, true);
	}

	/** Runs the main looper until the condition holds, while other threads deliver to it. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
