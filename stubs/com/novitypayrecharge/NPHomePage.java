// Stand-in for the maker's Recharge (NP) module (com.novitypayrecharge), which cannot be had: shows which module it stands for.
package com.novitypayrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NPHomePage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setPadding(40, 40, 40, 40);
        t.setText("Recharge (NP) module (stand-in): not available in this build");
        setContentView(t);
    }
}
