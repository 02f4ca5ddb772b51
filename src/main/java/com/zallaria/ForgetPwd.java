/*
 * Collects a mobile number and a PIN, asks the server to recover the password, and reports the
 * server's answer. The button handler checks the number, builds the request string with
 * sRequestClass.getPasswordRequest and posts it as a form field through the shared Volley queue
 * under the tag ForgetPwd_Req. The response listener stores STCODE and STMSG in the static
 * ResponseString holder before acting on them. On success the message appears in a dialog whose OK
 * button ends the screen with RESULT_OK. A non-zero code, a parse failure or a network error each
 * show a toast.
 */
package com.zallaria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwd extends BaseActivity {
    EditText mobileno, smspin, email;
    Button forgotButton;
    BaseActivity ba;
    ImageView ivministm, ivtopup, imgupi;
    LinearLayout linearLayout;
    public String resString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        Updatetollfrg(getResources().getString(R.string.forgot_pwd));
        ba = new BaseActivity();
        ivministm = (ImageView) findViewById(R.id.img_mimistatement);
        ivtopup = (ImageView) findViewById(R.id.img_topup);
        forgotButton = findViewById(R.id.btn_forgot);
        mobileno = findViewById(R.id.mobileno);
        smspin = findViewById(R.id.smspin);
        email = findViewById(R.id.email);
        imgupi = (ImageView) findViewById(R.id.img_upi);
        linearLayout = (LinearLayout) findViewById(R.id.llicon);
        // Hides the icon row and its three shortcut images on this screen.
        linearLayout.setVisibility(View.GONE);
        ivministm.setVisibility(View.GONE);
        ivtopup.setVisibility(View.GONE);
        imgupi.setVisibility(View.GONE);
        // Forces the PIN field visible; its text is sent as the second request value, even when
        // empty.
        smspin.setVisibility(View.VISIBLE);

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks length only. An empty field and any length other than 10 get separate
                // messages, and any input of exactly 10 characters passes.
                if (mobileno.getText().toString().length() == 0) {
                    toastValidationMessage(ForgetPwd.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileno.requestFocus();
                } else if (mobileno.getText().toString().length() != 10) {
                    toastValidationMessage(ForgetPwd.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                    mobileno.requestFocus();
                } else {
                    try {
                        showProgressDialog(ForgetPwd.this);

                        // Passes an empty string as the third value. The result is final so that
                        // getParams in the anonymous request can read it.
                        final String resStr = sRequestClass.getPasswordRequest(mobileno.getText().toString(),smspin.getText().toString(),"");
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CommonSettingGeSe.getURL() + "service.asmx/ForgotPassword", new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.d("ForgetPwd", response);
                                // Cancels any other request queued under this tag, for example one
                                // from a second tap.
                                AppController.getInstance().getRequestQueue().cancelAll("ForgetPwd_Req");
                                try {
                                    // Strip the wrapper around the JSON payload
                                    response = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);
                                    // A response with no braces makes the substring above throw,
                                    // and the catch below turns that into the generic
                                    // inconvenience toast.
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("jsonObject", jsonObject + "");
                                    JSONObject json = jsonObject.getJSONObject("MRRESP");
                                    // Both values go into the static ResponseString holder, and
                                    // the dialog and toast below read them back from there.
                                    ResponseString.setStmsg(json.getString("STMSG"));
                                    ResponseString.setStcode(json.getString("STCODE"));


                                    // STCODE "0" means success; any other code shows STMSG in an
                                    // error toast.
                                    if (ResponseString.getStcode().equals("0")) {
                                        closeProgressDialog();
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                ForgetPwd.this);

                                        // Setting Dialog Title
                                        alertDialog.setTitle(R.string.app_name);

                                        // Setting Dialog Message
                                        alertDialog.setMessage(ResponseString.getStmsg());

                                        // On pressing OK button
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // RESULT_OK tells the screen that launched this one
                                                // that the recovery request succeeded before this
                                                // screen closes.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });

                                        // Showing Alert Message
                                        alertDialog.show();

                                    } else {
                                        toastValidationMessage(ForgetPwd.this, ResponseString.getStmsg(), R.drawable.error);

                                    }


                                } catch (Exception e) {
                                    // Any parse failure or missing key ends here, with the
                                    // progress dialog closed before the toast.
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd " + getResources().getString(R.string.inconvinience), R.drawable.error);
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyLog.d("ForgetPwd", "Error: " + error.getMessage());
                                closeProgressDialog();
                                // NoConnectionError extends NetworkError in Volley, so this branch
                                // must stay ahead of the NetworkError branch to keep its own
                                // message.
                                if (error instanceof TimeoutError) {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof NoConnectionError) {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                                } else if (error instanceof AuthFailureError) {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof ServerError) {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof NetworkError) {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else {
                                    toastValidationMessage(ForgetPwd.this, "ForgetPwd  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                }
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("sRequest", resStr);
                                return params;
                            }

                        };

                        // Allows one retry; with multiplier 1.0 the retry's timeout is twice
                        // connectTimeout.
                        strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                                1,
                                1.0f));
                        // Adding request to request queue
                        AppController.getInstance().addToRequestQueue(strReq,
                                "ForgetPwd_Req");

                    } catch (Exception e) {
                        // Only failures while building or queueing the request land here, and they
                        // are printed without any message to the user.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog when the screen leaves the foreground, even if the server
        // has not answered yet.
        this.closeProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Back returns to LoginActivity, which stays under this screen.
        finish();
        // Applied right after finish so that closing this screen plays the pull-in-left and
        // push-out-right animations.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
