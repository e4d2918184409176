package app.scraper;

import android.util.Log;

import app.html.fetch.PageDownloader;
import app.lottery.scrape.ResultSink;
import app.lottery.scrape.SecondaryFetchTask;
import app.tracking.TicketIdTracker;
import app.util.AppUtils;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Class does the work of actually fetching the detailed scratch game from IA Lottery website. The calls in this
 * class are meant to be executed asynchronously.
 */
public class LotteryScraper extends TicketIdTracker implements ResultSink
{
    // -------------------------- MEMBER VARIABLES --------------------------

    /**
     * Base urls of the game detail pages
     */
    // Base url for scratch type lottery game.
    public String scratchUrl;

    /**
     * Base URLs for the pull-tab and insta-play detail pages. The game id is appended to them.
     */
    public String pulltabUrl;

    public String instaPlayUrl;

    /**
     * Page loader used by the scraper
     */
    public PageDownloader pageLoader;

    // Formatter for parsing lottery game dates
    public SimpleDateFormat dateFormat;


    // --------------------------- CONSTRUCTORS ---------------------------

    public LotteryScraper()
    {
        //Continue instantiation
        Log.d("LotteryScraper", "Creating NEW instance of LotteryScraper IA");
        pageLoader = new PageDownloader();
        // Locale.US keeps parsing independent of the device locale. parse reads a leading date and
        // ignores any text after it.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // parseTicketRow picks one of these three bases based on asterisks in the game name.
        this.scratchUrl = AppUtils.siteBaseUrl() + "/Pages/Games-Scratch/ScratchGamesDetail.aspx?g=";
        this.pulltabUrl = AppUtils.siteBaseUrl() + "/Pages/Games-Pulltab/PulltabGamesDetail.aspx?g=";
        this.instaPlayUrl = AppUtils.siteBaseUrl() + "/Pages/Games-InstaPlay/InstaPlayGamesDetail.aspx?g=";
    }

    // ------------------------ INTERFACE METHODS ------------------------

