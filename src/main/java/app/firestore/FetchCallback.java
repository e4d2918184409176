package app.firestore;

/**
 * The type the Firestore listeners are handed; {@link FirestoreFetchRunnable} implements it.
 */
public interface FetchCallback {
}
