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

    /**
     * Each override calls super and casts the result, so chained calls keep this type. The casts
     * hold only while super returns this object or a clone of it.
     */
    @Override public BaseRequestOptions a() {
        return (CustomRequestOptions) super.a();
    }

    @Override public BaseRequestOptions b(boolean cacheable) {
        return (CustomRequestOptions) super.b(cacheable);
    }

    // Sets the flag directly instead of calling the super method.
    @Override public BaseRequestOptions c() {
        // Returns this itself instead of a result from super, so the caller always gets back the
        // same instance.
        u = true;
        return this;
    }

    /**
     * super.clone keeps the runtime class, so the cast to this type holds.
     */
    @Override public BaseRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    /* delegating methods */

    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions b(int value) {
        return (CustomRequestOptions) super.b(value);
    }

    @Override
    public BaseRequestOptions d() {
        return (CustomRequestOptions) super.d();
    }

    @Override
    public BaseRequestOptions e() {
        return (CustomRequestOptions) super.e();
    }

    @Override
    public BaseRequestOptions f() {
        return (CustomRequestOptions) super.f();
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @Override
    public BaseRequestOptions a(int resourceId) {
        return (CustomRequestOptions) super.a(resourceId);
    }

    @Override
    public BaseRequestOptions a(boolean isMemoryCacheable) {
        return (CustomRequestOptions) super.a(isMemoryCacheable);
    }

    @Override
    public BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        return (CustomRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public BaseRequestOptions signature(Key signature) {
        return (CustomRequestOptions) super.signature(signature);
    }

    @Override
    public <T> BaseRequestOptions set(Option<T> option, T value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public BaseRequestOptions decode(Class<?> clazz) {
        return (CustomRequestOptions) super.decode(clazz);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Declared to return this type, so CustomRequestManager can wrap plain options in a
     * CustomRequestOptions copy.
     */
    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> o) {
        return (CustomRequestOptions) super.apply(o);
    }

    /**
     * Goes through the two-argument overload rather than super.transform, and casts its result.
     */
    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return (CustomRequestOptions) transform(transformation, true);
    }
}