    // --------------------- Interface ResultSink ---------------------
    public void fetchRemainingGameInfo(Document document, LottoTicket game)
    {
        // Called with a game's downloaded detail page. Image, dates and prize odds are each parsed
        // on their own, so a missing section leaves only its own fields unchanged.
        Log.d("LotteryScraper", "onSecondaryFetchTaskFinished() for game: " + game.gameName);
        Log.d("LotteryScraper","fetchRemainingGameInfo() called for game: " + game.gameName);

        //Parse image URL of non-clickable game purchase image.
        String imageUrl = null;
        // Any exception here, including one from an absent primary-content div, sets imageUrl to
        // null, and parsing continues with the dates.
        try
        {
            //Retrieve the "primary-content" div. The game media ended up being the first div element in this particular tag.
            ArrayList<Element> primaryDiv = document.getElementsByClass("primary-content");

            //Check to see if div element is valid. If so, then go ahead and assign.
            Element primaryContent = !primaryDiv.isEmpty() ? primaryDiv.get(0) : null;

            //Get a list of all the elements in the primary div.
            ArrayList<Element> imgElements = primaryContent.getElementsByTag("img");

            //Iterate through elements and use the src of the first game image found.
            String rawImageUrl = null;

            // The first matching image in document order is used. Images without one of the
            // markers below are skipped.
            for ( Element imgElement : imgElements )
            {
                String src = imgElement.attr("src");

                if ( ( src.contains("/ScratchGameImages/") ) ||  ( src.contains("PulltabGameImages") ) ||  ( src.contains("InstaPlay") ) )
                {
                    rawImageUrl = src;
                    break;
                }
            }

            //Only modify img variable above if the rawImageUrl has a valid value (not null)
            if ( rawImageUrl != null )
            {
                // replaceAll takes a regex, and each dot matches any character. Any two
                // characters, slash, two characters, slash is removed. For example,
                // ../../Images/x.png becomes Images/x.png before the site root is prefixed.
                imageUrl = AppUtils.siteBaseUrl() + "/" + rawImageUrl.replaceAll("../../","");
            }

            //Log the final image url.
            Log.d("LotteryScraper", "Final URL for game: " + game.gameName + " is: " + imageUrl);

            //Set the value of the image Url to the scratch game object
            game.imageUrl = imageUrl;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            game.imageUrl = null;
        }

        // Parse dates and add to scratch game object
        Element dateTable = document.getElementById("Dates");

        // Without a Dates table, the three date fields are not touched.
        if ( dateTable != null )
        {
            ArrayList<Element> dateRows = dateTable.getElementsByTag("tr");
            // At least 5 rows are needed because index 4 is read. Rows 0 and 2 are not used.
            if ( AppUtils.hasItems(dateRows) && dateRows.size() >= 5 )
            {
                // get on sale date from row 1

                Element onSaleDateRow = dateRows.get(1);
                // parseDateCell returns null for TBA, not set, or unparseable text, so the setters
                // can receive null.
                Date onSaleDate = parseDateCell(onSaleDateRow);
                game.setGameReleaseDate(onSaleDate);

                // get prize claim date (end date) from row 3
                Element claimDateRow = dateRows.get(3);
                Date claimDate = parseDateCell(claimDateRow);
                game.setGameEndDate(claimDate);

                // get missed prize claim date (last day to claim) from row 4
                Element missedClaimDateRow = dateRows.get(4);
                Date missedClaimDate = parseDateCell(missedClaimDateRow);
                game.setLastDayToClaim(missedClaimDate);
            }
        }

        //Iterate through prize tables and processes prize data.
        Element prizeTable = document.getElementById("Prizes");

        if ( prizeTable != null )
        {
            ArrayList<Element> prizeRows = prizeTable.getElementsByTag("tr");

            //Map the existing prize objects by prize amount so that the parsed odds can be matched to them.
            ArrayList<Prize> ticketPrizeList =  game.prizes;
            // Keys use exact double equality, so odds only attach to an existing prize whose
            // amount parsed to the same value. Two prizes with equal amounts collapse into one
            // entry.
            HashMap<Double, Prize> ticketPrizeMap = new HashMap<>();

            if ( AppUtils.hasItems(ticketPrizeList) )
            {
                for (Prize prize : ticketPrizeList)
                {
                    ticketPrizeMap.put(prize.prizeAmount, prize);
                }
            }

            // start at index 1, index 0 just has "Prizes" in the header
            if ( AppUtils.hasItems(prizeRows) )
            {
                for ( int i = 1; i < prizeRows.size(); i++ )
                {
                    // get prizes overall odds
                    Element oddsRow = prizeRows.get(i);
                    ArrayList<Element> tableValues = oddsRow.getElementsByTag("td");
                     /*
                    First table column value (td) is the prize (or "Overall Odds") string.
                    Second table column value (td) is the odds value.
                     */
                    if (AppUtils.hasItems(tableValues) && tableValues.size() >= 2)
                    {
                        //Get value from first and second columns of prize table. We'll use first column to check for 'Overall".
                        String oddsType = tableValues.get(0).text().toLowerCase();
                        String oddsNumberString = tableValues.get(1).text();
                        double oddsNumber;
                        try
                        {
                            //Parse out overall odds number, which comes after the "in" text.
                            oddsNumber = Double.parseDouble((oddsNumberString.substring(oddsNumberString.indexOf("in") + 2)).trim().replaceAll(",",""));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.e("LotteryScraper", e.getMessage());
                            oddsNumber = -1;
                        }
                        //add overall odds to scratch ticket object
                        if (oddsType.contains("overall") )
                        {
                            // The overall odds are stored even when they are -1.
                            game.setOverallOdds(oddsNumber);
                        }
                        else
                        {
                            //parse prize amount, and search for added prize object.
                            double prizeAmount = parseAmount(oddsType);
                            // A label with no digits parses to -1, so all such rows share the key
                            // -1.
                            if ( ticketPrizeMap.containsKey(prizeAmount) )
                            {
                                Prize prizeObj = ticketPrizeMap.get(prizeAmount);
                                if ( prizeObj != null )
                                {
                                    prizeObj.odds = oddsNumber;
                                }
                            }
                            else
                            {
                                // A prize level missing from the list-page row gets only an amount
                                // and odds. Its counts keep the Prize defaults.
                                Prize prizeObj = new Prize();
                                prizeObj.prizeAmount = prizeAmount;
                                prizeObj.odds = oddsNumber;
                                ticketPrizeMap.put(prizeAmount, prizeObj);
                            }
                        }
                    }
                }

                // Get all prize objects from HashMap, Sort them in order, and add them to a new arrayList
                ArrayList<Prize> updatedPrizeList = new ArrayList<>(ticketPrizeMap.values());
                // HashMap order is unspecified, so the list is sorted into Prize's natural order
                // before it replaces game.prizes.
                Collections.sort(updatedPrizeList);
                game.prizes = updatedPrizeList;
            }
        }
    }

