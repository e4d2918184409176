/*
 * One GET call whose full URL is given per request through @Url, returning an HtmlPageResult.
 */
package com.prirorio.network.retrofit.html_page;

import app.html.model.HtmlPageResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit service that downloads a whole html page.
 */
public interface HtmlPageService {

    @GET
    Call<HtmlPageResult> getHtmlPageFromUrl(@Url String url);
}
