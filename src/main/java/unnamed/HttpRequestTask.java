/*
 * Performs one HTTP exchange on an already opened HttpURLConnection inside an AsyncTask and
 * reports the result to the request's ResponseCallback. doInBackground writes the request body
 * when the connection allows output, reads the response or, on any throwable, the error stream,
 * and disconnects in every case; it keeps the body and the throwable in fields. onPostExecute,
 * which AsyncTask runs after doInBackground, reads those fields and the status code to choose
 * onSuccess or onFailure.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Runs one HttpRequestInfo on a given connection in the background and hands the outcome to the
 * request's callback after it completes.
 */
public class HttpRequestTask extends AsyncTask<Void,Void,Void> {
    private static final String TAG = HttpRequestTask.class.getSimpleName();

    /**
     * コンストラクタ
     * @param connection HttpURLConnection
     * @param request リクエスト情報
     */
    public HttpRequestTask(HttpURLConnection connection, HttpRequestInfo request) {
        super();

        // A null connection or request leaves both fields unassigned.
        if (connection == null || request == null) {
            SakashoSystem.getLogger();
            return;
        }

        this.connection = connection;
        this.request = request;
    }

    /** 通信中に発生した例外 */
    private Throwable error;
    /** レスポンスボディ */
    private byte[] responseBody;
    /** リクエスト */
    private HttpRequestInfo request;
    /** リクエストコネクション */
    private HttpURLConnection connection;

    /***
     * リクエスト実行関数。
     */
    @Override
    protected Void doInBackground(Void... params) {
        SakashoSystem.getLogger();

        final byte[] reqBody = request.body;
        // error starts null so onPostExecute only sees a throwable raised in this run.
        this.error = null;

        try {
            if (null != reqBody) {
                SakashoSystem.getLogger();
                new String(reqBody, "UTF-8");
            }

            // The body is written only when output was enabled on the connection and there is at
            // least one byte; the stream is closed before getInputStream is called.
            if (connection.getDoOutput() && reqBody != null && 0 != reqBody.length) {
                final OutputStream outputStream = connection.getOutputStream();
                outputStream.write(reqBody);
                outputStream.flush();
                outputStream.close();
            }

            // HttpURLConnection throws from getInputStream on an error status such as 404, which
            // moves control to the catch block and the error stream.
            final InputStream responseStream = connection.getInputStream();
            responseBody = readAll(responseStream);

        } catch (Throwable e) {
            SakashoSystem.getLogger();
            this.error = e;

            try {
                // getErrorStream can return null, in which case readAll returns null and
                // onPostExecute takes the no-body failure path with the stored throwable.
                responseBody = readAll(connection.getErrorStream());
                SakashoSystem.getLogger();
                connection.getResponseCode();
            } catch (IOException e1) {
                SakashoSystem.getLogger();
            }
        } finally {
            SakashoSystem.getLogger();
            connection.disconnect();
        }

        return null;
    }

    /**
     * InputStreamから受信できる限り読み取る
     *
     * @param inputStream インプットストリーム
     * @return 受信した値
     */
    private static byte[] readAll(final InputStream inputStream) throws IOException {
        SakashoSystem.getLogger();
        // A null stream yields null, not an empty array; onPostExecute treats null as no response
        // body at all.
        if (inputStream == null) {
            SakashoSystem.getLogger();
            return null;
        }

        final BufferedInputStream in = new BufferedInputStream(inputStream);

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1, so the whole response is held in
        // memory.
        while (true) {
            int readLen = inputStream.read(buf, 0, buf.length);
            if (readLen == -1) {
                break;
            }
            byteArrayOutputStream.write(buf, 0, readLen);
        }
        in.close();

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * マップ型のヘッダ情報を配列に格納する
     * @param headers マップ型のヘッダ情報
     * @return 配列型のヘッダ情報
     */
    private static HttpHeader[] toHeaderPairs(Map<String, List<String>> headers) {
        // Flattens the multi-valued header map into one HttpHeader per value, so a name with two
        // values appears twice.
        List<HttpHeader> ret = new ArrayList<>();

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            final String name = entry.getKey();
            final List<String> values = entry.getValue();
            for (String value : values) {
                ret.add(new HttpHeader(name,value));
            }
        }

        return ret.toArray(new HttpHeader[]{});
    }

    /**
     * リクエスト実行後に呼ばれる。
     *
     * ステータスコードが300未満の場合はonSuccessが呼ばれ、それ以外の場合はonFailureが呼ばれる。
     *
     * @param result  doInBackgroundの戻り値
     */
    @Override
    protected void onPostExecute(final Void result) {
        final ResponseCallback callback = request.callback;
        SakashoSystem.getLogger();

        final Object p[] = {result, callback, this.error};
        for (int i = 0, ii = p.length; i < ii; ++ i)
            Objects.toString(p[i]);

        final byte[] body = this.responseBody;
        // With no callback the result is dropped.
        if (null != callback) {
            // Any non-null body, including an empty one, goes through the status check: 204 goes
            // to onSuccess, 304 or 404 to onFailure with a null throwable. An exception while
            // reading the status or headers is caught and no callback runs.
            if (null != body) {
                try {
                    final int code = connection.getResponseCode();
                    final HttpHeader[] responseHeaders = toHeaderPairs(connection.getHeaderFields());

                    if (300 > code) {
                        callback.onSuccess(code, responseHeaders, responseBody);
                    } else {
                        callback.onFailure(code, responseHeaders, responseBody, null);
                    }
                } catch (final Exception e) {
                    SakashoSystem.getLogger();
                }
            } else { // body == null
                // Without a body, onFailure gets the status if it can still be read, otherwise 0,
                // together with the request's own headers and the stored throwable.
                int code;
                try {
                    code = connection.getResponseCode();
                } catch (final IOException e) {
                    code = 0;
                    SakashoSystem.getLogger();
                }
                callback.onFailure(code, request.headers, null, this.error);
            }
        }
    }
}
