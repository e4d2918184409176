package app.lottery.model;

import androidx.lifecycle.ViewModel;

import app.util.AppUtils;

import com.prirorio.lottery.LottoTicket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Holds the UI state of the ticket selection.
 */

public class TicketSelection extends ViewModel {
    /**
     * The ticket lists and costSet stay null until their setters run, so their getters can
     * return null before then.
     */
    public ArrayList<LottoTicket> displayTickets;
    public ArrayList<LottoTicket> masterTickets;
    public TreeSet<Integer> costSet;
    public HashSet<Integer> filterSet = AppUtils.getDefaultFilterSet();
    public boolean favorite;
    public boolean multiDraw;
    public String lastUpdated = "";
    public Integer sortId = 0;

    /**
     * Sets the id of the selected sort button.
     */
    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    /**
     * Sets the last-updated text.
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * @return The prices of the loaded tickets, in order.
     */
    public TreeSet<Integer> getCostSet() {
        return costSet;
    }

    /**
     * Provides the cached version of the list of displayed tickets.
     */
    public ArrayList<LottoTicket> getDisplayTickets() {
        // Returns the cached list itself, so changes made by the caller change this state.
        return displayTickets;
    }

    /**
     * Provides the picked price filters.
     */
    public HashSet<Integer> getFilterSet() {
        return filterSet;
    }

    /**
     * Whether favorite mode is on.
     */
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Whether multi-draw mode is on.
     */
    public boolean isMultiDraw() {
        return multiDraw;
    }

    /**
     * Provides the last-updated text.
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Provides the cached version of the master ticket list.
     */
    public ArrayList<LottoTicket> getMasterTickets() {
        return masterTickets;
    }

    /**
     * Provides the id of the selected sort button.
     */
    public Integer getSortId() {
        return sortId;
    }

    /**
     * @param filterSet Stores the picked price filters.
     */
    public void setFilterSet(HashSet<Integer> filterSet) {
        // Stores the given set itself, not a copy; a null argument is kept as is.
        this.filterSet = filterSet;
    }

    /**
     * @param multiDraw Stores the multi-draw mode.
     */
    public void setMultiDraw(boolean multiDraw) {
        this.multiDraw = multiDraw;
    }

    /**
     * Stores the prices of the loaded tickets.
     */
    public void setCostSet(TreeSet<Integer> costSet) {
        this.costSet = costSet;
    }

    /**
     * Replaces the cached master tickets with a copy of the given list. An empty or missing list leaves them unchanged.
     */
    public void setMasterTickets(ArrayList<LottoTicket> tickets) {
        // The list is created on the first call even when the argument is empty or null, so
        // getMasterTickets returns non-null after any call.
        if (masterTickets == null) masterTickets = new ArrayList<>();
        if (AppUtils.hasItems(tickets)) {
            // The copy is taken before the clear so that passing the cached list itself still
            // works; clearing first would empty the source before addAll reads it.
            ArrayList<LottoTicket> newTickets = new ArrayList<>(tickets);
            masterTickets.clear();
            masterTickets.addAll(newTickets);
        }
    }

    /**
     * Stores the favorite mode.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Replaces the cached displayed tickets with a copy of the given list. An empty or missing list leaves them unchanged.
     */
    public void setDisplayTickets(ArrayList<LottoTicket> displayTickets) {
        // Created on the first call even for an empty or null argument, so getDisplayTickets
        // returns non-null after any call.
        if (this.displayTickets == null) this.displayTickets = new ArrayList<>();
        if (AppUtils.hasItems(displayTickets)) {
            // Copied before the clear so that passing the cached list itself does not empty its
            // own source.
            ArrayList<LottoTicket> newTickets = new ArrayList<>(displayTickets);
            this.displayTickets.clear();
            this.displayTickets.addAll(newTickets);
        }
    }
}
