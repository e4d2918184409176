/*
 * Sort popup click handler whose button view id doubles as the sort id. It is saved in the view
 * model first, so later loads sort the same way, and is then applied at once before the popup
 * closes.
 */
package com.guide.screens.menu.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.prirorio.main.game_full_list.MainActivity;

/**
 * Sorts the shown tickets by the clicked sort button and closes the sort popup.
 */
public class SortButtonListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final MainActivity activity;

    public SortButtonListener(PopupWindow popup, MainActivity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        activity.viewModel.setSortId(button.getId());
        activity.controller.sortTickets(button.getId());
        popup.dismiss();
    }
}
