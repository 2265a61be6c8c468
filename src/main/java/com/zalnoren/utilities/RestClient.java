/*
 * Makes one blocking HTTP request through HttpURLConnection and returns the whole body as UTF-8
 * text, folding every failure into null.
 */
package com.zalnoren.utilities;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient {

    public enum RequestMethod {
        GET,
        POST
    }

    /**
     * Sends the request and returns the body of a successful answer; null when there is no
     * connection or the answer has an error status.
     */
    public static String execute(String url, RequestMethod requestMethod) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(requestMethod.name());
            if (requestMethod == RequestMethod.POST) {
                // A POST sends an empty body: enabling output and closing the stream at once sends
                // the request with no content.
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            // Integer division keeps only the status class, so any 2xx passes: 204/100 is 2, while
            // 404/100 is 4 and gives null.
            if (connection.getResponseCode() / 100 != 2)
                return null;

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("RestClient", "Request failed: " + url, e);
            return null;
        } finally {
            // connection is still null if the URL is malformed, so the disconnect is guarded.
            if (connection != null)
                connection.disconnect();
        }
    }
}
