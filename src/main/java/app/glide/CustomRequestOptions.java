/*
 * Subclasses Glide's RequestOptions so that chained option calls are checked at runtime to return
 * a CustomRequestOptions. Each override calls the RequestOptions method of the same name and casts
 * its result, except lock, which returns this. CustomRequestManager.setRequestOptions wraps any
 * other RequestOptions by applying it to a new CustomRequestOptions, so only options of this type
 * reach its super call. Only apply declares CustomRequestOptions as its return type.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 */
public final class CustomRequestOptions extends RequestOptions implements Cloneable {

    @Override public RequestOptions autoClone() {
        // As with every cast override here, the cast succeeds only if super returns an object
        // whose runtime class is CustomRequestOptions, this object or another one; any other
        // result throws ClassCastException.
        return (CustomRequestOptions) super.autoClone();
    }

    @Override public RequestOptions onlyRetrieveFromCache(boolean cacheable) {
        return (CustomRequestOptions) super.onlyRetrieveFromCache(cacheable);
    }

    // Locks through the super method but ignores its result.
    @Override public RequestOptions lock() {
        super.lock();
        return this;
    }

    @Override public RequestOptions clone() {
        // Declared to return RequestOptions, so callers that clone through this method still need
        // their own cast to reach CustomRequestOptions.
        return (CustomRequestOptions) super.clone();
    }

    /* delegating methods */

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions encodeQuality(int value) {
        return (CustomRequestOptions) super.encodeQuality(value);
    }

    @Override
    public RequestOptions centerCrop() {
        return (CustomRequestOptions) super.centerCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @Override
    public RequestOptions fitCenter() {
        return (CustomRequestOptions) super.fitCenter();
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean isMemoryCacheable) {
        return (CustomRequestOptions) super.skipMemoryCache(isMemoryCacheable);
    }

    @Override
    public RequestOptions override(int overrideWidth, int overrideHeight) {
        return (CustomRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return (CustomRequestOptions) super.signature(signature);
    }

    @Override
    public <T> RequestOptions set(Option<T> option, T value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions decode(Class<?> clazz) {
        return (CustomRequestOptions) super.decode(clazz);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> o) {
        // CustomRequestManager.setRequestOptions calls this on a fresh instance to copy foreign
        // options into this class before handing them to super.
        return (CustomRequestOptions) super.apply(o);
    }

    /**
     * Goes through super.transform and casts its result.
     */
    @Override
    public RequestOptions transform(Transformation transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }
}
