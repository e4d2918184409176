/*
 * Sets up the screen for one lottery ticket: it inflates the layout, takes the view model from
 * ViewModelProvider (so the same instance survives configuration changes), wraps it in a
 * controller and tints the action bar. A ticket parcelled under "lotto_ticket" in the launching
 * intent is then stored in the view model and drawn, and the saved-state bundle is checked the
 * same way afterwards.
 */
package com.prirorio.main.game_extended_info;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.guide.screens.gameinfo.GameInfoController;
import com.guide.screens.gameinfo.GameInfoViewModel;
import com.prirorio.iascratchguide.R;
import com.prirorio.lottery.LottoTicket;

/**
 * Coordinates the controller and view model for the game info screen.
 */
public class GameInfoActivity extends AppCompatActivity {
    public GameInfoViewModel viewModel;
    public GameInfoController controller;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_game_info);

        //Extract the view-model for this activity.
        viewModel = new ViewModelProvider(this).get(GameInfoViewModel.class);

        //Initialize the Controller.
        controller = new GameInfoController(this, viewModel);

        //Color the action bar with the primary color.
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so the tint is skipped
        // then.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }

        // Both sources are read in turn; when each holds a ticket, the bundle's one is set last,
        // so it is the ticket the view model keeps, and initViews runs twice.
        LottoTicket lottoTicket;
        final Intent intent = getIntent();
        if (intent != null) {
            lottoTicket = intent.getParcelableExtra("lotto_ticket");

            if (lottoTicket != null) {
                Log.d("GameInfoActivity", "lottoTicket != null from Intent. Initializing views");
                viewModel.setTicket(lottoTicket);
                controller.initViews(lottoTicket);
            }
        }

        //Try to get the ticket from the Bundle
        if (bundle != null) {
            lottoTicket = bundle.getParcelable("lotto_ticket");

            if (lottoTicket != null) {
                Log.d("GameInfoActivity", "lottoTicket != null from Bundle. Initializing views");
                viewModel.setTicket(lottoTicket);
                controller.initViews(lottoTicket);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
