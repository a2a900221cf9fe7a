/*
 * A validated player: the login vendor and the real-name age.
 */
package com.talrator.common.antiaddiction;

/**
 * Fields are final and the constructor is private, so a UserData is made only through
 * Builder.build and never changes afterwards.
 */
public class UserData {

    private final String vendor;
    private final int age;

    private UserData(Builder builder) {
        this.vendor = builder.vendor;
        this.age = builder.age;
    }

    public String getVendor() {
        return vendor;
    }

    public int getAge() {
        return age;
    }

    public static class Builder {
        private final String vendor;
        private final int age;

        /**
         * Vendor and age are kept as given, with no null or range check; each build call makes a
         * new UserData from the same two values.
         */
        public Builder(String vendor, int age) {
            this.vendor = vendor;
            this.age = age;
        }

        public UserData build() {
            return new UserData(this);
        }
    }
}