    // -------------------------- OTHER METHODS --------------------------

    /**
     * Adds the ticket to the list of LottoTickets fetched from the scraping site and queues a fetch of its
     * detail page.
     *
     * @param games         The list of tickets we're currently building
     * @param ticketObj     The ticket object to add to the list
     * @param threadPool    Thread pool being used to fetch secondary page details
     */
    public final void addTicketAndQueueDetail(ArrayList<LottoTicket> games, LottoTicket ticketObj, ExecutorService threadPool)
    {
        // The ticket joins games before its detail page is fetched. Detail fields fill in later on
        // a pool thread, through fetchRemainingGameInfo on this scraper. detailUrl must be set,
        // as parseTicketRow does.
        Log.d("LotteryScraper", "Adding ticket: " + ticketObj.gameName);
        //Add our LottoTicket instance to the list of LottoTickets retrieved from the lottery site
        games.add(ticketObj);

        //Continue in this method with adding game detail fetch task to executor service
        String detailUrl = ticketObj.detailUrl;

        int lastSlash = detailUrl.lastIndexOf("/");
        String url = detailUrl.substring(0, lastSlash + 1);
        url += detailUrl.substring(lastSlash + 1);

        //Queue the detail page fetch as a secondary task
        threadPool.execute(new SecondaryFetchTask(pageLoader, this, url, ticketObj));
    }

    /**
     * Parse a row containing prize data (odds info not included)
     * @param ticketValues    Row to parse
     * @return                A new prize
     */
    public final Prize parsePrizeRow(Elements ticketValues)
    {
        // Cells 2 to 4 must exist. A cell with no digits, or a count larger than int, makes
        // parseInt throw, and the exception reaches the caller.
        Prize prizeObj = new Prize();
        // top prize amount is in third table (td) column after removing "$" sign and converting to doubled
        prizeObj.prizeAmount = parseAmount(ticketValues.get(2).text());
        // top prize claimed is in the fourth cell
        int numClaimed = Integer.parseInt((ticketValues.get(3).text().replaceAll("[^0-9]", "")).trim());
        prizeObj.numClaimed = numClaimed;
        // top prize remaining is in the fifth cell
        int numUnclaimed = Integer.parseInt((ticketValues.get(4).text().replaceAll("[^0-9]", "")).trim());
        prizeObj.numRemaining = numUnclaimed;
        prizeObj.totalPrizes = numClaimed + numUnclaimed;
        int totalPrizes = prizeObj.totalPrizes;
        // percent top prize is remaining will not be calculated if values unreadable
        if (numUnclaimed != -1 && totalPrizes != -1)
        {
            // 3 claimed and 1 remaining gives a total of 4 and 25.0 percent. With 0 and 0, the
            // double division yields NaN rather than throwing.
            prizeObj.percentRemaining = ((double) numUnclaimed / (double) totalPrizes) * 100;
        }
        else
        {
            prizeObj.percentRemaining = -1;
        }
        return prizeObj;
    }

