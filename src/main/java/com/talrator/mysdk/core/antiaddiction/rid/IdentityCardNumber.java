/*
 * A PRC resident ID number (GB 11643-1999): 17 digits, the birth date yyyyMMdd at positions 6-13,
 * and a check character computed from the 17 digits. Anything else throws IllegalArgumentException.
 */
package com.talrator.mysdk.core.antiaddiction.rid;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class IdentityCardNumber {

    private static final int ID_LENGTH = 18;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private IdentityCardNumber() {
    }

    public static void verifyIDLength(String id) {
        if (id == null || id.length() != ID_LENGTH) {
            throw new IllegalArgumentException("ID must have " + ID_LENGTH + " characters");
        }
    }

    public static IdentityCardNumber fromId(String id) {
        verifyIDLength(id);
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                throw new IllegalArgumentException("ID must start with 17 digits");
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        verifyBirthDate(id.substring(6, 14));
        if (id.charAt(17) != CHECK_CHARS.charAt(sum % 11)) {
            throw new IllegalArgumentException("Wrong check character");
        }
        return new IdentityCardNumber();
    }

    /**
     * A non-lenient calendar throws IllegalArgumentException for a day or month that does not exist.
     */
    private static void verifyBirthDate(String yyyyMMdd) {
        Calendar birth = new GregorianCalendar();
        birth.clear();
        birth.setLenient(false);
        birth.set(Integer.parseInt(yyyyMMdd.substring(0, 4)),
                Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyyMMdd.substring(6, 8)));
        if (birth.getTime().after(new GregorianCalendar().getTime())) {
            throw new IllegalArgumentException("Birth date is in the future");
        }
    }
}
