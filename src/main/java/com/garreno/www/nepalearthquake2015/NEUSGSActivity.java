/*
 * Shows the USGS earthquake feed as a list of magnitude, place, link, title, type, formatted time
 * and coordinates, with a count line above it. onCreate queues the download and draws the copy
 * cached in NEPreferences; the download reaches the main thread after onCreate returns and
 * replaces that copy. parseUSGSData stores the rows in mainList in feed order. One button redraws
 * a magnitude-sorted copy and the other redraws mainList itself, so sorting never loses the feed
 * order.
 */
package com.garreno.www.nepalearthquake2015;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garreno.www.adapters.NEUSGSAdapter;
import com.garreno.www.configurations.NEUSGSConfigurations;
import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEUSGS;
import com.garreno.www.preferences.NEPreferences;
import com.garreno.www.requesthandlers.WRJSONParser;
import com.garreno.www.requesthandlers.WRRequestHandler;
import com.garreno.www.utils.WRTimeStampConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEUSGSActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private ListView lv;
    private NEUSGSAdapter adp;
    /**
     * Rows in the order the feed lists them, set by each successful parse. It stays null until the
     * first parse, which is why both buttons check it.
     */
    private ArrayList<NEUSGS> mainList;
    private TextView tvTotalAfterShock;
    private Button btnSort,btnLatest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neusgs);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setLogo(getResources().getDrawable(R.mipmap.ic_logo));
        toolbar.setTitle("USGS Report");
        toolbar.setSubtitle("#SaveNepal2015");
        setSupportActionBar(toolbar);
        tvTotalAfterShock = (TextView)findViewById(R.id.tvTotalAfterShock);
        lv = (ListView)findViewById(R.id.lvUSGS);
        getUSGSData();
        loadOfflineUSGSData();

        btnSort = (Button)findViewById(R.id.btnSort);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainList!=null){
                    // ArrayList.clone is shallow: the NEUSGS objects are shared, but sorting the
                    // copy leaves mainList's order intact.
                    ArrayList<NEUSGS> tempList = (ArrayList<NEUSGS>) mainList.clone();
                    sortHighestFirst(tempList);
                }
            }
        });

        btnLatest = (Button)findViewById(R.id.btnLatest);
        btnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortLatestFirst();
            }
        });
    }

    /**
     * Sorts in place by magnitude, largest first, because the comparator swaps its arguments:
     * magnitudes 3.2, 4.5, 3.9 become 4.5, 3.9, 3.2.
     */
    private void sortHighestFirst(ArrayList<NEUSGS> list){
        Collections.sort(list, new Comparator<NEUSGS>() {
            @Override
            public int compare(NEUSGS c1, NEUSGS c2) {
                return Double.compare(c2.getMag(),c1.getMag());
            }
        });
        updateView(list);
    }

    /**
     * Redraws mainList, which restores feed order after a magnitude sort.
     */
    private void sortLatestFirst(){
        if(mainList!=null){
            updateView(mainList);
        }
    }

    private void updateView(ArrayList<NEUSGS> lists){
        adp = new NEUSGSAdapter(NEUSGSActivity.this,lists,NEListType.USGS);
        lv.setAdapter(adp);
        // Shows one less than the number of rows, so 10 rows give "Aftershock : 9".
        tvTotalAfterShock.setText("Aftershock : " + (lists.size()-1));
    }

    /**
     * Caches the raw response under NEUSGSConfigurations.URL, the key loadOfflineUSGSData reads,
     * before parsing; errors are only logged. The retry policy is a 1800000 ms (30 minute) timeout
     * with one retry.
     */
    private void getUSGSData(){
        WRRequestHandler rh = WRRequestHandler.getInstance(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.GET,
                NEUSGSConfigurations.URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLog("RESPONSE :: " + response);
                NEPreferences pref = new NEPreferences(getApplicationContext());
                pref.setPreference(NEUSGSConfigurations.URL, response);
                parseUSGSData(response);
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

    private void loadOfflineUSGSData(){
        NEPreferences pref = new NEPreferences(getApplicationContext());
        String response = pref.getPreference(NEUSGSConfigurations.URL);
        parseUSGSData(response);
    }

    /**
     * Each feature with a "properties" object becomes one NEUSGS row. A null response, unparsable
     * text or no "features" array leaves both the view and mainList as they were.
     */
    private void parseUSGSData(String response){
        if(response!=null){
            JSONObject object = WRJSONParser.getJSONObjectFormString(response);
            if(object!=null){
                JSONArray features = WRJSONParser.getJSONArrayForKey(object,"features");
                if(features!=null){
                    ArrayList<NEUSGS> lists = new ArrayList<NEUSGS>();
                    int featuresLength = features.length();
                    for(int i=0;i<featuresLength;i++){
                        JSONObject feature = WRJSONParser.getJSONObjectFromJSONArray(features, i);
                        if(feature!=null){
                            String type = WRJSONParser.getStringForKey(feature,"type");
                            JSONObject properties = WRJSONParser.getJSONObjectForKey(feature,"properties");

                            JSONObject geometry = WRJSONParser.getJSONObjectForKey(feature,"geometry");
                            if(properties!=null){
                                double mag = WRJSONParser.getDoubleForKey(properties,"mag");
                                String place = WRJSONParser.getStringForKey(properties,"place");
                                String url = WRJSONParser.getStringForKey(properties,"url");
                                String title = WRJSONParser.getStringForKey(properties,"title");
                                // The "type" under properties replaces the feature-level one read
                                // above, and only this value goes into the row.
                                type = WRJSONParser.getStringForKey(properties,"type");
                                String time = WRJSONParser.getStringForKey(properties,"time");

                                // Coordinates stay 0, 0 unless geometry is a Point with a
                                // coordinates array.
                                double latitude = 0,longitude = 0;
                                if(geometry!=null){
                                    String geometryType = WRJSONParser.getStringForKey(geometry,"type");
                                    if("Point".equalsIgnoreCase(geometryType)){
                                        JSONArray coordinates = WRJSONParser.getJSONArrayForKey(geometry,"coordinates");
                                        if(coordinates!=null){
                                            try {
                                                // GeoJSON positions are ordered [longitude, latitude, depth]
                                                longitude = coordinates.getDouble(0);
                                                latitude = coordinates.getDouble(1);
                                            } catch (JSONException e) {
                                                // A failed read stops there: a bad first entry
                                                // leaves both values at 0, and a bad second entry
                                                // keeps the longitude while latitude stays 0.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                WRTimeStampConverter tsc = new WRTimeStampConverter();
                                // time must hold a whole number, since Long.parseLong throws
                                // NumberFormatException otherwise.
                                NEUSGS list = new NEUSGS(mag,place,url,title,type,tsc.usingDateFormatter(Long.parseLong(time)),latitude,longitude);
                                lists.add(list);
                            }
                        }
                    }
                    // mainList is set before drawing, so both buttons act on the newest parse.
                    mainList = lists;
                    updateView(lists);
                }
            }
        }
    }

    /**
     * Logs to standard output with an "NE :: " prefix.
     */
    private void showLog(String log){
        System.out.println("NE :: " + log);
    }
}
