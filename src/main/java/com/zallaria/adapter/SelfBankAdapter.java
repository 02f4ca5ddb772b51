/*
 * An ArrayAdapter over SelfBankGese that adds nothing but which text view of the row layout to
 * use.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.SelfBankGese;
import com.zallaria.R;

import java.util.ArrayList;

/**
 * Bank dropdown of an AutoCompleteTextView: each row shows the bank name in R.id.desc. Typing
 * filters on the bank name without regard to case, and getCount/getItem then refer to the
 * filtered rows, which is what the dropdown's click position indexes.
 */
public class SelfBankAdapter extends ArrayAdapter<SelfBankGese> {
    public SelfBankAdapter(Context context, int resource, ArrayList<SelfBankGese> banks) {
        // Passing R.id.desc as the text view id makes ArrayAdapter put each item's toString()
        // there, and its default filter matches on that same text.
        super(context, resource, R.id.desc, banks);
    }
}
