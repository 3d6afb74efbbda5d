/*
 * Checks the query strings the two announcement reads build. Visibilities are joined with commas;
 * paging and the optional category are added, and null filters are left out.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoAnnouncementTest extends ContentApiCalls {
    @Test
    public void readsCategoriesAndAnnouncements() throws Exception {
        assertEquals("GET /v1/announcements/categories?visibilities=a,b&visible_external=x null",
                echo(a -> SakashoAnnouncement.getAnnouncementCategories(new String[] {"a", "b"}, "x", a, a)));
        assertEquals("GET /v1/announcements?page=2&ipp=20&with_body=true&category=c null",
                echo(a -> SakashoAnnouncement.getAnnouncements(true, null, "c", null, 2, "20", a, a)));
    }
}
