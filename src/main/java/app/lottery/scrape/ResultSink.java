package app.lottery.scrape;

/**
 * Receiver of the documents fetched by a {@link SecondaryFetchTask}.
 */
public interface ResultSink {

}
