/*
 * Shows a list of per-country earthquake probabilities, each with a comment, read from one fixed
 * JSON address. onCreate queues a Volley fetch and then draws whatever copy is cached in
 * NEPreferences. Volley delivers the answer on the main thread after onCreate returns, so the
 * cached copy appears first and the fresh one replaces it. Both paths go through
 * parsePredictionData and then updateView.
 */
package com.garreno.www.nepalearthquake2015;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garreno.www.adapters.NEPredictionAdapter;
import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEPrediction;
import com.garreno.www.preferences.NEPreferences;
import com.garreno.www.requesthandlers.WRJSONParser;
import com.garreno.www.requesthandlers.WRRequestHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NEPredictionActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private ListView lv;
    private NEPredictionAdapter adp;
    /**
     * Serves as both the fetch address and the NEPreferences key, so the download and the saved
     * copy share one entry.
     */
    private static final String URL_PREDICTION = "http://forecast-data.example/earthquakeapp/forcast/forcast.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neprediction);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(getResources().getDrawable(R.mipmap.ic_logo));
        toolbar.setTitle("Earthquake Prediction");
        toolbar.setSubtitle("#SaveNepal2015");
        setSupportActionBar(toolbar);
        lv = (ListView) findViewById(R.id.lvPrediction);
        getPredictionData();
        loadOfflinePredictionData();
    }

    /**
     * Each parse replaces the old adapter with a new one in PREDICTION mode.
     */
    private void updateView(ArrayList<NEPrediction> lists) {
        adp = new NEPredictionAdapter(NEPredictionActivity.this, lists, NEListType.PREDICTION);
        lv.setAdapter(adp);
    }

    /**
     * Saves each successful response under URL_PREDICTION before parsing, and only logs errors.
     * Volley's DefaultRetryPolicy here gives a 1800000 ms (30 minute) timeout and one retry.
     */
    private void getPredictionData() {
        WRRequestHandler rh = WRRequestHandler.getInstance(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.GET,
               URL_PREDICTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLog("RESPONSE :: " + response);
                NEPreferences pref = new NEPreferences(getApplicationContext());
                pref.setPreference(URL_PREDICTION, response);
                parsePredictionData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog(error.toString());
            }
        });
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                1800000,
                1,
                1.0f));
        rh.addToRequestQueue(strReq);
    }

    /**
     * When nothing is cached, the null response makes parsePredictionData do nothing.
     */
    private void loadOfflinePredictionData() {
        NEPreferences pref = new NEPreferences(getApplicationContext());
        String response = pref.getPreference(URL_PREDICTION);
        parsePredictionData(response);
    }

    /**
     * Expects a top-level JSON array of objects with country, probability and comments strings,
     * kept in array order. Null or non-array text leaves the list unchanged, while an empty array
     * shows an empty list.
     */
    private void parsePredictionData(String response) {
        if (response != null) {
            JSONArray probabilities = WRJSONParser.getJSONArrayFormString(response);
            if (probabilities != null) {
                ArrayList<NEPrediction> lists = new ArrayList<NEPrediction>();
                int probabilityLength = probabilities.length();
                for (int i = 0; i < probabilityLength; i++) {
                    JSONObject oProbability = WRJSONParser.getJSONObjectFromJSONArray(probabilities, i);
                    if (oProbability != null) {
                        String country = WRJSONParser.getStringForKey(oProbability, "country");
                        String probability = WRJSONParser.getStringForKey(oProbability, "probability");
                        String comment = WRJSONParser.getStringForKey(oProbability,"comments");
                        NEPrediction list = new NEPrediction(country,probability,comment);
                        lists.add(list);
                    }
                }
                updateView(lists);
            }
        }
    }

    private void showLog(String log) {
        System.out.println("NE :: " + log);
    }
}
