/*
 * Keeps one Volley RequestQueue for the whole process, made on the first getInstance call, and
 * every request goes through addToRequestQueue.
 */
package com.garreno.www.requesthandlers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, made on first use from the application context.
 */
public class WRRequestHandler {

    private static WRRequestHandler instance;
    private RequestQueue requestQueue;

    private WRRequestHandler(Context context) {
        // The queue is built from the application context, so it does not keep any activity that
        // passed its own context alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Being synchronized stops two threads from each creating a queue. The context given on later
     * calls is ignored.
     */
    public static synchronized WRRequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new WRRequestHandler(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
