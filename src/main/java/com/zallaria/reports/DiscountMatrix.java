/*
 * Shows a discount matrix. Members at or above Constants.rtlevel load it at once with pattern id
 * 0. Other members first pick a pattern from a spinner, which is filled by an async pattern-list
 * call, and each selection starts a new fetch. getDiscMatrix posts a SOAP envelope through the
 * shared Volley queue, cuts the JSON object out of the reply, turns the STMSG rows into
 * discountMatrixGeSe items and binds them to one of two RecyclerViews chosen by the type extra.
 * The static patternArray is shared by the async callback, the spinner adapter and the selection
 * listener, so its order must match the spinner positions.
 */
package com.zallaria.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.DiscountAdapter;
import com.zallaria.adapter.SPPatternGroupAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountMatrix extends BaseActivity {
    /**
     * lv_discount is the default list; aepslist_report is the list inside aeps_discoutlayout,
     * which is used when the type is "1" or "2".
     */
    RecyclerView lv_discount,aepslist_report;
    LinearLayout llayout_charge,layout_discountp,aeps_discoutlayout;
    TextView txtPattern;
    Spinner spinnerPattern;
    AsynctaskPatternList myPattern;
    /**
     * Static, so it outlives any one activity instance; onCreate replaces it with an empty list
     * each time, and the async callback later swaps in the loaded list that spinner positions
     * index into.
     */
    static ArrayList<PatternGroupGeSe> patternArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discouctmatrix_layout);
        Updatetollfrg(getResources().getString(R.string.discount_matrix));

        lv_discount = (RecyclerView)findViewById(R.id.list_report);
        aepslist_report = (RecyclerView)findViewById(R.id.aepslist_report);
        aeps_discoutlayout = (LinearLayout)findViewById(R.id.aeps_layout);
        layout_discountp = (LinearLayout)findViewById(R.id.layout_discountp);
        llayout_charge = (LinearLayout) findViewById(R.id.layout_charge);
        // Reset on every creation, so the pattern list is fetched again rather than reused from an
        // earlier instance.
        patternArray = new ArrayList<>();
        spinnerPattern = (Spinner) findViewById(R.id.patternList);
        txtPattern = (TextView) findViewById(R.id.pattern_text);
          // The type extra travels unchanged into every getDiscMatrix call and into the adapters;
          // the values "1" and "2" choose the alternate layout in the response handler.
          String discType =  getIntent().getStringExtra("type");

        // Members at or above Constants.rtlevel get no pattern choice and load pattern 0 directly;
        // the spinner and its label keep whatever visibility the layout gives them.
        if(Constants.membertype >= Constants.rtlevel) {
            getDiscMatrix(0,discType);
        }
        else
        {
            // This dialog stays up until the pattern list arrives or the load fails; the matrix
            // request started by a selection then shows its own dialog.
            showProgressDialog(this);
            spinnerPattern.setVisibility(View.VISIBLE);
            txtPattern.setVisibility(View.VISIBLE);

            if (!patternArray.isEmpty() && patternArray.size() > 0) {
                refreshPatternSpinner();
                closeProgressDialog();
            }
            else
            {
                if (isInternetConnected(this)) {
                    try {
                        // The callback stores the loaded list in the static field before
                        // rebuilding the spinner, so the positions the selection listener receives
                        // index into the same list the adapter shows.
                        myPattern = new AsynctaskPatternList(this, new PGinterface() {
                            @Override
                            public void run(ArrayList<PatternGroupGeSe> patternArray) {
                                DiscountMatrix.patternArray = patternArray;
                                refreshPatternSpinner();
                                BasePage.closeProgressDialog();
                            }

                        }, "PATTERNID", "PATTERNNAME");
                        myPattern.onPreExecute("GetPatternList", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeProgressDialog();
                        Crashlytics.logException(e);
                    }
                }
                else
                {
                    // Offline: no load is attempted, so the spinner stays empty and no matrix is
                    // requested.
                    closeProgressDialog();
                    BasePage.toastValidationMessage(DiscountMatrix.this,getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }

            // Each selection, including the one the spinner reports after an adapter is set,
            // fetches the matrix for that pattern; pos maps straight into patternArray, so the
            // adapter must list patterns in the same order.
            spinnerPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    if (patternArray != null && patternArray.size() > 0) {
                        // The pattern id is held as a string; a non-numeric id makes
                        // Integer.parseInt throw NumberFormatException.
                        getDiscMatrix(Integer.parseInt(patternArray.get(pos).getPatternId()),discType);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Builds a fresh adapter over the current static list on each call instead of updating the old
     * one, so the spinner shows whatever list the callback last stored; a null list leaves the
     * spinner unchanged.
     */
    private void refreshPatternSpinner()
    {
        try {
            if (patternArray != null) {

                final SPPatternGroupAdapter patternAdapter = new SPPatternGroupAdapter(DiscountMatrix.this, R.layout.listview_raw, patternArray,true);
                patternAdapter.notifyDataSetChanged();
                spinnerPattern.setAdapter(patternAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * One matrix row parsed from a STMSG entry: SN, DP and DT become service name, discount and
     * discount type, all kept as the server's strings with no number parsing.
     */
    public class discountMatrixGeSe
    {
        String service_name, discount,dis_type;

        public void setServiceName(String sername) {
            this.service_name = sername;
        }

        public String getServiceName() {
            return service_name;
        }

        public void setDiscount(String dis) {
            this.discount = dis;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscountType(String distype) {
            this.dis_type = distype;
        }

        public String getDiscountType() {
            return dis_type;
        }
    }

    /**
     * Posts one GetDiscountMatrix SOAP call for the given pattern and type and fills the lists
     * from the reply. The progress dialog opened here is closed on each response and error path.
     */
    public void getDiscMatrix(int PatternId,final String discType) {
        try {
            showProgressDialog(this);
            // sRequestClass builds the inner body from the fixed code GDM, the pattern id and the
            // type; soapRequestdata then builds the envelope from that body and the action name.
            String mRequestBody = sRequestClass.getDiscMatrix("GDM",PatternId,discType);
            final String soapAction = "GetDiscountMatrix";
            String envelope = soapRequestdata(mRequestBody, soapAction);
            String REQUEST_TAG = "DiscountMatrix_Req";


            // Posted to service.asmx under the base URL from CommonSettingGeSe; the anonymous
            // subclass below supplies the envelope as the raw body.
            StringRequest strReq = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("DiscountMatrix", response);
                            JSONObject jsonObject;
                            try {
                                // The reply is a SOAP document with a JSON object inside, and
                                // keeping only the text from the first '{' to the last '}'
                                // extracts it: <r>{"MRRESP":{..}}</r> becomes {"MRRESP":{..}}.
                                // With no brace both indexes are -1, substring(-1, 0) throws, and
                                // the generic catch shows the error toast.
                                final int indexStart = response.indexOf("{");
                                final int indexEnd = response.lastIndexOf("}");
                                response = response.substring(indexStart, indexEnd + 1);
                                jsonObject = new JSONObject(response);
                                Log.d("jsonObject",""+jsonObject);
                                JSONObject jsonObjMRRESP = jsonObject.getJSONObject("MRRESP");
                                // The status code goes into the shared ResponseString holder; "0"
                                // is the only value treated as success.
                                ResponseString.setStcode(jsonObjMRRESP.getString("STCODE"));
                                if (ResponseString.getStcode().equals("0")) {
                                    ArrayList<discountMatrixGeSe> discountArray = new ArrayList<>();

                                    // STMSG may arrive as an array of rows, as a single row
                                    // object, or as a plain message; each shape is handled below
                                    // so that a one-row matrix is not lost.
                                    Object stmsg = jsonObjMRRESP.get("STMSG");
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray discountArr = jsonObjMRRESP.getJSONArray("STMSG");

                                        for (int i = 0; i < discountArr.length(); i++) {
                                            JSONObject discArrObj = discountArr.getJSONObject(i);
                                            // Every row must carry SN, DP and DT; getString throws
                                            // on a missing key, so one bad row sends the whole
                                            // reply into the JSON catch and nothing is bound.
                                            discountMatrixGeSe r = new discountMatrixGeSe();

                                            r.setServiceName(discArrObj.getString("SN"));
                                            r.setDiscount(discArrObj.getString("DP"));
                                            r.setDiscountType(discArrObj.getString("DT"));
                                            discountArray.add(r);

                                        }

                                    } else if (stmsg instanceof JSONObject) {
                                        JSONObject discArrObj = jsonObjMRRESP.getJSONObject("STMSG");

                                        discountMatrixGeSe r = new discountMatrixGeSe();
                                        r.setServiceName(discArrObj.getString("SN"));
                                        r.setDiscount(discArrObj.getString("DP"));
                                        r.setDiscountType(discArrObj.getString("DT"));

                                        discountArray.add(r);

                                    } else {
                                        // A plain-string STMSG is stored as a message and leaves
                                        // discountArray empty, so the lists below bind with no
                                        // rows.
                                        ResponseString.setStmsg(jsonObjMRRESP.getString("STMSG"));
                                    }
                                    // Default layout: the main list is shown and the alternate
                                    // section hidden; types "1" and "2" below override this after
                                    // the main list is bound.
                                    aeps_discoutlayout.setVisibility(View.GONE);
                                    lv_discount.setVisibility(View.VISIBLE);
                                    DiscountAdapter discountAdapter = new DiscountAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, discountArray, PatternId, discType);
                                    lv_discount.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                                    lv_discount.setItemAnimator(new DefaultItemAnimator());
                                    lv_discount.setAdapter(discountAdapter);

                                    // Type "1" hides the main list, shows the alternate section
                                    // with both the charge and discount headers, and binds a
                                    // second adapter over the same rows to aepslist_report.
                                    if(discType.equals("1"))
                                    {
                                        lv_discount.setVisibility(View.GONE);
                                        llayout_charge.setVisibility(View.VISIBLE);
                                        layout_discountp.setVisibility(View.VISIBLE);
                                        aeps_discoutlayout.setVisibility(View.VISIBLE);

                                        DiscountAdapter aepsdiscountAdapter = new DiscountAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, discountArray, PatternId, discType);
                                        aepslist_report.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                                        aepslist_report.setItemAnimator(new DefaultItemAnimator());
                                        aepslist_report.setAdapter(aepsdiscountAdapter);



                                    }

                                    // Type "2" matches type "1" except that the charge header
                                    // stays hidden; any other type keeps the default layout.
                                    if(discType.equals("2"))
                                    {
                                        lv_discount.setVisibility(View.GONE);
                                        llayout_charge.setVisibility(View.GONE);
                                        layout_discountp.setVisibility(View.VISIBLE);
                                        aeps_discoutlayout.setVisibility(View.VISIBLE);

                                        DiscountAdapter aepsdiscountAdapter = new DiscountAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, discountArray, PatternId, discType);
                                        aepslist_report.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this, LinearLayoutManager.VERTICAL, false));
                                        aepslist_report.setItemAnimator(new DefaultItemAnimator());
                                        aepslist_report.setAdapter(aepsdiscountAdapter);



                                    }

                                    closeProgressDialog();



                                } else {
                                    // On a non-zero status the message is only stored and the
                                    // result set to cancelled; nothing is shown to the user here,
                                    // and the lists keep their previous content.
                                    ResponseString.setStmsg(jsonObjMRRESP.getString("STMSG"));
                                    closeProgressDialog();
                                    setResult(Activity.RESULT_CANCELED);

                                }
                            }  catch (JSONException e) {
                                // A reply that parses but lacks MRRESP or STCODE, or has a
                                // malformed row, ends here with a generic toast.
                                closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(e);
                            }
                            catch (Exception e) {
                                closeProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error is logged and the dialog closed first, then the most
                            // specific Volley type picks the message. Order matters because
                            // NoConnectionError extends NetworkError and would otherwise get the
                            // generic network text.
                            VolleyLog.d("DiscountMatrix", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            closeProgressDialog();
                            if (error instanceof TimeoutError) {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if (error instanceof NoConnectionError) {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                            } else if (error instanceof AuthFailureError) {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if (error instanceof ServerError) {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if (error instanceof NetworkError) {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else {
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            }

                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 media type the endpoint receives the
                    // envelope under.
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    return envelope.getBytes();
                }
            };
            // Uses the app-wide connectTimeout as the first timeout with Volley's default retry
            // count. A multiplier of 1.0 adds the whole current timeout on each retry, so a
            // timeout of T becomes 2T on the retry.
            int socketTimeout = BaseActivity.connectTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f);
            strReq.setRetryPolicy(policy);
            // Cancels any earlier request under the same tag, such as one started by a quick
            // spinner change, so its stale result is not bound after this one.
            AppController.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
            AppController.getInstance().addToRequestQueue(strReq, REQUEST_TAG);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts HomePage before super finishes this activity, so back lands on the home page
        // rather than the previous screen, using the slide-out animation.
        Intent intent = new Intent(this, HomePage.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu follows the same Constants.rtlevel split as onCreate; returning true lets it be
        // shown.
        if(Constants.membertype >= Constants.rtlevel) {
            menuInflater.inflate(R.menu.menu_rt, menu);
        }
        else
        {
            menuInflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the recharge-status and sign-out ids are acted on; other ids fall through and still
        // return true, which marks them as consumed.
        switch (id) {
            case R.id.action_recharge_status:
                lastRechargeStatus(DiscountMatrix.this);
                break;
            case R.id.action_signout:
                logout(DiscountMatrix.this);
                break;

        }
        return true;

    }

}
