/*
 * Brings the app up the way a launcher would, for other tests to use. serveSite starts the local
 * site once and points the site and internet-check system properties at it. launch builds
 * MainActivity from a launcher intent, runs each service the activity asked for through
 * startRequestedServices, then calls waitForList to pump the main looper until the ticket list has
 * items. The static site field is shared by every test in the JVM, so serveSite must run before
 * any code reads those properties, and launch calls it first for that reason.
 */
package com.prirorio.iascratchguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;


import com.prirorio.main.game_full_list.MainActivity;
import com.prirorio.network.services.LotteryTicketService;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.site.LotterySite;

/**
 * Runs the app as a user starts it: the stand-in site on 127.0.0.1, the launcher intent, and the
 * service start that Robolectric leaves to the test.
 */
public final class AppRunner {
    /**
     * Shared by all tests in the run; it is set once, under the class lock in serveSite, and is
     * never stopped here.
     */
    private static LotterySite site;

    private AppRunner() {
    }

    /** Serves the stand-in site once per test run and points the site and internet-check settings at it. */
    public static synchronized String serveSite() throws Exception {
        // Because of the null check, later calls reuse the first server, so both properties keep
        // the same base URL for the whole run.
        if (site == null) {
            site = LotterySite.start(new File("stubs/site"));
            System.setProperty("site.base.url", site.baseUrl());
            System.setProperty("internet.check.url", site.baseUrl());
        }
        return site.baseUrl();
    }

    /** Launches MainActivity, starts the service it asks for and waits until the list is shown. */
    public static ActivityController<MainActivity> launch() throws Exception {
        serveSite();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start, resume and visible, so any service
        // start it requests is already queued when it returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        startRequestedServices();
        waitForList(controller.get());
        return controller;
    }

    /** Plays the system's part: starts each service the app asked for. */
    public static void startRequestedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Robolectric only records startService calls, so each queued intent is taken here and
        // handed to a new LotteryTicketService, whatever component the intent names; the loop ends
        // when getNextStartedService returns null.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(LotteryTicketService.class, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Checks up to 600 times, 50 ms apart (about 30 seconds), idling the main looper each time so
     * posted results reach the adapter, and stops early once the adapter exists and has an item.
     * It does not fail on timeout, so a caller then sees an empty list rather than an exception.
     */
    public static void waitForList(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.ticket_list);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle flushes work posted after the last check, such as layout of the new rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
