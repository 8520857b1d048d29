package app.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import qx.d0_2;
import qx.h0;
import qx.i0_2;

import vx.e_2;

public class HttpClientHelper {

    public static String userAgent;

    /**
     * Blocking GET that runs on the calling thread, with three 10000 ms limits set on the client
     * builder.
     */
    public static HttpResponse fetch(String url) throws IOException {
        d0_2.a_2 builder = new d0_2.a_2();
        builder.h = true;
        builder.i = true;
        builder.b(10000L, TimeUnit.MILLISECONDS);
        builder.d(10000L, TimeUnit.MILLISECONDS);
        builder.c(10000L, TimeUnit.MILLISECONDS);

        d0_2 client = new d0_2(builder);

        qx.f0_2.a_2 requestBuilder = new qx.f0_2.a_2();
        requestBuilder.j(url);
        requestBuilder.f("GET", null);
        requestBuilder.a("User-Agent", userAgent);
        requestBuilder.a("Accept", "*/*");

        h0 response = ((e_2) client.a(requestBuilder.b())).execute();

        String body = null;
        // The body is read only on status 200; any other status, including other 2xx codes, leaves
        // it null.
        if (response.f == HttpURLConnection.HTTP_OK) {
            i0_2 responseBody = response.i;
            if (responseBody != null) {
                body = responseBody.string();
            }
        }
        return new HttpResponse(body, response.f);
    }
}
