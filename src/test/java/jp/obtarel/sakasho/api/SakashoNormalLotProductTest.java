/*
 * Checks that reading a normal lot's items puts the lot id in the path and the second argument in
 * the query as version, with no body.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoNormalLotProductTest extends ContentApiCalls {
    @Test
    public void readsTheItemsOfALot() throws Exception {
        assertEquals("GET /v1/payment/normal_lot_products/3/items?version=2 null",
                echo(a -> SakashoNormalLotProduct.getNormalLotItems(3, 2, a, a)));
    }
}
