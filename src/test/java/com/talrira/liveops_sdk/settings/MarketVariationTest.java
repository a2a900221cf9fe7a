/*
 * Checks how derivePlatformName maps market variation codes to platform names: TalraTor and a code
 * without a constant get the very String instance used for Google Play, while the six listed codes
 * each get a different non-empty name.
 */
package com.talrira.liveops_sdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MarketVariationTest {

    @Test
    public void marketVariationsNameTheirPlatforms() {
        String google = MarketVariation.derivePlatformName(MarketVariation.MV_GOOGLE_PLAY);
        // TalraTor and codes without a constant share Google Play's name
        assertSame(google, MarketVariation.derivePlatformName(MarketVariation.MV_TALRATOR));
        // assertSame checks identity, so code 3 must fall back to the same name object and not
        // merely an equal copy.
        assertSame(google, MarketVariation.derivePlatformName(3));

        Set<String> names = new HashSet<>();
        for (int variation : new int[]{0, 1, 2, 6, 8, 9}) {
            String name = MarketVariation.derivePlatformName(variation);
            assertNotEquals("", name);
            names.add(name);
        }
        // Six codes give six names, so no two of the listed codes share one.
        assertEquals(6, names.size());
    }
}
