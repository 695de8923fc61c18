/*
 * Checks IdCardUtils.isValid on 18-character ID numbers, and CommonUtils.isEmail on a few
 * addresses.
 */
package com.garvetor.qbank.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardUtilsTest {

    @Test
    public void acceptsValidNumbersAndRejectsBadChecksumAreaOrDate() {
        assertTrue(IdCardUtils.isValid("11010519491231002X"));
        // A lowercase x check character is accepted, just like the uppercase one.
        assertTrue(IdCardUtils.isValid("11010519491231002x"));
        assertTrue(IdCardUtils.isValid("440304199001011233"));
        // This differs from the valid number above only in its last digit, so the checksum alone
        // rejects it.
        assertFalse(IdCardUtils.isValid("440304199001011234"));
        // Only the first two digits changed, so the area code is what fails.
        assertFalse(IdCardUtils.isValid("990304199001011233"));
        // The date part is February 30, which does not exist.
        assertFalse(IdCardUtils.isValid("440304199002301233"));
        assertFalse(IdCardUtils.isValid(""));
    }

    @Test
    public void ordinaryEmailAddressesAreEmails() {
        assertTrue(CommonUtils.isEmail("zhang.san@example.com"));
        assertTrue(CommonUtils.isEmail("lisi@mail.example.cn"));
        // A non-ASCII local part is accepted.
        assertTrue(CommonUtils.isEmail("王五@example.com"));
        // A domain without a dot is rejected, and so is a space in the local part.
        assertFalse(CommonUtils.isEmail("zhangsan@example"));
        assertFalse(CommonUtils.isEmail("zhang san@example.com"));
    }
}
