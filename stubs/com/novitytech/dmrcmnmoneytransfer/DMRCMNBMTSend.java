// Stand-in for the maker's DMRCMN money transfer module (com.novitytech.dmrcmnmoneytransfer), which cannot be had: shows which module it stands for.
package com.novitytech.dmrcmnmoneytransfer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.BeansLib.StateData;

import java.util.ArrayList;

public class DMRCMNBMTSend extends Activity {
    /** The state list the money-transfer screens share (filled by the app's callers). */
    public static ArrayList<StateData> stateArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setPadding(40, 40, 40, 40);
        t.setText("DMRCMN money transfer module (stand-in): not available in this build");
        setContentView(t);
    }
}
