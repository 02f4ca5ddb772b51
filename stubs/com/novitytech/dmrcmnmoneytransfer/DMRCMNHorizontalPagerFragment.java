// Stand-in for the maker's DMRCMN money transfer module (com.novitytech.dmrcmnmoneytransfer), which cannot be had: shows which module it stands for.
package com.novitytech.dmrcmnmoneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DMRCMNHorizontalPagerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView t = new TextView(getContext());
        t.setPadding(40, 40, 40, 40);
        t.setText("DMRCMN money transfer module (stand-in): not available in this build");
        return t;
    }
}
