package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    public final String userAgent;
    public final String referer;

    /**
     * Both values are stored as given; nothing here checks them for null.
     */
    public UserAgentInterceptor(String userAgent, String referer) {
        this.userAgent = userAgent;
        this.referer = referer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        //each request made by Retrofit can sometimes include encoded url portions or characters;
        // replace some of those in the generated url with plain characters.
        String out = originalRequest.url().toString().replaceAll("%26", "&");
               // Both hex cases are replaced because replaceAll matches case-sensitively.
               out = out.replaceAll("%2B", "+");
               out = out.replaceAll("%2b", "+");
               out = out.replaceAll("%2F", "/");
               out = out.replaceAll("%2f", "/");

        final Request requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", userAgent)
                .header("Referer", referer)
                .url(out)
                .build();
        // Only the rebuilt request is passed down the chain; the original is not sent.
        return chain.proceed(requestWithUserAgent);
    }
}
