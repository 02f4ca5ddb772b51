/*
 * Binds a list of StateData to a spinner. The closed view and the drop-down rows share one helper,
 * so both show the same layout with the state name in its desc TextView.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.StateData;
import com.norvalia.R;

import java.util.ArrayList;

/** Spinner of states: row i shows the name of list entry i in the row layout's desc text. */
public class SPStateAdapter extends ArrayAdapter<StateData> {

    private final int layout;

    public SPStateAdapter(Context context, int layout, ArrayList<StateData> data) {
        super(context, layout, data);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    private View row(int position, View v, ViewGroup parent) {
        // The row layout is inflated only when no recycled view is given. desc is overwritten on
        // every call, so a reused view never keeps the text of an earlier position.
        if (v == null) v = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) v.findViewById(R.id.desc)).setText(getItem(position).getStateName());
        return v;
    }
}
