/*
 * Shows the result of a completed money transfer using values already stored in
 * RecepientDetailGeSe: transaction id, time, amount, and the first recipient's name plus its
 * initials as a profile badge. Nothing is fetched here; the screen only reads that shared static
 * state. Back finishes the screen, while Home also sends a local goBack broadcast before
 * finishing.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prinefen.MTBeans.RecepientDetailGeSe;

public class MoneyTransferSendSuccess extends AppCompatActivity {
    TextView trnid, trntime, amount, rec_name, btn_PaySuccessBack, txt_profile,btn_PaySuccessHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_success);
        trnid =(TextView)findViewById(R.id.tv_PaySuccessDetail);
        trntime = (TextView)findViewById(R.id.tv_PaySuccessTime);
        amount = (TextView)findViewById(R.id.tv_PaySuccessAmount);
        txt_profile =(TextView)findViewById(R.id.txt_profile);
        rec_name = (TextView)findViewById(R.id.tv_PaySuccessName);
        btn_PaySuccessBack=(TextView)findViewById(R.id.btn_PaySuccessBack);
        btn_PaySuccessHome=(TextView)findViewById(R.id.btn_PaySuccessHome);
        trnid.setText(getResources().getString(R.string.paysuccess_txn_id) + ": " + RecepientDetailGeSe.getTransactionID());
        trntime.setText(RecepientDetailGeSe.getTransactionTime());
        // This is the raw amount string saved by setRecepientAmount on the send-detail screen,
        // shown without formatting.
        amount.setText(RecepientDetailGeSe.getRecepientAmount());
        rec_name.setText(RecepientDetailGeSe.getRecepientArray().get(0).getRecepientName());
        String name = RecepientDetailGeSe.getRecepientArray().get(0).getRecepientName();
        // Initials: first character plus the character after each whitespace
        StringBuilder out = new StringBuilder();
        // "Blue Sky" gives "BS", and a single word such as "Blue" gives "B". A trailing space adds
        // nothing because of the i + 1 bound, but two spaces in a row add the second space itself.
        if (name.contains(" ")) {
            if (name != null) {
                out.append(name.charAt(0));
                for (int i = 0; i < name.length(); i++) {
                    if (Character.isWhitespace(name.charAt(i)) && i + 1 < name.length())
                        out.append(name.charAt(i + 1));

                }
            }
        }
        else
        {
            out.append(name.charAt(0));
            }

        txt_profile.setText(out.toString());

        btn_PaySuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_PaySuccessHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goBack broadcast lets any registered local receiver react before this screen
                // finishes.
                LocalBroadcastManager.getInstance(MoneyTransferSendSuccess.this).sendBroadcast(new Intent("goBack"));
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The Back text view above calls this same method, so it also just finishes this screen.
        finish();
    }
}
