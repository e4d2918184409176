/*
 * Holds the shown ticket in an androidx ViewModel, which outlives configuration changes such as
 * rotation.
 */
package com.guide.screens.gameinfo;

import androidx.lifecycle.ViewModel;

import com.prirorio.lottery.LottoTicket;

/**
 * Holds the ticket shown on the game info screen.
 */
public class GameInfoViewModel extends ViewModel {
    public LottoTicket ticket;

    public void setTicket(LottoTicket ticket) {
        this.ticket = ticket;
    }
}
