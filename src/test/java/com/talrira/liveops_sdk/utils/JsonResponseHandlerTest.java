/*
 * Checks that JsonResponseHandler, given either a JSON object without any of its expected sections
 * or text that is not JSON at all, produces a result container with every part unset: null objects
 * and a server time of 0.
 */
package com.talrira.liveops_sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseHandlerTest {

    @Test
    public void aResponseWithoutItsSectionsOrNotJsonLeavesEveryPartUnset() {
        // The same checks run for well-formed JSON lacking the sections and for text that cannot
        // be parsed.
        for (String response : new String[]{"{\"items\":[]}", "not json"}) {
            IResultContainer result = new JsonResponseHandler(response).getResultContainer();

            assertNull(result.getApplicationInfo());
            assertNull(result.getSettings());
            assertNull(result.getPromotions());
            assertEquals(0, result.getServerTime());
            assertNull(result.getNewsCollection());
        }
    }
}
