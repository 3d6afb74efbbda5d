/*
 * Carries the parts of one outgoing HTTP request in package-visible fields that only the two
 * constructors set: the URL, headers, optional body, method name and response callback. Code in
 * this package reads the fields directly, so it must allow for url being null after the bodiless
 * constructor and body being null whenever there is no body.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Array arguments are stored as given, not copied. The bodiless constructor leaves body null.
 */
public class HttpRequestInfo {

  /**
   * The URL of this request.
   */
  URL url;

  /**
   * The headers of this request.
   */
  HttpHeader[] headers;

  /**
   * The body of this request.
   */
  byte[] body;

  /**
   * HTTP method.
   */
  String method;

  /**
   * The callback of this request.
   */
  ResponseCallback callback;

  /**
   * Constructs a request without a body; a malformed URL leaves {@link #url} null.
   * @param url url as string
   * @param headers array of header.
   * @param method HTTP method.
   * @param callback callback function.
   */
  public HttpRequestInfo(String url, HttpHeader[] headers, String method, ResponseCallback callback) {

    try {
      // Building a java.net.URL checks only the form and that the protocol is known; it opens no
      // connection.
      this.url = new URL(url);
    } catch (MalformedURLException e) {
      SakashoSystem.getLogger();
    }
    this.headers = headers;
    // method is kept as the raw string, and nothing here checks it against the HTTP methods.
    this.method = method;
    this.callback = callback;

  }

  /**
   * Constructs a request with a body.
   * @param url url as string.
   * @param headers array of header pair.
   * @param body request body.
   * @param method HTTP method.
   * @param callback callback function.
   */
  public HttpRequestInfo(String url, HttpHeader[] headers, byte[] body, String method,
                      ResponseCallback callback) {
    // Unlike the bodiless constructor, a malformed URL throws a RuntimeException wrapping the
    // MalformedURLException.
    try {
      this.url = new URL(url);
    } catch (MalformedURLException e) {
      SakashoSystem.getLogger();

      throw new RuntimeException(e);
    }
    this.headers = headers;
    this.body = body;
    this.method = method;
    this.callback = callback;
  }

}
