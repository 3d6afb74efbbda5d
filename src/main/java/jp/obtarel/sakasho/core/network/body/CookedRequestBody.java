/*
 * Wraps a JSON request string as an HTTP body. The constructor turns the string into bytes and
 * keeps a Base64 copy of them. Each getEntity call passes those bytes through a native routine
 * from the "sakasho" library, which is loaded once when the class initializes.
 */
package jp.obtarel.sakasho.core.network.body;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import unnamed.ByteUtils;
import unnamed.EncodingUtils;
import unnamed.RequestBody;

/**
 * sakashoコアのjniコードを用いたRequestBody
 */
public class CookedRequestBody implements RequestBody {

  private static final String TAG = CookedRequestBody.class.getSimpleName();

  static {
    try {
      System.loadLibrary("sakasho");
    } catch (final UnsatisfiedLinkError e) {
      SakashoSystem.getLogger();
    }
  }

  private byte[] rawBytes;

  private String encodedData;

  /**
   * @param jsonStr リクエストに用いるjsonオブジェクトの文字列
   */
  public CookedRequestBody(final String jsonStr) {
    SakashoSystem.getLogger();

    new StringBuilder("CookedRequestBody:rawData=").append(jsonStr);
    rawBytes = ByteUtils.stringToBytes(jsonStr);
    // This encodes the raw bytes, not the cooked ones, so getEncodedData never matches what
    // getEntity sends.
    encodedData = EncodingUtils.base64Encode(rawBytes);
  }

  @Override
  public final String getContentType() {
    return "application/octet-stream";
  }

  @Override
  public final HttpEntity getEntity() {
    // The bytes are cooked again on every call; nothing is cached.
    return new ByteArrayEntity(cookRequest(rawBytes));
  }

  @Override
  public final String getEncodedData() {
    return encodedData;
  }

  /**
   * cookedデータを返す
   * 
   * @param data 変換対象の文字列のバイト列
   * @return 文字列をcookしたバイト列
   */
  private native byte[] cookRequest(byte[] data);
}
