/*
 * Supplies a single shared OkHttpClient held in a nested holder class. The holder's static fields
 * are created when the class is first initialized, which happens on the first getClient() call.
 * Every request sent through this client has a fixed User-Agent and Referer set by the
 * interceptor.
 */
package app.http;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClients extends OkHttpClient {

    public static OkHttpClient getClient(){
        return ClientHolder.client;
    }

    public static class ClientHolder {

        /**
         * OkHttp runs asynchronous calls on this fixed pool of 20 threads, while synchronous
         * execute() calls run on the caller's thread.
         */
        public static final Dispatcher dispatcher =
                new Dispatcher(Executors.newFixedThreadPool(20));

        /**
         * The connection pool keeps up to 100 idle connections, each for 30 seconds.
         */
        public static final OkHttpClient client = new Builder()
                .dispatcher(dispatcher)
                .retryOnConnectionFailure(true)
                .addInterceptor(
                        new UserAgentInterceptor(
                                 "Mozilla/5.0 (Windows NT 6.1; WOW64) " +
                                        "AppleWebKit/537.36 (KHTML, like Gecko) " +
                                        "Chrome/47.0.2526.111 " +
                                        "Safari/537.36",
                                "https://google.com"
                        )
                )

                .connectionPool(new ConnectionPool(100, 30, TimeUnit.SECONDS))
                .build();



    }


}
