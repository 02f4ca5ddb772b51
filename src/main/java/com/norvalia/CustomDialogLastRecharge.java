/*
 * Shows the recent recharges in a ListView whose adapter wraps the static
 * AsynctaskLastRecharge.lastRechargeArray. That list must therefore be filled before the dialog is
 * shown, because the adapter takes it once when the view is created.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvalia.AdapterLib.AdapterLastRecharge;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;

/** The recent recharges fetched by AsynctaskLastRecharge, in a dialog closed by its button. */
public class CustomDialogLastRecharge extends DialogFragment {

    public CustomDialogLastRecharge() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_last_recharge, container, false);
        getDialog().setTitle(R.string.last_recharge);
        ListView list = view.findViewById(R.id.lv_lastrecharge);
        // Passes the shared static list directly, so its contents at view creation are what the
        // rows show.
        list.setAdapter(new AdapterLastRecharge(getActivity(), R.layout.lastrecharge_row, AsynctaskLastRecharge.lastRechargeArray));
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
