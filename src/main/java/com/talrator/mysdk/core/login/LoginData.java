/*
 * A finished login: the auth token, the vendor's payload for validation, the vendor's name and,
 * once validation tells it, the player's data.
 */
package com.talrator.mysdk.core.login;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Token, payload and vendor name are fixed when the object is built. Only userData changes: it is
 * set after validation and is null until then.
 */
public class LoginData {

    private final String authToken;
    private final JSONObject vendorPayloadJson;
    private final String vendorName;
    private UserData userData;

    /**
     * userData is not taken from the builder, so every new LoginData starts without it.
     */
    private LoginData(Builder builder) {
        this.authToken = builder.authToken;
        this.vendorPayloadJson = builder.vendorPayloadJson;
        this.vendorName = builder.vendorName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public JSONObject getVendorPayloadJson() {
        return vendorPayloadJson;
    }

    public String getVendorName() {
        return vendorName;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Replaces any earlier value; passing null clears it.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Prints every field, the auth token included, for example LoginData{authToken='t',
     * vendorPayloadJson=null, vendorName='v', userData=UserData{age=18}}.
     */
    @Override
    @NonNull
    public String toString() {
        return "LoginData{authToken='" + authToken + "', vendorPayloadJson=" + vendorPayloadJson
                + ", vendorName='" + vendorName + "', userData=" + userData + '}';
    }

    /**
     * Each with-method is optional and returns the builder, so calls can be chained. A field that
     * is never set stays null in the built LoginData.
     */
    public static class Builder {
        private String authToken;
        private JSONObject vendorPayloadJson;
        private String vendorName;

        public Builder withAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder withVendorPayloadJson(JSONObject vendorPayloadJson) {
            this.vendorPayloadJson = vendorPayloadJson;
            return this;
        }

        public Builder withVendorName(String vendorName) {
            this.vendorName = vendorName;
            return this;
        }

        /**
         * Each call makes a new LoginData from the builder's current values; later with-calls
         * don't change one that is already built.
         */
        public LoginData build() {
            return new LoginData(this);
        }
    }
}
