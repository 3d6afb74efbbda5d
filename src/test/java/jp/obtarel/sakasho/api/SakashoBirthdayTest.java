/*
 * Checks the age-zone read, the age-matching query with ages joined by commas, and the birthday
 * write that sends year and month as JSON numbers.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoBirthdayTest extends ContentApiCalls {
    @Test
    public void readsAgeZoneJudgesAgesAndSetsBirthday() throws Exception {
        assertEquals("GET /v1/players/@me/birthday/age_zone null", echo(a -> SakashoBirthday.getAgeZone(a, a)));
        assertEquals("GET /v1/players/@me/birthday/age_matching?ages=12,15 null",
                echo(a -> SakashoBirthday.judgeAgeMatching(new int[] {12, 15}, a, a)));
        assertEquals("POST /v1/players/@me/birthday {'year_of_birth':2000,'month_of_birth':5}",
                echo(a -> SakashoBirthday.setBirthday(2000, 5, a, a)));
    }
}
