/*
 * Immutable holder for an HTTP status code and its response body text.
 */
package app.net.http;

public class HttpResponse {
    public final int status;
    public final String body;

    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
