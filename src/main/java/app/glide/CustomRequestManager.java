package app.glide;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out CustomRequestBuilder and CustomRequestOptions.
 */
public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * Every builder made here is a CustomRequestBuilder; the casts in asBitmap(), asDrawable() and load hold only
     * when super builds through this method.
     */
    @NonNull @Override
    public RequestBuilder as(@NonNull Class transcodeClass) {
        return new CustomRequestBuilder(glide, this, transcodeClass, context);
    }

    @NonNull
    @Override
    public RequestBuilder asBitmap() {
        return (CustomRequestBuilder) super.asBitmap();
    }

    @NonNull
    @Override
    public RequestBuilder asDrawable() {
        return (CustomRequestBuilder) super.asDrawable();
    }


    @NonNull
    @Override
    public RequestBuilder load(@DrawableRes @RawRes @Nullable Integer integer) {
        return (CustomRequestBuilder) super.load(integer);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Options that are already CustomRequestOptions are stored as they are. Plain options are
        // copied into a new CustomRequestOptions, so the stored defaults are always of that type.
        if (options instanceof CustomRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new CustomRequestOptions().apply(options));
        }
    }

    @NonNull
    @Override
    public RequestBuilder load(@Nullable String string) {
        // Builds through asDrawable() and then loads the string, so the result comes from a builder made by
        // this manager.
        return (CustomRequestBuilder) asDrawable().load(string);
    }
}
