package jp.obtarel.sakasho.api;

/**
 * Filter passed to SakashoInventory.getInventories. Fields are public and filled by the caller.
 * A non-empty types wins over type; type ALL (-1, the default) sends no type filter. onlyUnreceived
 * starts true, which sends no flag; false sends only_unreceived=false.
 */
public class SakashoInventoryCriteria {
  public boolean onlyUnreceived = true;
  public int type = SakashoInventory.InventoryType.ALL;
  public int[] types;

  public SakashoInventoryCriteria() {
  }

  public boolean getOnlyUnreceived() {
    return onlyUnreceived;
  }

  public int getType() {
    return type;
  }

  public int[] getTypes() {
    return types;
  }
}
