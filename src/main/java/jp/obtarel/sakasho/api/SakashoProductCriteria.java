package jp.obtarel.sakasho.api;

/**
 * Filter passed to SakashoPayment.getProducts. Fields are public and filled by the caller.
 * currencyId 0 means none was given (BAD_REQUEST); a null label sends no label; masterGroupName is
 * used only with productType 3 (SakashoPayment.ProductType.RIGHT).
 */
public class SakashoProductCriteria {
  public int currencyId;
  public Integer label;
  public int productType;
  public String masterGroupName;

  public SakashoProductCriteria() {
  }

  public int getCurrencyId() {
    return currencyId;
  }

  public Integer getLabel() {
    return label;
  }

  public int getProductType() {
    return productType;
  }

  public String getMasterGroupName() {
    return masterGroupName;
  }
}
