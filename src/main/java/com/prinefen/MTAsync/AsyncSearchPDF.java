/*
 * Finds every file whose name ends in .pdf under the external storage root on a worker thread and
 * reports "success" or "fail" to the callback. onPreExecute resets the static name and path lists
 * and shows the progress dialog. doInBackground walks the tree with Search_Dir and, when something
 * was found, hands both lists to PDFDetailsGeSe. onPostExecute passes the result on and closes the
 * dialog.
 */
package com.prinefen.MTAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.callback;
import com.prinefen.MTBeans.PDFDetailsGeSe;

import java.io.File;
import java.util.ArrayList;

public class AsyncSearchPDF extends AsyncTask<String, Void, String> {
    Context context;
    callback call;
    BasePage ba;
    /**
     * Static, so a new task's onPreExecute replaces the lists for every instance; names and paths
     * stay paired by index.
     */
    static ArrayList<String> pdf_paths;
    static ArrayList<String> pdf_names;

    public AsyncSearchPDF(Context context, callback call) {
        this.context = context;
        this.call = call;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ba = new BasePage();
        pdf_paths = new ArrayList<String>();
        pdf_names = new ArrayList<String>();
        BasePage.showProgressDialog(context);
    }

    @Override
    protected String doInBackground(String... params) {
        Search_Dir(Environment.getExternalStorageDirectory());
        if (pdf_names.size() > 0 && pdf_paths.size() > 0) {
            PDFDetailsGeSe.setPDFNames(pdf_names);
            PDFDetailsGeSe.setPDFPaths(pdf_paths);
            return "success";
        }
        return "fail";

    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            call.run(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the callback throws, since that exception is caught above.
        BasePage.closeProgressDialog();

    }

    /**
     * Recurses into every entry that is not a file. The suffix match is case-sensitive, so
     * report.PDF is skipped. listFiles returns null for a directory it cannot read, and the null
     * check skips such a directory.
     */
    void Search_Dir(File dir) {
        try {
            String pdfPattern = ".pdf";
            if (dir != null) {
                if (dir.listFiles() != null) {
                    for (File f : dir.listFiles()) {
                        if (f.isFile()) {
                            String name = f.getName();
                            if (name.endsWith(pdfPattern)) {
                                pdf_names.add(f.getName());
                                pdf_paths.add(f.getAbsolutePath());
                            }
                        } else
                            Search_Dir(f);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
