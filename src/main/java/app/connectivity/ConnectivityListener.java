/*
 * Single callback: true when the check found a connection, otherwise false.
 */
package app.connectivity;

/**
 * Receives the result of an {@link InternetCheckTask}.
 */
public interface ConnectivityListener {

    void setConnected(boolean isConnected);
}
