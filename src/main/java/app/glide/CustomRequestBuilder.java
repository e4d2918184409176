/*
 * Subclasses Glide's RequestBuilder so that chained option and load calls hand back an object
 * checked to be a CustomRequestBuilder. Each override delegates to the RequestBuilder method of
 * the same name and then either casts what it returns or, for addListener and the Object and
 * String loads, returns this itself. CustomRequestManager.as creates these builders, so builders
 * reached through that manager's asBitmap, asDrawable and load pass the casts. Only clone declares
 * the subclass as its return type; the others declare raw RequestBuilder.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Holds no state of its own; all four arguments go straight to RequestBuilder, and
     * CustomRequestManager.as calls this with its own glide, itself and its context.
     */
    public CustomRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override public RequestBuilder sizeMultiplier(float sizeMultiplier) {
        // The cast succeeds only when super returns this builder or another object whose runtime
        // class is CustomRequestBuilder; any other RequestBuilder makes it throw
        // ClassCastException. The same holds for each of the other cast overrides here.
        return (CustomRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override public RequestBuilder onlyRetrieveFromCache(boolean cacheable) {
        return (CustomRequestBuilder) super.onlyRetrieveFromCache(cacheable);
    }

    @Override public RequestBuilder centerCrop() {
        return (CustomRequestBuilder) super.centerCrop();
    }

    @Override public RequestBuilder centerInside() {
        return (CustomRequestBuilder) super.centerInside();
    }

    @Override public RequestBuilder fitCenter() {
        return (CustomRequestBuilder) super.fitCenter();
    }

    /**
     * Declares CustomRequestBuilder<TranscodeType> as its return type, so a clone can be used as
     * this class without a further cast, unlike the other overrides.
     */
    @Override public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestBuilder priority(Priority priority) {
        return (CustomRequestBuilder) super.priority(priority);
    }

    @Override
    public RequestBuilder encodeQuality(int value) {
        return (CustomRequestBuilder) super.encodeQuality(value);
    }

    @Override
    public RequestBuilder placeholder(int resourceId) {
        return (CustomRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public RequestBuilder skipMemoryCache(boolean isMemoryCacheable) {
        return (CustomRequestBuilder) super.skipMemoryCache(isMemoryCacheable);
    }

    @Override
    public RequestBuilder override(int overrideWidth, int overrideHeight) {
        return (CustomRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public RequestBuilder signature(Key signature) {
        return (CustomRequestBuilder) super.signature(signature);
    }

    @Override
    public <T> RequestBuilder set(Option<T> option, T value) {
        return (CustomRequestBuilder) super.set(option, value);
    }

    @Override
    public RequestBuilder decode(Class<?> clazz) {
        return (CustomRequestBuilder) super.decode(clazz);
    }

    @Override
    public RequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return (CustomRequestBuilder) super.apply(options);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        // Returns this rather than the value super.addListener gives back, so no cast is done;
        // load(Object) and load(String) follow the same pattern.
        super.addListener(listener);
        return this;
    }

    @Override
    public RequestBuilder load(Object o) {
        super.load(o);
        return this;
    }

    @Override
    public RequestBuilder load(String str) {
        super.load(str);
        return this;
    }

    @Override
    public RequestBuilder load(Integer num) {
        // Unlike the Object and String loads, this one casts super's result instead of returning
        // this.
        return (CustomRequestBuilder) super.load(num);
    }

    /**
     * Uses super.transform, with the same cast as the other overrides.
     */
    @Override
    public RequestBuilder transform(Transformation transformation) {
        return (CustomRequestBuilder) super.transform(transformation);
    }
}
