/*
 * Checks the opinion calls: categories are read with a bare GET, and a post sends the message and
 * the category id as a JSON body.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoOpinionTest extends SentRequests {
    @Test
    public void getsCategoriesAndPostsAnOpinion() throws Exception {
        assertEquals("GET /v1/opinion/categories", sent(call(a -> SakashoOpinion.getOpinionCategories(a, a))));
        // The category id comes first among the arguments but after message in the body.
        assertEquals("POST /v1/opinion/messages {'message':'hello','category_id':3}",
                sent(call(a -> SakashoOpinion.postOpinion(3, "hello", a, a))));
    }
}
