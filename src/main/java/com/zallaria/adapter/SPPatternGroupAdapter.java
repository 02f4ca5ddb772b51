/*
 * Fills a spinner from PatternGroupGeSe items, showing either the pattern name or the group name
 * in R.id.desc, as chosen by the flag fixed at construction. The closed spinner and its drop-down
 * list use the same layout and binding, because getDropDownView hands its work to getView.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.PatternGroupGeSe;
import com.zallaria.R;

import java.util.ArrayList;

/** Spinner of patterns (isPattern true) or member groups, one row per item. */
public class SPPatternGroupAdapter extends ArrayAdapter<PatternGroupGeSe> {

    private final int layoutResourceId;
    private final boolean isPattern;

    public SPPatternGroupAdapter(Context context, int layoutResourceId, ArrayList<PatternGroupGeSe> data, boolean isPattern) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.isPattern = isPattern;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, so the layout is inflated only for new rows;
        // passing parent with false takes its layout params without attaching the row.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        PatternGroupGeSe item = getItem(position);
        ((TextView) row.findViewById(R.id.desc)).setText(isPattern ? item.getPatternName() : item.getGroupName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
