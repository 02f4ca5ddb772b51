/*
 * Requests one transaction's receipt (request type OTR) and saves the STMSG text through
 * BasePage.saveToFileAndUri. The file name is built from trnNo, so trnNo "T1" gives
 * Receipt_T1.png.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.fileCallback;

import org.json.JSONObject;

import java.io.File;

/**
 * GetOfflineTransactionReceipt: the receipt of one transaction as a base64 PNG (STMSG), saved as
 * Receipt_<trnNo>.png. The callback gets the file, or null when nothing could be saved.
 */
public class ImageDownload extends AsyncBase {

    private final fileCallback cb;
    private final String trnNo;

    public ImageDownload(Context context, fileCallback cb, String trnNo) {
        super(context);
        this.cb = cb;
        this.trnNo = trnNo;
    }

    public void onPreExecute(String method) {
        BasePage.showProgressDialog(context);
        post(method, request("OTR", "<TRNNO>" + trnNo + "</TRNNO>"));
    }

    @Override
    void finish(JSONObject resp) {
        BasePage.closeProgressDialog();
        File file = null;
        if (resp != null) {
            // Any exception from reading STMSG or from saving is caught and printed, so the
            // callback always runs. It gets null in that case and when the reply is null.
            try {
                file = new BasePage().saveToFileAndUri(resp.getString("STMSG"), "Receipt_" + trnNo + ".png", ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cb.run(file);
    }
}
