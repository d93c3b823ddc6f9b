/*
 * Builds the home grid from NEConfiguration's menu list and turns a tap into the launch of another
 * screen. The adapter and the click listener both read the same menus field, so a grid position
 * always names the entry that was drawn there. openMenu sends USGS and PREDICTION entries to their
 * own activities. Every other type goes to the list screen, with extras taken from the entry.
 */
package com.garreno.www.nepalearthquake2015;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garreno.www.configurations.NEConfiguration;
import com.garreno.www.enums.NEMenuType;
import com.garreno.www.models.NEMenus;

import java.util.ArrayList;

/**
 * The home screen: one entry per home menu, with its label and icon. A tap opens the USGS report,
 * the prediction, or the list screen of the entry's type.
 */
public class NEMainActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private GridView gvMenu;
    private ArrayList<NEMenus> menus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Logo, title and subtitle are set before setSupportActionBar, which then installs the
        // toolbar as the action bar.
        toolbar.setLogo(getResources().getDrawable(R.mipmap.ic_logo));
        toolbar.setTitle("Nepal Earthquake 2015");
        toolbar.setSubtitle("#SaveNepal2015");
        setSupportActionBar(toolbar);

        menus = NEConfiguration.getHomeMenus();
        gvMenu = (GridView) findViewById(R.id.gvMenu);
        gvMenu.setAdapter(new ArrayAdapter<NEMenus>(this, R.layout.list_menu, menus) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass inflates list_menu, and the cast needs that layout's root view to
                // be a TextView.
                TextView tvMenu = (TextView) super.getView(position, convertView, parent);
                tvMenu.setText(getItem(position).getLabel());
                // Passing the icon in the second slot draws it above the label. The zeros leave
                // the other sides empty.
                tvMenu.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
                return tvMenu;
            }
        });
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into menus, the same list the adapter was given.
                openMenu(menus.get(position));
            }
        });
    }

    /**
     * The list screen learns what to show from the entry's list type, label and url path.
     */
    private void openMenu(NEMenus menu) {
        Intent intent;
        // USGS and PREDICTION are matched first, so getListType and getUrl are only called for the
        // remaining types.
        if (menu.getType() == NEMenuType.USGS) {
            intent = new Intent(this, NEUSGSActivity.class);
        } else if (menu.getType() == NEMenuType.PREDICTION) {
            intent = new Intent(this, NEPredictionActivity.class);
        } else {
            intent = new Intent(this, NEListActivity.class);
            // The list screen receives the type as its string form, the entry's label as its title
            // and the enum's url path.
            intent.putExtra(NEListActivity.EXTRA_LIST_TYPE, menu.getType().getListType().getStr());
            intent.putExtra(NEListActivity.EXTRA_LIST_TITLE, menu.getLabel());
            intent.putExtra(NEListActivity.EXTRA_LIST_URL, menu.getType().getUrl());
        }
        startActivity(intent);
    }
}
