/*
 * Checks IdentityCardNumber's rules. verifyIDLength accepts only 18 characters. fromId throws
 * IllegalArgumentException for a wrong length, an impossible birth date, a birth date that is out
 * of range, a wrong or lowercase check character, or a non-digit among the first 17.
 */
package com.talrator.mysdk.core.antiaddiction.rid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class IdentityCardNumberTest {

    @Test
    public void lengthMustBeEighteen() {
        // Passing means returning without an exception. One character short or one too many both
        // throw.
        IdentityCardNumber.verifyIDLength("11010519491231002X");
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.verifyIDLength("11010519491231002"));
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.verifyIDLength("11010519491231002X0"));
        // fromId applies the same length rule before its other checks.
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("4403041990010112"));
    }

    @Test
    public void birthDateAndCheckCharacterMustBeRight() {
        // Two numbers that pass every check: one ends in X and the other in a digit.
        assertNotNull(IdentityCardNumber.fromId("11010519491231002X"));
        assertNotNull(IdentityCardNumber.fromId("440304199001011233"));
        // right check characters, but 30 February, month 13, and a birth date in 2100
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("11010519900230001X"));
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("110105194913310021"));
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("110105210001010015"));
        // wrong check character, a lowercase x, and a letter among the 17 digits
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("440304199001011234"));
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("11010519491231002x"));
        assertThrows(IllegalArgumentException.class, () -> IdentityCardNumber.fromId("1101051949123100AX"));
    }
}
