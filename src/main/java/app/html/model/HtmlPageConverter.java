package app.html.model;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Custom {@link Converter.Factory} for equipping {@link retrofit2.Call}
 * objects with a means of reading the content of html pages.
 */
public final class HtmlPageConverter implements Converter<ResponseBody, HtmlPageResult> {
    /**
     * The factory that is provided into Retrofit's builder so
     * that custom parsing converter can be injected directly into a Call<> pipeline.
     */
    public static final Converter.Factory FACTORY = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only an exact HtmlPageResult target matches; subclasses and wrapped types get no
            // converter here.
            if (type == HtmlPageResult.class) {
                return new HtmlPageConverter();
            }
            // Returning null leaves every other target type to the next registered factory.
            return null;
        }
    };

    @Override
    public HtmlPageResult convert(ResponseBody value) throws IOException {
        // A read failure is rethrown, so the call fails as any other I/O error does.
        HtmlPageResult out = null;
        try {
            String html = value.string();
            out = new HtmlPageResult(html);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        return out;
    }
}
