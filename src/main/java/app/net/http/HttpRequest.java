/*
 * Builds and sends one HTTPS GET. Parameters become a query string added to the URL, headers
 * collected by addHeader are set on the connection, and execute reads the reply as UTF-8 text. It
 * returns the status code and body as an HttpResponse. Keys and values are put into the URL as
 * given, with no encoding step.
 */
package app.net.http;

import app.log.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    private final String url;
    private final Map params;
    private final Map headers;

    public HttpRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * The first entry is written without "&" and each later one with it, and a null value becomes
     * empty: {a="1", b=null} gives "a=1&b=" in the map's own order. Keys and non-null values are
     * cast to String, so other types throw ClassCastException.
     */
    private String buildQueryString(Map map) {
        StringBuilder builder = new StringBuilder();
        Iterator iter = map.entrySet().iterator();
        if (!iter.hasNext()) {
            return "";
        }

        Map.Entry entry = (Map.Entry) iter.next();
        builder.append((String) entry.getKey() + "=" + (entry.getValue() == null ? "" : (String) entry.getValue()));
        while (true) {
            if (!iter.hasNext()) {
                return builder.toString();
            }
            Map.Entry param = (Map.Entry) iter.next();
            builder.append("&" + ((String) param.getKey()) + "=" + (param.getValue() == null ? "" : (String) param.getValue()));
        }
    }

    private String appendParams(String url, Map params) {
        StringBuilder str = new StringBuilder(url);
        String paramsQuery = buildQueryString(params);
        if (paramsQuery.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                str.append("&");
            }
        } else {
            str.append("?");
        }
        str.append(paramsQuery);
        return str.toString();
    }

    /**
     * Reads chunks of up to 8192 chars until read returns -1 at end of stream.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder data = new StringBuilder();
        while (true) {
            int len = reader.read(buffer);
            if (len == -1) {
                return data.toString();
            }
            data.append(buffer, 0, len);
        }
    }

    public HttpResponse execute() throws IOException {
        int status;
        String body = null;
        InputStream is = null;
        HttpsURLConnection urlConnection = null;
        try {
            String fullUrl = appendParams(this.url, this.params);
            LogHelper.getInstance().i("GET Request URL: " + fullUrl);
            URL url = new URL(fullUrl);
            // The cast means the URL must use https, otherwise a ClassCastException is thrown
            // here.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> header : (Set<Map.Entry<String, String>>) headers.entrySet()) {
                urlConnection.addRequestProperty(header.getKey(), header.getValue());
            }
            urlConnection.connect();
            // A status of 400 or more reads the error stream, which can be null, so the body can
            // be null.
            status = urlConnection.getResponseCode();
            is = status < 400 ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            if (is != null) {
                body = readStream(is);
            }
        } catch (Throwable th) {
            if (is != null) {
                is.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw th;
        }
        if (is != null) {
            is.close();
        }
        urlConnection.disconnect();
        return new HttpResponse(status, body);
    }

    /**
     * Returns this so calls can be chained. It only affects a later execute, and adding the same
     * name again replaces the value.
     */
    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
