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
     * The ticket lists and sortedNumbers stay null until their setters run, so their getters can
     * return null before then.
     */
    public ArrayList<LottoTicket> activeTickets;
    public ArrayList<LottoTicket> archivedTickets;
    public TreeSet<Integer> sortedNumbers;
    public HashSet<Integer> pickedNumbers = AppUtils.getDefaultFilterSet();
    public boolean favorite;
    public boolean multiDraw;
    public String searchText = "";
    public Integer bonusNumber = 0;

    /**
     * Sets the selected bonus number.
     */
    public void setBonusNumber(Integer bonusNumber) {
        this.bonusNumber = bonusNumber;
    }

    /**
     * Sets the search query text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * @return The numbers in sorted order.
     */
    public TreeSet<Integer> getSortedNumbers() {
        return sortedNumbers;
    }

    /**
     * Provides the cached version of the list of active tickets.
     */
    public ArrayList<LottoTicket> getActiveTickets() {
        // Returns the cached list itself, so changes made by the caller change this state.
        return activeTickets;
    }

    /**
     * Provides the picked numbers.
     */
    public HashSet<Integer> getPickedNumbers() {
        return pickedNumbers;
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
     * Provides the search query text.
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * Provides the cached version of the archived ticket list.
     */
    public ArrayList<LottoTicket> getArchivedTickets() {
        return archivedTickets;
    }

    /**
     * Provides the selected bonus number.
     */
    public Integer getBonusNumber() {
        return bonusNumber;
    }

    /**
     * @param pickedNumbers Stores the picked numbers.
     */
    public void setPickedNumbers(HashSet<Integer> pickedNumbers) {
        // Stores the given set itself, not a copy; a null argument is kept as is.
        this.pickedNumbers = pickedNumbers;
    }

    /**
     * @param multiDraw Stores the multi-draw mode.
     */
    public void setMultiDraw(boolean multiDraw) {
        this.multiDraw = multiDraw;
    }

    /**
     * Stores the sorted numbers.
     */
    public void setSortedNumbers(TreeSet<Integer> sortedNumbers) {
        this.sortedNumbers = sortedNumbers;
    }

    /**
     * Replaces the cached archived tickets with a copy of the given list. An empty or missing list leaves them unchanged.
     */
    public void setArchivedTickets(ArrayList<LottoTicket> tickets) {
        // The list is created on the first call even when the argument is empty or null, so
        // getArchivedTickets returns non-null after any call.
        if (archivedTickets == null) archivedTickets = new ArrayList<>();
        if (AppUtils.hasItems(tickets)) {
            // The copy is taken before the clear so that passing the cached list itself still
            // works; clearing first would empty the source before addAll reads it.
            ArrayList<LottoTicket> newTickets = new ArrayList<>(tickets);
            archivedTickets.clear();
            archivedTickets.addAll(newTickets);
        }
    }

    /**
     * Stores the favorite mode.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Replaces the cached active tickets with a copy of the given list. An empty or missing list leaves them unchanged.
     */
    public void setActiveTickets(ArrayList<LottoTicket> activeTickets) {
        // Created on the first call even for an empty or null argument, so getActiveTickets
        // returns non-null after any call.
        if (this.activeTickets == null) this.activeTickets = new ArrayList<>();
        if (AppUtils.hasItems(activeTickets)) {
            // Copied before the clear so that passing the cached list itself does not empty its
            // own source.
            ArrayList<LottoTicket> newTickets = new ArrayList<>(activeTickets);
            this.activeTickets.clear();
            this.activeTickets.addAll(newTickets);
        }
    }
}
