/*
 * Pings each named server off the main thread and reports the reachable ones. doInBackground walks
 * the name-to-address map and calls getPingResult for each address with up to five tries.
 * onPostExecute then passes the name-to-time map to the listener on the main thread.
 */
package com.lorrilor.gsminformationslibrary;

import android.os.AsyncTask;

import com.lorrilor.gsminformationslibrary.ping.Ping;
import com.lorrilor.gsminformationslibrary.ping.PingResult;

import java.net.UnknownHostException;
import java.util.HashMap;

public class ProcessPing extends AsyncTask<String, Void, String> {

    private HashMap<String, String> pingServers;
    private HashMap<String,Float> pingResults = new HashMap<>();
    private OnTaskDoneListener onTaskDoneListener;

    public interface OnTaskDoneListener {
        void onTaskDone(HashMap<String,Float> pingResults);
    }

    public ProcessPing(HashMap<String, String> pingServers, OnTaskDoneListener onTaskDoneListener) {
        this.pingServers = pingServers;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    /**
     * Returns the first error-free time rounded to two decimals, so 23.456 becomes 23.46. An
     * unknown host is logged and the loop tries again, and -1 means all tries failed.
     */
    private float getPingResult(String uri, int tries) {
        for(int i = 0; i < tries; i++) {
            try {
                // ping the website using given url in syncmode with 1000 milliseconds timeout.
                PingResult rs =  Ping.onAddress(uri).setTimeOutMillis(1000).doPing();
                if(!rs.hasError()) {// has No error
                    return InfoUtils.round(rs.timeTaken, 2);
                }
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    protected String doInBackground(String... strings) {
        for(String name : pingServers.keySet()) {
            float result = getPingResult(pingServers.get(name), 5);
            // Servers that returned -1 are left out, so if every server fails the listener gets an
            // empty map.
            if(result != -1) {
                pingResults.put(name ,result);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        onTaskDoneListener.onTaskDone(pingResults);
    }
}
