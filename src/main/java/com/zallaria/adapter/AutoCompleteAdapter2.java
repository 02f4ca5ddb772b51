/*
 * Supplies member suggestions to an AutoCompleteTextView, keeping the full member list apart from
 * the list currently shown. Typing runs the filter, which collects matching members into shown and
 * notifies the view. getCount, getItem and getView all read shown, so positions always refer to
 * the filtered rows.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.zallaria.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Member suggestions for an AutoCompleteTextView: the members whose firm, name, mobile or member code
 * contain the typed text. getItem indexes the filtered list; a pick puts the firm name in the field.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> {

    private final int layout;
    private final ArrayList<AutocompletetextviewGeSe> all;
    private final ArrayList<AutocompletetextviewGeSe> shown = new ArrayList<>();

    public AutoCompleteAdapter2(Context context, int layout, ArrayList<AutocompletetextviewGeSe> members) {
        // No list is given to the parent; the overridden count and item methods serve shown
        // instead.
        super(context, layout);
        this.layout = layout;
        this.all = members;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AutocompletetextviewGeSe getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        AutocompletetextviewGeSe m = shown.get(position);
        ((TextView) view.findViewById(R.id.ac_firm)).setText(m.getAfirm());
        ((TextView) view.findViewById(R.id.ac_detail)).setText(m.getName() + " | " + m.getAmob() + " | " + m.getAmcode());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                ArrayList<AutocompletetextviewGeSe> found = new ArrayList<>();
                // A null text yields no suggestions.
                if (text != null) {
                    // Matching ignores case by upper-casing both sides with Locale.US, so typing
                    // "ab1" matches member code "AB12" or a firm containing "Ab1".
                    String q = text.toString().toUpperCase(Locale.US);
                    for (AutocompletetextviewGeSe m : all) {
                        // A member is added once, even when several of its fields match.
                        if (has(m.getAfirm(), q) || has(m.getName(), q) || has(m.getAmob(), q) || has(m.getAmcode(), q)) found.add(m);
                    }
                }
                FilterResults r = new FilterResults();
                r.values = found;
                r.count = found.size();
                return r;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Called on the UI thread after filtering; shown is only ever changed here.
                shown.clear();
                if (results.values != null) shown.addAll((ArrayList<AutocompletetextviewGeSe>) results.values);
                // An empty result marks the data invalid; otherwise the views are told the data
                // changed.
                if (shown.isEmpty()) notifyDataSetInvalidated();
                else notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // Picking a member writes its firm name into the text field.
                return ((AutocompletetextviewGeSe) result).getAfirm();
            }
        };
    }

    private static boolean has(String value, String q) {
        // A null field never matches.
        return value != null && value.toUpperCase(Locale.US).contains(q);
    }
}
