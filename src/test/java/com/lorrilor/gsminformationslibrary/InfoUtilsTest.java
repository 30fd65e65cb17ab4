package com.lorrilor.gsminformationslibrary;

import org.junit.Test;

import static org.junit.Assert.*;

public class InfoUtilsTest {

    @Test
    public void roundIsHalfUpOnTheExactBinaryValue() {
        // 2.675 is stored as 2.67499999..., so it rounds down; 0.125f is exact and rounds up.
        assertEquals(2.67, InfoUtils.round(2.675, 2), 0.0);
        assertEquals(0.13f, InfoUtils.round(0.125f, 2), 0f);
    }

    @Test
    public void negativeScaleIsRejected() {
        try {
            InfoUtils.round(1.5, -1);
            fail("double");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            InfoUtils.round(1.5f, -1);
            fail("float");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
