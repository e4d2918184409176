/*
 * Keeps the most recent connectivity check result in a static flag shared process-wide.
 */
package app.connectivity;

public class InternetCheckResult implements ConnectivityListener {

    public static boolean connected = false;
    @Override
    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

}
