package app.html.fetch;

import android.util.Log;

import app.html.model.HtmlPageConverter;
import app.html.model.HtmlPageResult;
import app.http.HttpClients;

import com.prirorio.network.retrofit.html_page.HtmlPageService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A wrapper around usage of the Retrofit {@link Retrofit} instance for
 * making HTTP calls that retrieve content (specifically html content from
 * the IA Lottery site)
 * <p>
 * In order to use, a caller simply needs to inject an {@link PageDownloader} instance into
 * whatever class it's being used in. The implementation of that class is expected to
 * know the endpoint it's attempting to connect to and thus call
 * the method {@link PageDownloader#fetchPrimaryHtml(String)} as needed
 */
public class PageDownloader {

    public String baseUrl = "https://google.com";
    public Retrofit retrofit;
    public HtmlPageService service;

    /**
     * Built here, and ensureInitialized() runs again before each fetch, so fields cleared later
     * are rebuilt.
     */
    public PageDownloader() {
        ensureInitialized();
    }

    //Lazily builds the Retrofit instance and the page service
    public final void ensureInitialized() {
        // Runs once per instance; baseUrl must be set before this, as later changes do not reach
        // the built instance.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            //html string -> HtmlPageResult
            builder.addConverterFactory(HtmlPageConverter.FACTORY);
            builder.client(HttpClients.getClient());
            retrofit = builder.build();
        }
        // Checked separately so the service is recreated even when only this field was cleared.
        if (service == null) {
            service = retrofit.create(HtmlPageService.class);
        }
    }


    /**
     * Sends a GET request to the url provided
     *
     * @param url the page url
     * @return the page content, or an empty string if it could not be fetched
     */
    public String fetchPrimaryHtml(String url) {
        // Every failure path returns this empty string; callers test for text rather than null.
        String out = "";
        Log.d("RetrofitDownloader", "fetchPrimaryHtml() called for URL: " + url);
        ensureInitialized();
        Call<HtmlPageResult> pageCall = service.getHtmlPageFromUrl(url);
        Log.d("RetrofitDownloader", "About to execute an individual page call: " + pageCall.request().toString());
        try {
            Log.d("RetrofitDownloader", "Ticket URL just before executing the page call:" + pageCall.request().url());
            Log.d("RetrofitDownloader", "PageCall about to execute: " + pageCall.request().toString());
            // Synchronous call that blocks until the response arrives, so this method must not run
            // on the main thread.
            Response<HtmlPageResult> response = pageCall.execute();
            if (response != null) {
                int httpStatus = response.code();
                HtmlPageResult result = response.body();
                Log.d("RetrofitDownloader", "Individual Fetch Response: "
                        + httpStatus
                        + " Content null?: "
                        + (result == null || result.getContent() == null));
                // Any status other than 200, including other 2xx codes, yields an empty string, as
                // does a missing body or content.
                out = (httpStatus == 200 && result != null && result.getContent() != null) ? result.getContent() : "";
            }
        } catch (IOException exception) {
            // Network failures give the same empty string as a bad status, so callers cannot tell
            // them apart.
            out = "";
            Log.e("RetrofitDownloader", String.valueOf(exception.getMessage()));
        }
        return out;
    }
}
