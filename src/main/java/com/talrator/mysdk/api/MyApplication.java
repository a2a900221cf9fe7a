/*
 * Exposes SdkApplication under the api package, adding only a static Z.a() call.
 */
package com.talrator.mysdk.api;

import com.talrator.mysdk.core.app.SdkApplication;

import wevpkhq.Z;

public class MyApplication extends SdkApplication {
    static {
        Z.a();
    }
}
