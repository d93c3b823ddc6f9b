/*
 * Binds a list of NEUSGS earthquake entries to a ListView, showing magnitude, title, time and
 * coordinates for each row and shading rows by magnitude. Each row's web button opens that entry's
 * URL in a browser. Row views are recycled through a holder kept in the view's tag, so every bind
 * sets the texts, the background and the button listener again.
 */
package com.garreno.www.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEUSGS;
import com.garreno.www.nepalearthquake2015.R;

import java.util.ArrayList;

public class NEUSGSAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NEUSGS> lists;
    private NEListType listType;

    public NEUSGSAdapter(Context context, ArrayList<NEUSGS> lists, NEListType listType) {
        this.context = context;
        this.lists = lists;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder vh;

    static class ViewHolder {
        LinearLayout llRoot;
        TextView tvMagnitude;
        TextView tvTitle;
        TextView tvDateAndTime;
        TextView tvLatAndLong;
        ImageButton ibtnWeb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NEUSGS list = lists.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_usgs, null);
            vh = new ViewHolder();
            vh.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            vh.tvMagnitude = (TextView) convertView.findViewById(R.id.tvMagnitude);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            vh.tvDateAndTime = (TextView) convertView.findViewById(R.id.tvDateAndTime);
            vh.tvLatAndLong = (TextView) convertView.findViewById(R.id.tvLatAndLong);
            vh.ibtnWeb = (ImageButton) convertView.findViewById(R.id.ibtnWeb);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Only values strictly above 5.0 turn red: 5.1 is red, while 5.0 itself stays black. Both
        // branches set a color, so a recycled row never keeps the previous row's shade.
        if (list.getMag() > 5.0) {
            vh.llRoot.setBackgroundColor(context.getResources().getColor(R.color.ne_red));
        } else {
            vh.llRoot.setBackgroundColor(context.getResources().getColor(R.color.ne_black));
        }

        // The magnitude is turned into a string by appending an empty one before it is passed to
        // setText.
        vh.tvMagnitude.setText(list.getMag() + "");
        vh.tvTitle.setText(list.getTitle());
        vh.tvDateAndTime.setText(list.getTime());
        // Latitude and longitude are joined by a single space, e.g. "10.5 20.25".
        vh.tvLatAndLong.setText(list.getLatitude() + " " + list.getLongitude());

        // A new listener is set on every bind, so the button of a recycled row opens the URL of
        // the row now shown, through the final list captured above.
        vh.ibtnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.getUrl()));
                context.startActivity(browserIntent);
            }
        });

        return convertView;
    }

    private void showLog(String s) {
        System.out.println("NUMBERS ::" + s + "::");
    }
}