    /**
     * Parse scratch ticket values and assign them to respective ticket object.
     * It also assigns prize levels to ticket object upon parsing all appropriate information.
     *
     * @param ticketValues
     * @return LottoTicket ticket object
     */
    public final LottoTicket parseTicketRow(Elements ticketValues)
    {
        LottoTicket scratchTicket = new LottoTicket();
        // the price is the first table (td) column
        int price = Integer.parseInt((ticketValues.get(0).text().replaceAll("[^0-9]", "")).trim());
        scratchTicket.price = price;
        costSet.add(price);
        // game name is before "(", the number between "(" and ")" is used for the detail page url
        String gameStringCell = ticketValues.get(1).text();
        // The cell must contain both '(' and ')', or substring throws. "Lucky 7s** (1234)" gives
        // the name "Lucky 7s** " and the id "1234".
        String gameName = gameStringCell.substring(0, gameStringCell.indexOf('('));
        String gameNumber = gameStringCell.substring(gameStringCell.indexOf('(') + 1, gameStringCell.indexOf(')'));
        scratchTicket.gameName = gameName;
        scratchTicket.gameId = Integer.parseInt(gameNumber);
        //add appropriate url to go to ticket specific page
        if (gameName.contains("**"))
        {
            scratchTicket.detailUrl = instaPlayUrl + gameNumber;
        }
        else if ( gameName.contains("*") )
        {
            scratchTicket.detailUrl = pulltabUrl + gameNumber;
        }
        else{
            //Scratch ticket is default.
            scratchTicket.detailUrl = scratchUrl + gameNumber;
        }

        //Add 1st prize level to game object.
        ArrayList<Prize> gamePrizeList = new ArrayList<>();
        // The list row supplies only this one prize level. Other levels are added later from the
        // detail page's odds table.
        gamePrizeList.add(parsePrizeRow(ticketValues));
        scratchTicket.prizes = gamePrizeList;
        return scratchTicket;
    }

    /**
     * Parse prize values to double.
     * @param amount    Amount to parse
     * @return          Parsed amount
     */
    public final double parseAmount(String amount) {

        // Only digits and the decimal point survive the strip. "$1,000" gives 1000.0 and "$2.50"
        // gives 2.5. Text with no digits, or a null argument, gives -1.
        double value;
        try {
            value = Double.parseDouble(amount.replaceAll("[^0-9.]", "").trim());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LotteryScraper", e.getMessage());
            value = -1;
        }

        return value;
    }

    /**
     * A helper method which parses the date string in the second cell of a table row.
     * @param dateCell  The table row to parse
     * @return          A new DateObj, or null if parsing failed
     */
    public final Date parseDateCell(Element dateCell)
    {
        // Returns null when the row has fewer than two cells, the text fails the check below, the
        // text is TBA or not set, or parsing fails.
        Date date = null;

        ArrayList<Element> tdElements = dateCell.getElementsByTag("td");

        if (AppUtils.hasItems(tdElements) && tdElements.size() >= 2)
        {
            try
            {
                // The text is lowercased so that the "tba" and "not set" checks match any
                // capitalisation.
                String dateText = tdElements.get(1).text().toLowerCase();
                //Make sure text isn't empty and that it's a parseable date
                if (AppUtils.hasText(dateText))
                {
                    // Ignore "TBA" dates
                    if ( (!dateText.contains("tba")) && (!dateText.contains("not set")) )
                    {
                        // Detail pages are parsed on several pool threads, and SimpleDateFormat
                        // is not thread-safe.
                        synchronized (dateFormat) {
                            date = dateFormat.parse(dateText);
                        }
                    }
                }
            }
            // some dates might have erroneous text, like july 4. This may result in an exception being thrown
            // we want to catch and ignore these errors
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("LotteryScraper", e.getMessage());
            }
        }

        return date;
    }
}
