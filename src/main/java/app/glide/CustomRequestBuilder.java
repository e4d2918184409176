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

/**
 * Builder handed out by CustomRequestManager.as. The overrides cast the super result to this class
 * so that chained calls keep this type.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public CustomRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override public BaseRequestOptions b(boolean cacheable) {
        return (CustomRequestBuilder) super.b(cacheable);
    }

    @Override public BaseRequestOptions d() {
        return (CustomRequestBuilder) super.d();
    }

    @Override public BaseRequestOptions e() {
        return (CustomRequestBuilder) super.e();
    }

    @Override public BaseRequestOptions f() {
        return (CustomRequestBuilder) super.f();
    }

    /**
     * super.clone keeps the runtime class, so the cast holds and the copy is still a
     * CustomRequestBuilder.
     */
    @Override public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder) super.clone();
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (CustomRequestBuilder) super.priority(priority);
    }

    @Override
    public BaseRequestOptions b(int value) {
        return (CustomRequestBuilder) super.b(value);
    }

    @Override
    public BaseRequestOptions a(int resourceId) {
        return (CustomRequestBuilder) super.a(resourceId);
    }

    @Override
    public BaseRequestOptions a(boolean isMemoryCacheable) {
        return (CustomRequestBuilder) super.a(isMemoryCacheable);
    }

    @Override
    public BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        return (CustomRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public BaseRequestOptions signature(Key signature) {
        return (CustomRequestBuilder) super.signature(signature);
    }

    @Override
    public <T> BaseRequestOptions set(Option<T> option, T value) {
        return (CustomRequestBuilder) super.set(option, value);
    }

    @Override
    public BaseRequestOptions decode(Class<?> clazz) {
        return (CustomRequestBuilder) super.decode(clazz);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder) super.downsample(downsampleStrategy);
    }

    /**
     * The declared type is RequestBuilder, but the object returned is cast to
     * CustomRequestBuilder.
     */
    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return (CustomRequestBuilder) super.apply(options);
    }

    /**
     * Returns this rather than the super result, so the chain always continues on this same
     * builder.
     */
    @Override
    public RequestBuilder a(RequestListener listener) {
        super.a(listener);
        return this;
    }

    /**
     * Returns this rather than the super result, so the chain continues on this builder.
     */
    @Override
    public RequestBuilder load(Object o) {
        super.load(o);
        return this;
    }

    /**
     * Returns this rather than the super result, so the chain continues on this builder.
     */
    @Override
    public RequestBuilder load(String str) {
        super.load(str);
        return this;
    }

    @Override
    public RequestBuilder load(Integer num) {
        return (CustomRequestBuilder) super.load(num);
    }

    /**
     * Uses the two-argument transform overload, with the same cast as the other overrides.
     */
    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return (CustomRequestBuilder) transform(transformation, true);
    }
}
