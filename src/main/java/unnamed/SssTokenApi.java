/*
 * Builds SSS web page URLs that carry a temporary token, and keeps the player's chosen locale.
 * Most public calls validate their input, build a page path and pass it to requestWithToken.
 * requestWithToken POSTs for a temporary token, appends the stored locale, the token and the
 * common device query to the path, and returns the token JSON with the full URL added under
 * "url_with_token". init must run first, because it fills the static version and model fields and
 * commonQuery that these URLs use. setLocalization stores the locale in the "sss_localization"
 * user preference, and loadLocalization reads it back.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SssTokenApi {
	/**
	 * These fields are null until init runs, and getLocalizedUrl reads them directly.
	 */
	private static String appVersion;
	private static String osVersion;
	private static String modelName;

	/**
	 * Begins with "&" because it always follows the token parameter in a URL.
	 */
	private static String commonQuery;


	/**
	 * ロケール設定取得
	 */
	public static void getLocalization(ResponseSink handler) {
		// Answers at once with status 200, no headers and the stored or default locale JSON,
		// without any network call.
		JSONObject obj = loadLocalization();
		handler.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(obj.toString()));
	}


	/**
	 * お知らせトップ
	 */
	
	public static void getInformationTop(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/information/top")
				.toString();
		// The false flag means only an SSS-issued token is requested, with no fallback to a game
		// token.
		requestWithToken(uri, false, handler);
	}

	public static String getCommonQuery() {
		return commonQuery;
	}

	public static String appendLocale(String url) {
		// For example, "/information" with stored
		// {"locale":"en","time_zone":"PST","is_default":false} becomes
		// "/information?locale=en&time_zone=PST". The values are appended without encoding.
		JSONObject stored = loadLocalization();
		StringBuilder result = new StringBuilder(url);

		boolean isDefault = true;
		try {
			// A missing or non-boolean "is_default" throws here, which leaves isDefault true and
			// the URL unchanged.
			isDefault = stored.getBoolean("is_default");
		} catch (JSONException e) {
		}

		if (!isDefault) {
			// 既存のクエリチェック
			int separator;
			// Uses "&" if the URL already has a query, so existing parameters are kept.
			if (url.indexOf('?') == -1) {
				separator = '?';
			} else {
				separator = '&';
			}


			try {
				// Both values are read before anything is appended, so a missing key adds nothing
				// rather than half a query.
				String locale = stored.getString("locale");
				String time_zone = stored.getString("time_zone");
				result.append((char) separator);
				result.append("locale=");
				result.append(locale);
				result.append("&time_zone=");
				result.append(time_zone);
			} catch (JSONException e) {
			}
		}
		return result.toString();
	}


	/**
	 * 不正行為報告
	 */
	
	public static void reportViolation(int offender_player_id, String offender_player_name, String violation_content_extra, ResponseSink handler) {
		// Ids of zero or less are rejected with BAD_REQUEST before any token request.
		if (offender_player_id <= 0) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		StringBuilder uri_sb = new StringBuilder();
		uri_sb.append("/violation_reports");
		uri_sb.append("?offender_player_id=");
		uri_sb.append(offender_player_id);

		// Null or empty optional values are left out of the query.
		if (null != offender_player_name && offender_player_name.length() > 0) {
			String encoded_offender_player_name = EncodingUtils.urlEncode(offender_player_name);
			uri_sb.append("&offender_player_name=");
			uri_sb.append(encoded_offender_player_name);
		}

		if (null != violation_content_extra && violation_content_extra.length() > 0) {
			String encoded_violation_content_extra = EncodingUtils.urlEncode(violation_content_extra);
			uri_sb.append("&violation_content_extra=");
			uri_sb.append(encoded_violation_content_extra);
		}

		// The player id goes in the query unencoded, since it is an int. The two text values are
		// URL-encoded.
		requestWithToken(uri_sb.toString(), false, handler);
	}


	/**
	 * SSSトークン発行
	 */
	
	public static void fetchTemporaryToken(ResponseSink handler) {
		// The caller's handler receives the raw token response, with no url_with_token added.
		requestTemporaryToken(false, handler);
	}


	/**
	 * テンプレート内容取得
	 */
	
	public static void getTemplate(final String template_name, ResponseSink handler) {
		try {
			// An empty or null name answers BAD_REQUEST.
			ArgValidator.requireNonEmptyString(template_name);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = new StringBuilder()
				.append("/templates/")
				.append(EncodingUtils.urlEncode(template_name))
				.toString();
		// Passes true, so a game-issued temporary token is accepted when no SSS token can be had.
		requestWithToken(uri, true, handler);
	}

	/**
	 * ロケール設定
	 * @param locale PlayerにセットするLocaleコード
	 * @param time_zone PlayerにセットするTimeZoneコード
	 */
	
	public static void setLocalization(final String locale, final String time_zone, ResponseSink handler) {
		// Accepts only the four locale codes and the listed time zone abbreviations; anything else
		// answers BAD_REQUEST. Both arguments must be non-null, since equals is called on them
		// directly.
		if (!(locale.equals("ja") || locale.equals("en") || locale.equals("zh_TW") || locale.equals("ko"))
			|| !(time_zone.equals("ADT")
			|| time_zone.equals("AKDT")
			|| time_zone.equals("AKST")
			|| time_zone.equals("AST")
			|| time_zone.equals("CDT")
			|| time_zone.equals("CST")
			|| time_zone.equals("ChST")
			|| time_zone.equals("EDT")
			|| time_zone.equals("EST")
			|| time_zone.equals("HADT")
			|| time_zone.equals("HAST")
			|| time_zone.equals("HKT")
			|| time_zone.equals("HST")
			|| time_zone.equals("JST")
			|| time_zone.equals("KST")
			|| time_zone.equals("MDT")
			|| time_zone.equals("MST")
			|| time_zone.equals("MDT")
			|| time_zone.equals("NST")
			|| time_zone.equals("PDT")
			|| time_zone.equals("PST")
			|| time_zone.equals("SST")
			|| time_zone.equals("UTC")
			|| time_zone.equals("WAKT"))
		) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		JSONObject result = new JSONObject();
		try {
			result.put("locale", locale);
			result.put("time_zone", time_zone);
			// is_default false makes appendLocale add these values to later URLs.
			result.put("is_default", false);
				
			// A failed preference write is reported as SSS_TOKEN_ERROR, and the handler then gets
			// no success response.
			if (!SakashoSystem.putUserPref("sss_localization", result.toString())) {
				ErrorResponses.respondWithError(handler, ErrorKind.SSS_TOKEN_ERROR, null);
				return;
			}
		} catch (JSONException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.INVALID_JSON, null);
			return;
		}
		// On success, echoes the stored JSON with status 200 and no headers.
		handler.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(result.toString()));
	}

	private static void requestWithToken(final String url, final boolean game_issued_ok, final ResponseSink origin_handler) {
		// Wraps the caller's handler. Success responses are rewritten to carry url_with_token,
		// while errors and status queries are passed through.
		ResponseSink token_handler = new ResponseSink() {
			@Override
			public void onResponseWithHeaders(int httpStatus, HttpHeader[] responseHeaders, byte[] body) {
				String text = ByteUtils.bytesToString(body);

				try {
					JSONObject obj = new JSONObject(text);
					String token_key = "sss_temporary_token";

					// When the response has no SSS token and game tokens are allowed, the game
					// token key is used as both the JSON field read and the query parameter name.
					if (game_issued_ok && !obj.has(token_key)) {
						token_key = "game_temporary_token";
					}
					// Locale parameters are added first, so the separator below is "&" whenever
					// they were appended.
					String url_with_token = appendLocale(url);

					int separator;
					if (url_with_token.indexOf('?') == -1) {
						separator = '?';
					} else {
						separator = '&';
					}

					// A missing token key throws JSONException, which answers the caller with
					// INVALID_JSON.
					String tmp_token = JsonUtils.getStringOrNull(obj, token_key);
					String encoded_token = EncodingUtils.urlEncode(tmp_token);
					// E.g. "/information" with token "abc" gives the SakashoSystem.getSssBaseUrl() prefix +
					// "/information?sss_temporary_token=abc&_app_version=…". init must have run,
					// since String.format renders a null commonQuery as "null".
					String final_url = String.format("%s%s%c%s=%s%s", SakashoSystem.getSssBaseUrl(), url_with_token, separator, token_key, encoded_token, SssTokenApi.getCommonQuery()); 
					obj.put("url_with_token", final_url);

					// With a null caller handler the result is dropped.
					if (origin_handler != null) {
						origin_handler.onResponseWithHeaders(httpStatus, responseHeaders, ByteUtils.stringToBytes(obj.toString()));
					}
				} catch (JSONException e) {
					SakashoSystem.getLogger();
					// Unparsable token JSON or a missing token is reported to the caller as
					// INVALID_JSON.
					ErrorResponses.respondWithError(origin_handler, ErrorKind.INVALID_JSON, null);
				}
			}

			@Override
			public void onResponse(int httpStatus, String errorCode, byte[] body) {
				if (origin_handler != null) {
					origin_handler.onResponse(httpStatus, errorCode, body);
				}
			}

			@Override
			public int getStatus() {
				if (origin_handler != null) {
					return origin_handler.getStatus();
				} else {
					return 0;
				}
			}
		};

		// Nothing is built until the token arrives; the URL work happens in token_handler.
		requestTemporaryToken(game_issued_ok, token_handler);
	}

	private static void requestTemporaryToken(boolean game_issued_ok, final ResponseSink origin_handler) {
		ResponseSink handler;
		// Only the game-token path wraps the handler, adding a fallback for a rejected SSS token.
		if (game_issued_ok) {
			handler = new ResponseSink() {
				@Override
				public void onResponseWithHeaders(int httpStatus, HttpHeader[] responseHeaders, byte[] body) {
					if (origin_handler != null) {
						origin_handler.onResponseWithHeaders(httpStatus, responseHeaders, body);
					}
				}

				@Override
				public void onResponse(int httpStatus, String errorCode, byte[] body) {
					// The error code and the detail message are both derived from the error
					// response.
					String code = ErrorParser.resolveErrorCode(errorCode, body);
					JSONObject obj = ErrorParser.extractErrorDetail(body);
					// Gives null when the detail has no "message" field, so the comparison below
					// then fails.
					String message = JsonUtils.optStringOrDefault(obj, "message", null);
					SakashoSystem.getLogger();

					// Falls back only when the code is SSS_TOKEN_ERROR and the message equals the
					// TEMPORARY_TOKEN_INVALID code. Any other error is forwarded unchanged.
					if (code.equals(ErrorKind.SSS_TOKEN_ERROR.code)
						&& ErrorKind.TEMPORARY_TOKEN_INVALID.code.equals(message)) {
						SakashoRequest request = new SakashoRequest();
						request.url = "/v1/sss_token/game_temporary_token";
						request.method = SakashoRequest.RequestMethod.POST;
						// The fallback is sent once, without retry. Its answer goes straight to
						// origin_handler, so requestWithToken then reads game_temporary_token from
						// it.
						request.send(new CookedResponseDelegate(origin_handler));
					} else {
						if (origin_handler != null) {
							origin_handler.onResponse(httpStatus, errorCode, body);
						}
					}
				}

				@Override
				public int getStatus() {
					if (origin_handler != null) {
						return origin_handler.getStatus();
					} else {
						return 0;
					}
				}
			};
		} else {
			// Without the game flag, responses and errors reach the caller's handler as they are.
			handler = origin_handler;
		}

		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/sss_token/temporary_token";
		request.method = SakashoRequest.RequestMethod.POST;
		request.sendWithRetry(new CookedResponseDelegate(handler));
	}


	/**
	 * 仮想通貨残高情報取得
	 */
	
	public static void getVirtualCurrencyBalances(int[] vc_ids, ResponseSink handler) {
		try {
			// The id array must be non-empty; otherwise the handler gets BAD_REQUEST.
			ArgValidator.requireNonEmptyIntArray(vc_ids);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = new StringBuilder()
				.append("/payment/virtual_currencies/")
				.append(ByteUtils.join(vc_ids, ","))
				.append("/balances")
				.toString();
		requestWithToken(uri, false, handler);
	}

	/**
	 * Must be called before any URL is built, since commonQuery and the version fields stay null
	 * until then. Always returns true.
	 */
	public static boolean init(Activity activity) {
		appVersion = SakashoSystem.getVersionName(activity);
		osVersion = Build.VERSION.RELEASE;
		modelName = Build.MODEL;

		// Yields "&_app_version=<v>&_os=android&_os_version=<r>&_model_name=<m>", each value
		// URL-encoded.
		commonQuery = new StringBuilder()
				.append("&_app_version=")
				.append(EncodingUtils.urlEncode(appVersion))
				.append("&_os=")
				.append("android")
				.append("&_os_version=")
				.append(EncodingUtils.urlEncode(osVersion))
				.append("&_model_name=")
				.append(EncodingUtils.urlEncode(modelName))
				.toString();
		return true;
	}


	/**
	 * お知らせ一覧
	 */
	
	public static void getInformation(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/information")
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * SSSオリジナルテンプレート内容取得
	 * @param name テンプレートID
	 */
	
	public static void getOriginalTemplate(final String name, ResponseSink handler) {
		try {
			ArgValidator.requireNonEmptyString(name);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = new StringBuilder()
				.append("/original_templates/")
				.append(EncodingUtils.urlEncode(name))
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * Unlike requestWithToken, this method does not use the stored locale or commonQuery. It takes
	 * the locale from its argument and the time zone from the device default, and it builds every
	 * query parameter itself.
	 */
	public static void getLocalizedUrl(final String url, final String locale, ResponseSink origin_handler) {
		ResponseSink handler = new ResponseSink() {
			@Override
			public void onResponseWithHeaders(int httpStatus, HttpHeader[] responseHeaders, byte[] body) {
				String text = ByteUtils.bytesToString(body);

				try {
					JSONObject obj = new JSONObject(text);
					// A missing "sss_temporary_token" throws JSONException, which is reported as
					// INVALID_JSON below.
					String temporary_token = JsonUtils.getStringOrNull(obj, "sss_temporary_token");

					String time_zone = TimeZone.getDefault().getID();

					// A HashMap is used, so the parameter order in the URL is not fixed. The
					// locale and time zone are inserted without encoding.
					Map<String, String> params = new HashMap<String, String>();
					params.put("sss_temporary_token", EncodingUtils.urlEncode(temporary_token));
					params.put("locale", locale);
					params.put("time_zone", time_zone);
					params.put("_app_version", EncodingUtils.urlEncode(appVersion));
					params.put("_os", "android");
					params.put("_os_version", EncodingUtils.urlEncode(osVersion));
					params.put("_model_name", EncodingUtils.urlEncode(modelName));

					StringBuffer sbuf = new StringBuffer();
					for (Map.Entry<String, String> e : params.entrySet()) {
						sbuf .append(e.getKey() + "=" + e.getValue() + "&");
					}
					String slist = sbuf.toString();
					// Drops the trailing "&". The map always holds seven entries, so the string is
					// never empty.
					String query = slist.substring(0, slist.length() - 1);

					int separator;
					// The separator depends only on the url argument, because no locale query is
					// added before it.
					if (url.indexOf('?') == -1) {
						separator = '?';
					} else {
						separator = '&';
					}

					String final_url = String.format("%s%s%c%s", SakashoSystem.getSssBaseUrl(), url, separator, query);

					obj.put("url_with_token", final_url);

					if (origin_handler != null) {
						origin_handler.onResponseWithHeaders(httpStatus, responseHeaders, ByteUtils.stringToBytes(obj.toString()));
					}

				} catch (JSONException e) {
					SakashoSystem.getLogger();
					ErrorResponses.respondWithError(origin_handler, ErrorKind.INVALID_JSON, null);
				}
			}

			@Override
			public void onResponse(int httpStatus, String errorCode, byte[] body) {
				if (origin_handler != null) {
					origin_handler.onResponse(httpStatus, errorCode, body);
				}
			}

			@Override
			public int getStatus() {
				if (origin_handler != null) {
					return origin_handler.getStatus();
				} else {
					return 0;
				}
			}
		};

		// Only an SSS-issued token is requested here, with no game-token fallback.
		requestTemporaryToken(false, handler);
	}


	/**
	 * お問い合わせ内容一覧取得
	 */
	
	public static void getInquiries(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/inquiries")
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * Playerのセーブデータ編集
	 */
	
	public static void editPlayerSavedData(final String save_data_key, ResponseSink handler) {
		try {
			// The key must be non-empty, and it is URL-encoded as one path segment.
			ArgValidator.requireNonEmptyString(save_data_key);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = new StringBuilder()
				.append("/player_saved_data/")
				.append(EncodingUtils.urlEncode(save_data_key))
				.append("/edit")
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * SSSお問い合わせトップ
	 */
	
	public static void getOpinionsForm(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/opinions/new")
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * SSSお知らせ詳細
	 */
	
	public static void getInformationDetail(final String unique_key, ResponseSink handler) {
		try {
			ArgValidator.requireNonEmptyString(unique_key);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		// The path already contains "?", so requestWithToken joins any locale and the token with
		// "&".
		final String uri = new StringBuilder()
				.append("/information/detail?unique_key=")
				.append(EncodingUtils.urlEncode(unique_key))
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * Playerのセーブデータ取得
	 */
	
	public static void getPlayerSavedData(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/player_saved_data")
				.toString();
		requestWithToken(uri, false, handler);
	}


	/**
	 * ギルド掲示板スレッド一覧
	 */
	
	public static void getBbsGuildThreads(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/bbs_guild_threads")
				.toString();
		requestWithToken(uri, false, handler);
	}


	private static JSONObject loadLocalization() {
		String saved = SakashoSystem.getUserPref("sss_localization");
		JSONObject result = new JSONObject();

		try {
			if (saved != null) {
				// An unparsable stored string leaves result as the empty object. getLocalization
				// then answers "{}", and appendLocale adds nothing.
				result = new JSONObject(saved);
			} else {
				// With nothing stored, the default is ja and JST, marked is_default so that URLs
				// stay unchanged.
				result.put("locale", "ja");
				result.put("time_zone", "JST");
				result.put("is_default", true);
			}
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 仮想通貨返金受取り
	 */
	
	public static void acceptCashbackVirtualCurrencies(ResponseSink handler) {
		final String uri = new StringBuilder()
				.append("/payment/cashback_virtual_currencies/accept")
				.toString();
		// Like the other page calls, this needs init to have run first so the common query is
		// filled.
		requestWithToken(uri, false, handler);
	}
}
