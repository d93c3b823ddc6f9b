/*
 * Holds app-wide settings: the root address of the remote database, built from a host and a
 * version path segment, and the fixed list of home-screen menu entries. BASE_URL is a static
 * constant, so the system property is read once, when the class first loads, and setting it
 * afterwards changes nothing.
 */
package com.garreno.www.configurations;

import com.garreno.www.enums.NEMenuType;
import com.garreno.www.models.NEMenus;
import com.garreno.www.nepalearthquake2015.R;

import java.util.ArrayList;

public class NEConfiguration {

    /**
     * VERSION is appended straight after the host value, so that host must end with a slash.
     */
    private static final String VERSION = "v2";
    /**
     * The version sits in the path, so changing it points every read at "…/v2/" style branches of
     * another name. The system property "ne.database" points it at another host.
     */
    public static final String BASE_URL =
            System.getProperty("ne.database", "https://your-firebase-app.firebaseio.com/")+VERSION+"/";

    /**
     * Builds a new list on every call, so a caller may change it without affecting others. The
     * order of the adds is the order of the result, and adding an entry needs a matching icon
     * resource and NEMenuType constant.
     */
    public static ArrayList<NEMenus> getHomeMenus(){

        ArrayList<NEMenus> menus = new ArrayList<>();
        menus.add(new NEMenus("USGS", R.mipmap.ne_usgs, NEMenuType.USGS));
        menus.add(new NEMenus("PREDICTION", R.mipmap.ne_prediction, NEMenuType.PREDICTION));
        menus.add(new NEMenus("SPARROW", R.mipmap.ne_sparrow, NEMenuType.SPARROW));
        menus.add(new NEMenus("ASSESSMENT", R.mipmap.ne_assessment, NEMenuType.ASSESSMENT));
        menus.add(new NEMenus("EXPERTS", R.mipmap.ne_expert, NEMenuType.EXPERTS));
        menus.add(new NEMenus("HOSPITAL", R.mipmap.ne_hospital, NEMenuType.HOSPITAL));
        menus.add(new NEMenus("POLICE", R.mipmap.ne_police, NEMenuType.POLICE));
        menus.add(new NEMenus("VOLUNTEERS", R.mipmap.ne_volunteer, NEMenuType.VOLUNTEERS));
        menus.add(new NEMenus("BLOOD", R.mipmap.ne_blood, NEMenuType.BLOOD));
        menus.add(new NEMenus("WATER", R.mipmap.ne_water, NEMenuType.WATER));
        menus.add(new NEMenus("SHELTER", R.mipmap.ne_shelter, NEMenuType.SHELTER));
        menus.add(new NEMenus("FOOD", R.mipmap.ne_food, NEMenuType.FOOD));
        menus.add(new NEMenus("CLOTHES", R.mipmap.ne_clothes, NEMenuType.CLOTHES));
        menus.add(new NEMenus("DONATE", R.mipmap.ne_donate, NEMenuType.DONATE));
        menus.add(new NEMenus("MISSING", R.mipmap.ne_missing, NEMenuType.MISSING));
        menus.add(new NEMenus("MEDICINE", R.mipmap.ne_medicine, NEMenuType.MEDICINE));
        // The label here has a space while the constant is FIRSTAID, so labels and type names need
        // not match.
        menus.add(new NEMenus("FIRST AID", R.mipmap.ne_firstaid, NEMenuType.FIRSTAID));
        menus.add(new NEMenus("TRAVEL", R.mipmap.ne_travel, NEMenuType.TRAVEL));
        menus.add(new NEMenus("PICTURES", R.mipmap.ne_pictures, NEMenuType.PICTURES));
        menus.add(new NEMenus("NEWS", R.mipmap.ne_news, NEMenuType.NEWS));
        menus.add(new NEMenus("TIPS", R.mipmap.ne_tips, NEMenuType.TIPS));
        menus.add(new NEMenus("QUESTIONS", R.mipmap.ne_questions, NEMenuType.QUESTIONS));

        return menus;
    }

}
