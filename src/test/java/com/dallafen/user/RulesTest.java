/*
 * Checks the app's formatting and ordering rules through static helpers in DataUtils, TimeUtils
 * and VersionUtils: two-decimal money strings, masked and normalised phone numbers, planned
 * delivery times by distance, and numeric version comparison.
 */
package com.dallafen.user;

import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.TimeUtils;
import com.dallafen.user.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: money and phone formats, delivery time plans, version order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void moneyAndPhoneFormats() {
        assertEquals("0.50", DataUtils.format2Decimals("0.5"));
        // The literal text "null" is treated as no amount and formats as 0.00 rather than failing.
        assertEquals("0.00", DataUtils.format2Decimals("null"));
        // 0.46 becomes 0.5, so the one-decimal variant rounds rather than cuts off.
        assertEquals("0.5", DataUtils.format2DecimalsWithOne("0.46"));
        assertEquals("139****5678", DataUtils.hideMobilePhone4("13912345678"));
        assertEquals("13912345678", DataUtils.formatPhoneNum("+86 139-1234-5678"));
    }

    @Test
    public void deliveryPlanGrowsByStartedBlocksOfFiveKilometres() {
        long minute = 60 * 1000;
        assertEquals(45 * minute, TimeUtils.getPlanTime(2.9));
        // Exactly 5 km already moves the plan from 45 to 60 minutes, so a distance on a boundary
        // counts toward the next step.
        assertEquals(60 * minute, TimeUtils.getPlanTime(5));
        assertEquals(90 * minute, TimeUtils.getPlanTime(10));
        assertEquals(120 * minute, TimeUtils.getPlanTime(12));
    }

    @Test
    public void versionsCompareByNumberNotText() {
        // 1.10 beats 1.9 because parts compare as numbers (10 > 9); plain string order would give
        // the opposite.
        assertTrue(VersionUtils.compareVersion("1.10", "1.9"));
        assertTrue(VersionUtils.compareVersion("1.0.1", "1.0"));
        // Equal versions give false, so true means strictly newer; an extra trailing part, as in
        // 1.0.1 against 1.0, counts as newer.
        assertFalse(VersionUtils.compareVersion("1.0", "1.0"));
        assertFalse(VersionUtils.compareVersion("1.0", "1.0.1"));
    }
}
