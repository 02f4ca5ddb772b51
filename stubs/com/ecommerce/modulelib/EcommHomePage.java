// Stand-in for the maker's E-commerce module (com.ecommerce.modulelib), which cannot be had: shows which module it stands for.
package com.ecommerce.modulelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EcommHomePage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setPadding(40, 40, 40, 40);
        t.setText("E-commerce module (stand-in): not available in this build" + ("report".equals(getIntent().getStringExtra("screen")) ? " (order status)" : ""));
        setContentView(t);
    }
}
