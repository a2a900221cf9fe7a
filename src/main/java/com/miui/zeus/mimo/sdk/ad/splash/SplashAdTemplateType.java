/*
 * Maps each splash-ad template kind to the template ids the ad info may carry, a blur flag and a
 * factory for its view. Lookups read the template type from a BaseAdInfo and scan every constant's
 * id list in declaration order, matching by exact string equality. Each constant accepts a base id
 * and the same id with a "_3x2" suffix. typeOf falls back to TEMPLATE_A_1 whenever nothing
 * matches, while isNewStyle reports whether any match exists.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA1View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA2View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateA3View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateB1View;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashTemplateB2View;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.u0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SplashAdTemplateType {
    /**
     * Accepts "screenPictureA1" and "screenPictureA1_3x2", and is also what typeOf returns for
     * null, empty or unknown types.
     */
    TEMPLATE_A_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String defaultTemplateId = "screenPictureA1";
            return new ArrayList<>(Arrays.asList(defaultTemplateId, defaultTemplateId + "_3x2"));
        }

        @Override
        public u0 newTemplateView(ViewGroup adContainer) {
            return SplashTemplateA1View.a(adContainer);
        }
    },
    TEMPLATE_A_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String templateIdA2 = "screenPictureA2";
            return new ArrayList<>(Arrays.asList(templateIdA2, templateIdA2 + "_3x2"));
        }

        @Override
        public u0 newTemplateView(ViewGroup adContainer) {
            return SplashTemplateA2View.a(adContainer);
        }
    },
    TEMPLATE_A_3 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String templateIdA3 = "screenPictureA3";
            return new ArrayList<>(Arrays.asList(templateIdA3, templateIdA3 + "_3x2"));
        }

        @Override
        public boolean isNeedBlur() {
            return true;
        }

        @Override
        public u0 newTemplateView(ViewGroup adContainer) {
            return SplashTemplateA3View.a(adContainer);
        }
    },
    TEMPLATE_B_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String templateIdB1 = "screenPictureB1";
            return new ArrayList<>(Arrays.asList(templateIdB1, templateIdB1 + "_3x2"));
        }

        @Override
        public boolean isNeedBlur() {
            return true;
        }

        @Override
        public u0 newTemplateView(ViewGroup adContainer) {
            return SplashTemplateB1View.a(adContainer);
        }
    },
    TEMPLATE_B_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            String templateIdB2 = "screenPictureB2";
            return new ArrayList<>(Arrays.asList(templateIdB2, templateIdB2 + "_3x2"));
        }

        @Override
        public boolean isNeedBlur() {
            return true;
        }

        @Override
        public u0 newTemplateView(ViewGroup adContainer) {
            return SplashTemplateB2View.a(adContainer);
        }
    };

    /**
     * Every override builds a fresh mutable list on each call, so a caller that edits the result
     * changes nothing for later lookups.
     */
    public abstract List<String> getSupportTemplateTypes();

    /**
     * Defaults to false; only TEMPLATE_A_3, TEMPLATE_B_1 and TEMPLATE_B_2 override it to return
     * true.
     */
    public boolean isNeedBlur() {
        return false;
    }

    /**
     * Each constant passes the container to its own view class, so the kind chosen by typeOf
     * decides which view class is used.
     */
    public abstract u0 newTemplateView(ViewGroup adContainer);

    /**
     * Returns true only when the ad's template type equals one of the ten listed ids. Null ad info
     * or an empty type gives false, and matching is case-sensitive.
     */
    public static boolean isNewStyle(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String type = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // The ids are distinct across constants, so at most one constant can match and the scan
        // order does not change the result.
        for (SplashAdTemplateType templateType : values()) {
            for (String supportTemplateId : templateType.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportTemplateId, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides by the suffix: "screenPictureB1_3x2" gives true and "screenPictureB1" gives false.
     * Null ad info, an empty type or an id that no constant lists also give false.
     */
    public static boolean isNewStyle3x2(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String type = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return isNewStyle(baseAdInfo) && type.endsWith("_3x2");
    }

    /**
     * Runs the same scan as isNewStyle but returns the owning constant, so "screenPictureA3_3x2"
     * yields TEMPLATE_A_3. Null ad info, an empty type or an unmatched id all yield TEMPLATE_A_1,
     * so this never returns null.
     */
    public static SplashAdTemplateType typeOf(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return TEMPLATE_A_1;
        }
        String type = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(type)) {
            return TEMPLATE_A_1;
        }
        for (SplashAdTemplateType templateType : values()) {
            for (String supportTemplateId : templateType.getSupportTemplateTypes()) {
                if (TextUtils.equals(supportTemplateId, type)) {
                    return templateType;
                }
            }
        }
        return TEMPLATE_A_1;
    }
}
