package app.connectivity;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Checks on a background thread whether the internet can be reached and reports
 * the result to the {@link ConnectivityListener} passed to execute().
 */
public class InternetCheckTask extends AsyncTask<ConnectivityListener, Void, Boolean> {

    private static final String HOST_FOR_STATUS = System.getProperty("internet.check.url", "https://amazon.com");
    private static final String TAG = "InternetAvailCheck";

    /**
     * Runs on the worker thread, so the listener is updated here and not on the main thread.
     */
    @Override
    public Boolean doInBackground(ConnectivityListener... params) {
        Log.d(TAG, "InternetAvailabilityCheck AsyncTask started on alternate thread. Checking connection to: " + HOST_FOR_STATUS);


        boolean result = false;
        // Only the first listener is used; calling execute() with none throws before any check is
        // made.
        ConnectivityListener listener = params[0];
        //Check for valid HttpSsl Response Code
        int responseCode = 0;
        try {
            String urlToUse = HOST_FOR_STATUS;
            //if its an https domain, need to build the non-tls version for HttpURLConnection based calls
            if (HOST_FOR_STATUS.startsWith("https")) {
                urlToUse = HOST_FOR_STATUS.replaceFirst("^https", "http");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urlToUse).openConnection();
            // Connect and read timeouts of 2.5 seconds each, so this step can block for about 5
            // seconds before the fallback runs.
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            connection.setRequestMethod("HEAD");
            // A response of any kind shows the server was reached, whatever its status.
            responseCode = connection.getResponseCode();
            Log.d(TAG, "responseCode from HOST_FOR_STATUS:" + responseCode);
            connection.disconnect();

        } catch (Exception e) {
            Log.e(TAG, "IOException raised when checking for internet access - " + e.getMessage());
            e.printStackTrace();
        }

        //try host reachability as backup
        if (!(200 <= responseCode && responseCode <= 600)) {
            // Reached only when no status from 200 to 600 was read, including the 0 left when the
            // request threw.
            try {
                String urlToUse = HOST_FOR_STATUS;

                //if its an https domain, need to build the non-tls version for HttpURLConnection based calls
                if (HOST_FOR_STATUS.startsWith("https")) {
                    urlToUse = HOST_FOR_STATUS.replaceFirst("^https", "http");
                }

                InetAddress inetAddress = InetAddress.getByName(new URL(urlToUse).getHost());
                // isReachable may need ICMP privileges and can fall back to a TCP probe, so false
                // does not prove the host is down.
                if (inetAddress.isReachable(2500)) {
                    result = true;
                    Log.d(TAG, "Internet is actively reachable. Able to proceed.");
                }

            } catch (Exception iox) {
                iox.printStackTrace();
                Log.e(TAG, "There was a problem checking for a network connection: " + iox.getMessage());
            }
        } else {
            result = true;
        }


        //store result so other classes can check if/when needed
        listener.setConnected(result);

        // The listener already holds this value; the returned value only reaches onPostExecute on
        // the main thread.
        return result;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Only logs; consumers get the result through the listener.
        Log.d(TAG, "onPostExecute() called. Result: " + aBoolean);
        super.onPostExecute(aBoolean);
    }
}
