/*
 * Lists the supported regions; toString returns each constant's two-letter code, e.g. KR gives
 * "KR".
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public enum Region {
	US,
	JP,
	CN,
	KR,
	;

	@Override
	public final String toString() {
		switch (this) {
		case US:
			return "US";
		case JP:
			return "JP";
		case CN:
			return "CN";
		case KR:
			return "KR";
		default:
			toString();
			SakashoSystem.getLogger();
			return "JP";
		}
	}
}
