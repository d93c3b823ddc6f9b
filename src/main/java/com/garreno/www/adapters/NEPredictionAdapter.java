/*
 * Binds a list of NEPrediction entries to a ListView, one row each showing country, probability
 * and comment. Rows whose country is Nepal get the red background and all others get black.
 * Recycled row views reuse a holder kept in the view's tag, so every bind sets the background and
 * all three texts again.
 */
package com.garreno.www.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEPrediction;
import com.garreno.www.nepalearthquake2015.R;

import java.util.ArrayList;

public class NEPredictionAdapter extends BaseAdapter {

    private ArrayList<NEPrediction> lists;
    private Context context;
    private NEListType listType;

    public NEPredictionAdapter(Context context, ArrayList<NEPrediction> lists, NEListType listType) {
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
        TextView tvCountry;
        TextView tvProbability;
        TextView tvComment;
        LinearLayout llRoot;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NEPrediction list = lists.get(position);

        // Only a freshly inflated view runs the findViewById lookups; a recycled one takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_prediction, null);
            vh = new ViewHolder();
            vh.llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            vh.tvCountry = (TextView) convertView.findViewById(R.id.tvCountry);
            vh.tvProbability = (TextView) convertView.findViewById(R.id.tvProbability);
            vh.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The country is trimmed and compared ignoring case, so " nepal " also gets red. Both
        // branches set a color, so a recycled row never keeps the previous row's background. A
        // null country throws a NullPointerException here.
        if (list.getCountry().trim().equalsIgnoreCase("NEPAL")) {
            vh.llRoot.setBackgroundColor(context.getResources().getColor(R.color.ne_red));
        } else {
            vh.llRoot.setBackgroundColor(context.getResources().getColor(R.color.ne_black));
        }

        vh.tvCountry.setText(list.getCountry().trim());
        // Whatever getProbability returns is appended as text, so a value of 0.3 reads
        // "Probability : 0.3".
        vh.tvProbability.setText("Probability : " + list.getProbability());
        vh.tvComment.setText(list.getComment());

        return convertView;
    }

    private void showLog(String s) {
        System.out.println("NUMBERS ::" + s + "::");
    }
}
