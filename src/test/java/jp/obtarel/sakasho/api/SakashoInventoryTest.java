/*
 * Checks inventory query building through SakashoPaymentTest.call, which returns the answered
 * request as JSON. It covers the criteria query, the joined id path and the HTTP method used to
 * receive currency.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import testing.SdkTest;

public class SakashoInventoryTest extends SdkTest {
    @Test
    public void listsReadsAndReceivesInventories() throws Exception {
        SakashoInventoryCriteria criteria = new SakashoInventoryCriteria();
        criteria.onlyUnreceived = false;
        // The two type constants are joined with commas into the type parameter, which the
        // assertion expects to read "100,105".
        criteria.types = new int[] {SakashoInventory.InventoryType.PURCHASED, SakashoInventory.InventoryType.GIVEN_AS_LOGIN_BONUS};
        JSONObject query = SakashoPaymentTest.call(a -> SakashoInventory.getInventories(0, 10, criteria, a, a)).json().getJSONObject("query");
        assertEquals("100,105", query.getString("type"));
        // onlyUnreceived=false is sent explicitly as "false" rather than left out.
        assertEquals("false", query.getString("only_unreceived"));
        long[] ids = {1L, 2L};
        // Long ids are joined with commas into the path. The same ids array is reused for the
        // receive call, which must use PUT.
        assertEquals("/v1/inventories/1,2", SakashoPaymentTest.call(a -> SakashoInventory.getInventoryRecords(ids, a, a)).json().getString("path"));
        assertEquals("PUT", SakashoPaymentTest.call(a -> SakashoInventory.receiveVirtualCurrencyFromInventory(ids, a, a)).json().getString("method"));
    }
}
