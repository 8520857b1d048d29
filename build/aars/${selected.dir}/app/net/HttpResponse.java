package app.net;

public class HttpResponse {

    public String body;

    /**
     * Holds only the body; the code argument is accepted but not stored.
     */
    public HttpResponse(String body, int code) {
        this.body = body;
    }
}
