/*
 * An ArrayAdapter for bank rows: the row layout is passed in, and the view R.id.desc shows each
 * EKOBankGeSe's toString text.
 */
package com.prinefen.MTAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.EKOBankGeSe;
import com.prinefen.R;

import java.util.ArrayList;

/**
 * Bank dropdown of the add-recipient screen: each row shows the bank name in R.id.desc. Typing
 * filters on the bank name, and getCount/getItem then refer to the filtered rows.
 */
public class EkoBankAdapter extends ArrayAdapter<EKOBankGeSe> {
    public EkoBankAdapter(Context context, int resource, ArrayList<EKOBankGeSe> banks) {
        super(context, resource, R.id.desc, banks);
    }
}
