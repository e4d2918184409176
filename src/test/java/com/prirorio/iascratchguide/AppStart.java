/*
 * Launches the app through AppRunner and prints the last-updated text. It then prints one line per
 * card, built by walking that card's view tree, and draws the whole window into a PNG under
 * target. NATIVE graphics mode makes real drawing happen, and the tall qualifier gives a large
 * window in which the rows are laid out.
 */
package com.prirorio.iascratchguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.main.game_full_list.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the app against the stand-in site,
 * prints each card's texts as the screen shows them and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        System.out.println(((TextView) activity.findViewById(R.id.last_updated)).getText());
        RecyclerView list = activity.findViewById(R.id.ticket_list);
        // Only laid-out rows are children of the RecyclerView, so this covers the cards on screen,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder card = new StringBuilder("CARD " + (i + 1) + ":");
            appendTexts(list.getChildAt(i), card);
            System.out.println(card);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows from the configured
        // qualifier, so the saved PNG matches that window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A depth-first walk that appends each visible TextView's text after a " | " separator. A view
     * that is not VISIBLE cuts off its whole subtree, so text under a hidden parent is skipped
     * even when the child itself is visible.
     */
    private static void appendTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
