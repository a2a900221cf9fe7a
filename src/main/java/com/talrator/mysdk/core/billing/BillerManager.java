/*
 * Holds the billers that the billing plug-ins register at start, each under its name.
 */
package com.talrator.mysdk.core.billing;

import java.util.HashMap;
import java.util.Map;

public enum BillerManager {
    INSTANCE;

    private final Map<String, Biller> billers = new HashMap<>();

    public void registerBiller(Biller biller) {
        billers.put(biller.getBillerName(), biller);
    }

    public Biller getBiller(String billerName) {
        return billers.get(billerName);
    }
}
