/*
 * Shows one of several lists chosen by the starting Intent's extras, filling a ListView from JSON
 * fetched over Volley and cached in NEPreferences under the address it came from. onCreate reads
 * the list type, title and address, then picks the source: the SPARROW feed, the USGS feed, or a
 * JSON file under NEConfiguration.BASE_URL. Responses fetched by getData and getUSGSData are saved
 * before they are parsed, so a later launch can draw the saved copy first. parseData and
 * parseUSGSData turn JSON into NEList rows and pass them to updateView, which builds an
 * NEListAdapter for the current type. The callbacks read listType and url, which onCreate sets
 * before any request is queued.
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.garreno.www.adapters.NEListAdapter;
import com.garreno.www.configurations.NEConfiguration;
import com.garreno.www.configurations.NESparrowConfiguration;
import com.garreno.www.configurations.NEUSGSConfigurations;
import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEList;
import com.garreno.www.preferences.NEPreferences;
import com.garreno.www.requesthandlers.WRJSONParser;
import com.garreno.www.requesthandlers.WRRequestHandler;
import com.garreno.www.utils.WRTimeStampConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NEListActivity extends ActionBarActivity {

    /**
     * Read from the Intent extras in onCreate; listType picks both the data source and the adapter
     * mode, and is compared against NEListType.getStr() values.
     */
    private String listType, listTitle, listURL;
    private Toolbar toolbar;
    private NEPreferences preference;
    /**
     * url is both the fetch address and the NEPreferences key of the cached copy; urlUpdate is
     * built from the same parts, so both name the same cache entry.
     */
    private String url,urlUpdate;
    private ListView lv;
    private NEListAdapter adp;

    /**
     * Keys under which the starting Intent supplies the type, the toolbar title and, for plain
     * JSON lists, the name appended to BASE_URL.
     */
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    public static final String EXTRA_LIST_TITLE = "extra_list_title";
    public static final String EXTRA_LIST_URL = "extra_list_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nelist);
        preference = new NEPreferences(getApplicationContext());

        // listType must be present, since it is dereferenced without a null check below.
        Bundle b = getIntent().getExtras();
        listType = b.getString(EXTRA_LIST_TYPE);
        listTitle = b.getString(EXTRA_LIST_TITLE);
        listURL = b.getString(EXTRA_LIST_URL);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(getResources().getDrawable(R.mipmap.ic_logo));
        toolbar.setTitle(listTitle);
        toolbar.setSubtitle("#SaveNepal2015");
        setSupportActionBar(toolbar);

        lv = (ListView) findViewById(R.id.lv);
        // SPARROW fetches straight away, and USGS draws its cache and then fetches. Every other
        // type goes through checkUpdate, which fetches only on a change.
        if (listType.equals(NEListType.SPARROW.getStr())) {
            url = NESparrowConfiguration.URL;
            getData(url);
        }else if(listType.equals(NEListType.USGS.getStr())){
            loadOfflineUSGSData();
            getUSGSData();
        }else{
            // The address is BASE_URL, then the extra, then ".json"; an extra of "hospitals" gives
            // BASE_URL + "hospitals.json".
            url = NEConfiguration.BASE_URL + listURL + ".json";
            urlUpdate = NEConfiguration.BASE_URL + listURL + ".json";
            showLog(url);
            showLog(urlUpdate);
            // Downloads the list and calls getData to request it again only when the text differs
            // from the cached copy.
            checkUpdate(urlUpdate);
        }
        // The copy cached under url is drawn straight away; a network answer arrives later on the
        // main thread and replaces it.
        String savedData = preference.getPreference(url);
        if(savedData!=null){
            parseData(savedData);
        }
    }

    /**
     * Builds a fresh adapter on each call, passing the NEListType whose getStr() equals listType
     * so the adapter can lay out rows for that type; the earlier adapter is dropped.
     */
    private void updateView(ArrayList<NEList> lists) {
        if (listType.equals(NEListType.CALL.getStr())) {
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.CALL);
        } else if (listType.equals(NEListType.WEB.getStr())) {
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.WEB);
        } else if (listType.equals(NEListType.NONE.getStr())) {
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.NONE);
        } else if (listType.equals(NEListType.SPARROW.getStr())) {
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.SPARROW);
        }else if(listType.equals(NEListType.USGS.getStr())){
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.USGS);
        }else if(listType.equals(NEListType.PICTUREWEB.getStr())){
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.PICTUREWEB);
        }else if(listType.equals(NEListType.PICTURE.getStr())){
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.PICTURE);
        }else if(listType.equals(NEListType.QA.getStr())){
            adp = new NEListAdapter(NEListActivity.this, lists, NEListType.QA);
        }
        lv.setAdapter(adp);
    }

    /**
     * Fetches updateUrl as a JSON array and compares its text with what is cached under the same
     * key. getData runs only when they differ or nothing is cached, and it fetches and caches url
     * again. A failed request is only logged, and the cached view stays.
     */
    private void checkUpdate(final String updateUrl){
        WRRequestHandler rh = WRRequestHandler.getInstance(getApplicationContext());
        JsonArrayRequest strReq = new JsonArrayRequest(Request.Method.GET,
                updateUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        showLog(response.toString());
                        if(isUpdate(updateUrl,response.toString())){
                            getData(url);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog(error.toString());
            }
        });
        // Volley's DefaultRetryPolicy here sets a 1800000 ms (30 minute) initial timeout and one
        // retry. Its backoff multiplier of 1.0 keeps the same timeout for the retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                1800000,
                1,
                1.0f));
        rh.addToRequestQueue(strReq);
    }

    /**
     * Fetches url as raw text and saves it under url before parsing, so the next onCreate can show
     * it offline; parseData then picks the format by listType.
     */
    private void getData(final String url) {
        WRRequestHandler rh = WRRequestHandler.getInstance(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLog("RESPONSE :: " + response);
                NEPreferences pref = new NEPreferences(getApplicationContext());
                pref.setPreference(url, response);
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog(error.toString());
            }
        });
        // Same 30-minute, one-retry policy as in checkUpdate.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                1800000,
                1,
                1.0f));
        rh.addToRequestQueue(strReq);
    }

    /**
     * Works like getData but always for NEUSGSConfigurations.URL, and it parses the result as the
     * USGS feed; the cache key matches the one loadOfflineUSGSData reads.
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

    /**
     * Reads the USGS cache under the same address that getUSGSData writes it to.
     */
    private void loadOfflineUSGSData(){
        NEPreferences pref = new NEPreferences(getApplicationContext());
        String response = pref.getPreference(NEUSGSConfigurations.URL);
        parseUSGSData(response);
    }

    /**
     * Returns true when nothing is stored under key or the stored text differs from value; cached
     * "[1]" against "[1,2]" gives true, and identical texts give false.
     */
    private boolean isUpdate(String key, String value){
        NEPreferences pref = new NEPreferences(getApplicationContext());
        String lastUpdate = pref.getPreference(key);
        if(lastUpdate!=null && lastUpdate.equals(value)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Expects an object with a "features" array; each feature that has "properties" becomes one
     * NEList row of title, formatted time and url, with the whole feature JSON kept via setMore. A
     * null response, unparsable text or missing "features" leaves the view unchanged, while an
     * empty array shows an empty list.
     */
    private void parseUSGSData(String response){
        if(response!=null){
            JSONObject object = WRJSONParser.getJSONObjectFormString(response);
            if(object!=null){
                JSONArray features = WRJSONParser.getJSONArrayForKey(object,"features");
                if(features!=null){
                    ArrayList<NEList> lists = new ArrayList<NEList>();
                    int featuresLength = features.length();
                    for(int i=0;i<featuresLength;i++){
                        JSONObject feature = WRJSONParser.getJSONObjectFromJSONArray(features, i);
                        if(feature!=null){
                            WRJSONParser.getStringForKey(feature,"type");
                            JSONObject properties = WRJSONParser.getJSONObjectForKey(feature,"properties");
                            if(properties!=null){
                                WRJSONParser.getDoubleForKey(properties,"mag");
                                WRJSONParser.getStringForKey(properties,"place");
                                String url = WRJSONParser.getStringForKey(properties,"url");
                                String title = WRJSONParser.getStringForKey(properties,"title");
                                WRJSONParser.getStringForKey(properties,"type");
                                // time is read as a string and parsed as a long, so text that is
                                // not a whole number makes Long.parseLong throw
                                // NumberFormatException.
                                String time = WRJSONParser.getStringForKey(properties,"time");
                                WRTimeStampConverter tsc = new WRTimeStampConverter();
                                tsc.usingDateAndCalendar(Long.parseLong(time));
                                NEList list = new NEList(title, tsc.usingDateFormatter(Long.parseLong(time)), url);
                                list.setMore(feature.toString());
                                lists.add(list);
                            }
                        }
                    }
                    updateView(lists);
                }
            }
        }
    }

    /**
     * Handles two shapes chosen by listType: SPARROW sends an object whose payload holds an
     * incidents array, and every other type sends a top-level array of objects with top, middle
     * and bottom keys.
     */
    private void parseData(String response) {
        if (listType.equals(NEListType.SPARROW.getStr())) {
            if (response != null) {
                JSONObject object = WRJSONParser.getJSONObjectFormString(response);
                if (object != null) {
                    ArrayList<NEList> lists = new ArrayList<NEList>();
                    JSONObject payload = WRJSONParser.getJSONObjectForKey(object, "payload");
                    if (payload != null) {
                        JSONArray incidents = WRJSONParser.getJSONArrayForKey(payload, "incidents");
                        // A payload without "incidents", such as an error, leaves the list as it is.
                        if (incidents == null) {
                            return;
                        }
                        int incidentsLength = incidents.length();
                        for (int i = 0; i < incidentsLength; i++) {
                            JSONObject o = WRJSONParser.getJSONObjectFromJSONArray(incidents, i);
                            // Each element of incidents wraps its fields in an "incident" object,
                            // and elements without one are skipped; setMore keeps the whole
                            // element, not just the inner object.
                            JSONObject incident = WRJSONParser.getJSONObjectForKey(o, "incident");
                            if (incident != null) {
                                String top = WRJSONParser.getStringForKey(incident, "incidenttitle");
                                String middle = WRJSONParser.getStringForKey(incident, "incidentdescription");
                                String bottom = WRJSONParser.getStringForKey(incident, "locationname");
                                NEList list = new NEList(top, middle, bottom);
                                list.setMore(o.toString());
                                lists.add(list);
                            }
                        }
                        updateView(lists);
                    }
                }
            }
        } else {
            ArrayList<NEList> lists = new ArrayList<NEList>();
            if(response!=null){
                JSONArray array = WRJSONParser.getJSONArrayFormString(response);
                if(array!=null){
                    int length = array.length();
                    // An empty array skips updateView, so the view keeps whatever it showed
                    // before.
                    if(length!=0){
                        // Walks the array from last to first, so [a, b, c] is shown as c, b, a.
                        for(int i=length-1;i>=0;i--){
                            JSONObject o = WRJSONParser.getJSONObjectFromJSONArray(array,i);
                            if(o!=null){
                                String top = WRJSONParser.getStringForKey(o,"top");
                                String middle = WRJSONParser.getStringForKey(o,"middle");
                                String bottom = WRJSONParser.getStringForKey(o,"bottom");
                                lists.add(new NEList(top, middle, bottom));
                            }
                        }
                        updateView(lists);
                    }
                }
            }
        }
    }

    /**
     * Logs to standard output with an "NE :: " prefix.
     */
    private void showLog(String log) {
        System.out.println("NE :: " + log);
    }
}
