/*
 * Checks that a billing result with status 1 writes one log line under the TDGA tag naming the
 * order and one under the hcr2 tag giving the billing index and order id. A result with status 0
 * writes neither. The log lines captured by ShadowLog are the only effect the tests observe.
 */
package com.talrira.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrator.billing.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingListenerTalraTorTest {

    @Test
    public void paidResultReportsChargeAndCreditsGame() {
        // The arguments are status 1, billing index 7 and order id order-9, as the expected hcr2
        // message shows.
        new BillingListenerTalraTor().onChinaBillingResult(new BillingResult(1, 7, "order-9"));

        List<ShadowLog.LogItem> charged = ShadowLog.getLogsForTag("TDGA");
        assertEquals(1, charged.size());
        assertTrue(charged.get(0).msg.contains("order-9"));
        List<ShadowLog.LogItem> credited = ShadowLog.getLogsForTag("hcr2");
        assertEquals(1, credited.size());
        assertEquals("IAP purchased: billingIndex=7, orderId=order-9", credited.get(0).msg);
    }

    @Test
    public void otherResultDoesNothing() {
        new BillingListenerTalraTor().onChinaBillingResult(new BillingResult(0, 7, "order-9"));

        assertTrue(ShadowLog.getLogsForTag("TDGA").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("hcr2").isEmpty());
    }
}
