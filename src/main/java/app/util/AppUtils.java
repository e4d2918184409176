/*
 * Static helpers used across screens: null-safe text and collection checks, jsoup parsing, view
 * visibility, US-formatted numbers, the default filter set and image loading. Images all go
 * through a single Glide request manager, built lazily on the application context and rebuilt only
 * when that context changes. Filter changes are counted through Tracker.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.glide.CustomRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.guide.screens.data.Tracker;
import com.prirorio.iascratchguide.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Small helpers shared by the screens, the scraper and the Firestore code.
 */
public final class AppUtils {

    /**
     * The one request manager of the application, made on the first image load.
     */
    private static CustomRequestManager requestManager;
    /**
     * The context the current manager was built for, compared by identity to decide when to
     * rebuild.
     */
    private static Context requestContext;

    private AppUtils() {
    }

    /**
     * The lottery site's base URL, without a trailing slash. The system property "site.base.url"
     * points the scraper, the image URLs and the internet check at another host.
     */
    public static String siteBaseUrl() {
        // Without the property, the default host is used.
        return System.getProperty("site.base.url", "https://www.ialottery.com");
    }

    public static boolean hasText(String text) {
        // Whitespace-only text counts as empty.
        return text != null && !text.trim().isEmpty();
    }

    public static boolean hasItems(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * @return the parsed page, or null when there is no html to parse
     */
    public static Document parseHtml(String html) {
        // Blank input also gives null, so callers must check the result.
        return hasText(html) ? Jsoup.parse(html) : null;
    }

    /**
     * The filter set of the "all games" item, id 0.
     */
    public static HashSet<Integer> getDefaultFilterSet() {
        // A new mutable set on each call, so callers can change it without affecting anyone else.
        HashSet<Integer> set = new HashSet<>();
        set.add(0);
        return set;
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Formats a count with grouping separators, e.g. 12345 as "12,345".
     */
    public static String formatCount(int count) {
        // Locale.US fixes comma grouping whatever the device locale is.
        return NumberFormat.getIntegerInstance(Locale.US).format(count);
    }

    public static void showPercent(Resources resources, TextView view, double percent) {
        // Locale.US fixes the decimal separator; the view is also made visible, so one hidden
        // earlier reappears.
        view.setText(String.format(Locale.US, resources.getString(R.string.format_percent), percent));
        show(view);
    }

    /**
     * Loads the image at url into the view through the app's request manager, showing the
     * placeholder while loading and when the load fails.
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        // The same drawable serves as both placeholder and error image.
        requestManager(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /**
     * Synchronized so that two concurrent first loads cannot build two managers.
     */
    private static synchronized RequestManager requestManager(Context context) {
        // Using the application context keeps the manager from holding on to an activity.
        Context app = context.getApplicationContext();
        if (requestManager == null || requestContext != app) {
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    // Every listener is started at once and none is ever removed, so loads run
                    // independently of any screen's start and stop.
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            };
            RequestManagerTreeNode treeNode = new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    // With no descendants, nothing below this manager is tracked.
                    return Collections.emptySet();
                }
            };
            requestManager = new CustomRequestManager(Glide.get(app), lifecycle, treeNode, app);
            requestContext = app;
        }
        return requestManager;
    }

    /**
     * A filter change counts as one action towards the next interstitial.
     */
    public static void onFilterChanged(Activity activity) {
        Tracker.getInstance(activity).trackCardClick();
    }
}
