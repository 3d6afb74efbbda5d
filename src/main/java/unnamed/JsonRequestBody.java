package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Request body encoded to UTF-8 once, at construction. getContentType reports it as
 * application/json.
 */
public class JsonRequestBody implements RequestPayload {
	private byte[] data;

	public JsonRequestBody(String content) {
		SakashoSystem.getLogger();
		this.data = ByteUtils.stringToBytes(content);
	}

	@Override
	public final String getContentType() {
		return "application/json";
	}

	@Override
	public final byte[] getData() {
		return this.data;
	}

	@Override
	public final byte[] getRawBytes() {
		return this.getData();
	}
}
