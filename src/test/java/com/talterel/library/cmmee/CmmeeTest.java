/*
 * Exercises CpManager and RingManager against the StandInServer: membership query, open and
 * cancel, ring download links and statistics, plus CmResult's XML parsing. into turns a callback
 * into a write to one AtomicReference, and answer waits for that write. Each call is therefore
 * followed by answer before the next call reuses the same reference.
 */
package com.talterel.library.cmmee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talterel.library.cmmee.data.CmResult;
import com.talterel.library.cmmee.data.CmRingDownloadResult;
import com.talterel.library.cmmee.managers.CpManager;
import com.talterel.library.cmmee.managers.RingManager;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.ring.StandInTest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class CmmeeTest extends StandInTest {
	private final Context context = RuntimeEnvironment.getApplication();

	static <T> T answer(AtomicReference<T> reply) throws Exception {
		idleUntil(() -> reply.get() != null);
		// getAndSet(null) empties the reference, so the next answer waits for a fresh reply
		// instead of returning this one again.
		return reply.getAndSet(null);
	}

	static <T> CmmCallBack<T> into(final AtomicReference<T> reply) {
		return new CmmCallBack<T>() {
			@Override
			public void cmmCallBack(T callbackObj) {
				reply.set(callbackObj);
			}
		};
	}

	/** Query, open (cancelled, unpaid, paid), query again, cancel, query once more. */
	@Test
	public void membershipLifecycle() throws Exception {
		AtomicReference<CmResult> reply = new AtomicReference<CmResult>();
		CpManager.cpQuery(context, "600927001", into(reply));
		// Before any open, the query gives the same code that it gives again once the membership
		// is cancelled.
		assertEquals("301001", answer(reply).getResCode());
		CpManager.cpOpen(context, "", "0", into(reply));
		// An empty service id gives -1, the code the cancelled download results carry in
		// ringDownloadLink.
		assertEquals("-1", answer(reply).getResCode());
		CpManager.cpOpen(context, "600927001", "0", into(reply));
		// While unpaid, an open with a valid id is refused with its own code.
		assertEquals("3003", answer(reply).getResCode());
		setPaid();
		CpManager.cpOpen(context, "600927001", "0", into(reply));
		CmResult opened = answer(reply);
		assertEquals("000000", opened.getResCode());
		// Removing the digits leaves ORDER, so the pay id is ORDER followed by digits, whatever
		// they are.
		assertEquals("ORDER", opened.getPayId().replaceAll("[0-9]", ""));
		CpManager.cpQuery(context, "600927001", into(reply));
		assertEquals("000000", answer(reply).getResCode());
		// Opening one service id leaves another unopened.
		CpManager.cpQuery(context, "600927002", into(reply));
		assertEquals("301001", answer(reply).getResCode());
		CpManager.cpCancel(context, "600927001", into(reply));
		assertEquals("000000", answer(reply).getResCode());
		CpManager.cpQuery(context, "600927001", into(reply));
		assertEquals("301001", answer(reply).getResCode());
	}

	@Test
	public void replyXmlIsRead() {
		CmResult result = CmResult.xmlToObject("<?xml version=\"1.0\"?><response><resCode>000000</resCode><resMsg>成功</resMsg><payId>P9</payId></response>");
		assertEquals("000000 成功 P9", result.getResCode() + " " + result.getResMsg() + " " + result.getPayId());
		// Null input and non-XML input both give a result with a null code, not an exception.
		assertNull(CmResult.xmlToObject(null).getResCode());
		assertNull(CmResult.xmlToObject("503 Service Unavailable").getResCode());
	}

	/** A null reply is a user cancel; unpaid carries no URL; paid carries one built from the music id. */
	@Test
	public void ringDownloadLink() throws Exception {
		AtomicReference<CmRingDownloadResult> reply = new AtomicReference<CmRingDownloadResult>();
		RingManager.ringDownlink(context, "", "0", into(reply));
		CmRingDownloadResult cancelled = answer(reply);
		// The trailing space shows that the pay id is an empty string.
		assertEquals("-1 用户取消 ", cancelled.getResCode() + " " + cancelled.getResMsg() + " " + cancelled.getPayId());
		CpManager.cpRingDownlink(context, "600927001", "", "0", into(reply));
		cancelled = answer(reply);
		assertEquals("-1 用户取消 ", cancelled.getResCode() + " " + cancelled.getResMsg() + " " + cancelled.getPayId());
		RingManager.ringDownlink(context, "600601", "0", into(reply));
		CmRingDownloadResult unpaid = answer(reply);
		assertEquals("302003", unpaid.getResCode());
		assertNull(unpaid.getDownUrl());
		setPaid();
		RingManager.ringDownlink(context, "600601", "0", into(reply));
		// After payment, the link is the platform URL followed by ring/, the music id and .mp3.
		assertEquals(StandInServer.PLATFORM_URL + "ring/600601.mp3", answer(reply).getDownUrl());
		// The CP variant builds the link from the music id, not from the service id.
		CpManager.cpRingDownlink(context, "600927001", "800101", "0", into(reply));
		assertEquals(StandInServer.PLATFORM_URL + "ring/800101.mp3", answer(reply).getDownUrl());
	}

	@Test
	public void statisticReachesTheStatisticsServer() throws Exception {
		RingManager.statistic(context, "P7");
		// Waits until the server has recorded exactly one report.
		idleUntil(() -> StandInServer.statistics().size() == 1);
		assertEquals("P7 000000", StandInServer.statistics().get(0).get("payId") + " " + StandInServer.statistics().get(0).get("excode"));
	}
}
