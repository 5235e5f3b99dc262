/*
 * Checks calculateDiffernce against a fixed now. Ages up to 5 minutes read "Just Now", and ages
 * under a day read in hours and minutes, with a zero minute part dropped. From a full day on, the
 * published date string passed in comes back unchanged.
 */
package com.fenbenix.muhammad.aasman;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilityTest {

    private final Date now = new Date(1700000000000L);

    private String age(long minutes) {
        // Sets the published time that many minutes before now, so age(63) is 63 minutes earlier
        // and reads "1 hr 3 min ago".
        return new DateUtility().calculateDiffernce(now, new Date(now.getTime() - minutes * 60 * 1000), "2023-11-13 22:13:20");
    }

    @Test
    public void writesAgesInMinutesHoursOrThePublishedDate() {
        assertEquals("Just Now", age(0));
        assertEquals("Just Now", age(5));
        assertEquals("6 min ago", age(6));
        assertEquals("1 hr 3 min ago", age(63));
        assertEquals("2 hr ago", age(120));
        assertEquals("23 hr 59 min ago", age(24 * 60 - 1));
        assertEquals("2023-11-13 22:13:20", age(24 * 60));
    }
}
