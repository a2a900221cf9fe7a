/*
 * Reads a billing mapping asset: one "customId=productCode" pair a line; blank lines and lines
 * starting with # are skipped. A missing asset gives an empty mapping.
 */
package com.talrator.mysdk.core.billing;

import android.content.Context;

import com.talrator.mysdk.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BillingIndexMappingReader {

    private static final Logger logger = Logger.getLogger(BillingIndexMappingReader.class);

    private BillingIndexMappingReader() {
    }

    /**
     * Returns a new HashMap on each call. If a key appears twice, the later line replaces the
     * earlier value, and an error partway through keeps the pairs read so far.
     */
    public static Map<String, String> readBillingMapping(Context context, String assetName) {
        Map<String, String> mapping = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first lets the blank and # checks skip lines that are only spaces or
                // that start with indented comments.
                line = line.trim();
                int separator = line.indexOf('=');
                // A line without '=' is skipped. The split is at the first '=', so "a=b=c" maps a
                // to "b=c".
                if (line.isEmpty() || line.startsWith("#") || separator < 0) {
                    continue;
                }
                // Key and value are trimmed separately: " gem100 = 001 " gives gem100 -> 001.
                mapping.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
            }
        } catch (IOException e) {
            logger.w("MySDK_Billing", "Billing mapping " + assetName + " not read: " + e);
        }
        return mapping;
    }
}
