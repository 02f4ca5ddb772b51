/*
 * Logs a user in over a Volley POST, copies the login reply into the static ResponseString fields
 * and builds the home-screen menu lists from the returned rights. callData sends the request; on a
 * reply whose STCODE is "0" it fills ResponseString, sets Constants.membertype and
 * Constants.rtlevel, and passes the status code to the caller's callback. setHashMap and
 * setFunctions are static and share the static context and menu fields. They must run in that
 * order, after a LoginLib has been constructed, because setFunctions reads the maps that
 * setHashMap fills and both read context and the two Constants levels.
 */
package com.norvalia;

import android.content.Context;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MenuDetail;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLib extends BasePage {

    /**
     * Menu names and image ids kept after filtering by the user's rights, for the main list;
     * unfilled trailing slots stay null or 0.
     */
    static String[] nameFetch;
    static int[] drawableFetch;

    /**
     * Same as the main list but for the money category, filled only for members at or above the RT
     * level.
     */
    static String[] moneynameFetch;
    static int[] moneydrawableFetch;

    /**
     * Same as the main list but for the bill-payment category, filled only for members at or above
     * the RT level.
     */
    static String[] rtbillnameFetch;
    static int[] rtbiidrawableFetch;

    /**
     * One holder reused as a temporary while building each HomepageGeSe entry; the lists keep the
     * objects, not this field.
     */
    static HomepageGeSe hgese=null;

    /**
     * Full menu catalogues keyed by menu code, built by setHashMap; only the maps for the current
     * member level are created, the others keep earlier values or stay null.
     */
    static HashMap<String, MenuDetail> RTMenuDefault=null;
    static HashMap<String, MenuDetail> RTMoneyMenuDefault=null;
    static HashMap<String, MenuDetail> RTBillMenuDefault=null;
    static HashMap<String, MenuDetail> DTMenu=null;
    static HashMap<String, MenuDetail> SDMenu=null;

    /**
     * Last MenuDetail built for each category; each loop step replaces it with a new object.
     */
    static MenuDetail rt_md=null;
    static MenuDetail rtmoney_md=null;
    static  MenuDetail rtb_md=null;
    static  MenuDetail dt_md=null;
    static  MenuDetail sd_md=null;

    /**
     * Static so that the static setHashMap and setFunctions can reach it; it holds whatever
     * Context the most recent constructor received.
     */
    static Context context;
    SessionManage session;

    public LoginLib(Context c) {
        context = c;
    }

    /**
     * Only classstrng goes into the request body; user and pwd are kept only after a successful
     * login. The callback runs only when the reply parses; parse failures and network errors end
     * in a toast instead.
     */
    public void callData(final String TAG, String url_path, final String user, final String pwd, String classstrng, String param8, String param6, final callback cback) {
        // The dialog is closed here only on the failure paths, so on success the callback is
        // reached with it still showing.
        showProgressDialog(context);
        try {

            // The endpoint is the configured base URL plus "service.asmx/" and the caller's method
            // path.
            String url = CommonSettingGeSe.getURL() + "service.asmx/" + url_path;
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String mresponse)
                {
                    // Cancels any other request tagged "Send_Login" that is still queued, so only
                    // this reply is acted on.
                    AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                    if(mresponse!= null && !mresponse.isEmpty()){
                    try {
                        JSONObject object = null;
                        // Keeps the text from the first "{" to the last "}", so a body such as
                        // x{"MRRESP":{...}}y parses as the inner object. If no brace is found,
                        // object stays null and the next line throws NullPointerException, which
                        // the first catch turns into the error toast.
                        int iend = mresponse.indexOf("{");
                        if (iend != -1) {
                            mresponse = mresponse.substring(iend);
                            iend = mresponse.lastIndexOf("}");
                            mresponse = mresponse.substring(0, iend + 1);
                            object = new JSONObject(mresponse);
                        }

                        // All login data sits under the MRRESP key; every getString below throws
                        // JSONException if its key is missing.
                        JSONObject jObj = object.getJSONObject("MRRESP");
                        com.norvalia.BeansLib.ResponseString.setStmsg(jObj.getString("STMSG"));
                        ResponseString.setStcode(jObj.getString("STCODE"));


                        // Only "0" counts as success; any other code skips the field copying and
                        // goes straight to the callback with that code.
                        if (com.norvalia.BeansLib.ResponseString.getStcode().equals("0"))
                        {
                            session = new SessionManage(context);
                            com.norvalia.BeansLib.ResponseString.setLoginId(user);
                            com.norvalia.BeansLib.ResponseString.setLoginPassword(pwd);


                            // Stores the trimmed reply, serialised again, in the session.
                            session.setbankstrinf("PREF_KEY_CURRENT_LOG", object.toString());
                            String Rights = jObj.getString("MRIGHTS");
                            // Splits on commas with no trimming, so "A,B" gives {"A","B"} but "A,
                            // B" gives " B", which would not match the code "B" in checkArray.
                            String[] menuList=Rights.split(",");
                            ResponseString.setRights(menuList);
                            ResponseString.setmenucode(menuList);
                            ResponseString.setBal(jObj.getString("BAL"));
                            ResponseString.setMemberCode(jObj.getString("MEMBERCODE"));
                            ResponseString.setFirstName(jObj.getString("FNAME"));
                            ResponseString.setLastName(jObj.getString("LNAME"));
                            ResponseString.setBirthDate(jObj.getString("BDATE"));
                            ResponseString.setCommision(jObj.getString("COMM"));
                            ResponseString.setFirmCity(jObj.getString("CITY"));
                            ResponseString.setFirmEmail(jObj.getString("EMAIL"));
                            ResponseString.setPattern(jObj.getString("PATTERN"));
                            ResponseString.setFirm(jObj.getString("FIRM"));
                            ResponseString.setFirmAddress(jObj.getString("ADD"));
                            com.norvalia.BeansLib.ResponseString.setMobno(jObj.getString("MOBNO"));
                            com.norvalia.BeansLib.ResponseString.setSmspwd(jObj.getString("SMSPWD"));
                            com.norvalia.BeansLib.ResponseString.setSmsto(jObj.getString("SMSTO"));
                            com.norvalia.BeansLib.ResponseString.setMembertype(jObj.getString("MEMBERTYPE"));
                            com.norvalia.BeansLib.ResponseString.setMemberId(jObj.getString("MEMBERID"));
                            com.norvalia.BeansLib.ResponseString.setLoginLogId(jObj.getString("LOGINLOGID"));
                            // SMSPINREQ must be a JSON boolean, and the getInt calls below need
                            // numeric values; otherwise JSONException is thrown part way through,
                            // leaving the fields already set in place.
                            ResponseString.setRequiredSmsPin(jObj.getBoolean("SMSPINREQ"));

                            ResponseString.setCUmobile(jObj.getString("CUNO"));
                            ResponseString.setCUemail(jObj.getString("CUEMAIL"));
                            ResponseString.setCUsite(jObj.getString("CUSITE"));
                            ResponseString.setCUadd1(jObj.getString("CUADD1"));
                            ResponseString.setCUadd2(jObj.getString("CUADD2"));
                            ResponseString.setCUadd3(jObj.getString("CUADD3"));
                            ResponseString.setCUcity(jObj.getString("CUCITY"));
                            ResponseString.setCUstate(jObj.getString("CUSTATE"));

                            ResponseString.setParentId(jObj.getString("PARENTID"));
                            ResponseString.setParentFirm(jObj.getString("PARENTFIRM"));
                            ResponseString.setRTLevel(jObj.getString("RTLEVEL"));
                            ResponseString.setChatTitle(jObj.getString("CWT"));
                            ResponseString.setThemeRequired("0");
                            ResponseString.setchatTimeInterval(jObj.getString("CTI"));
                            ResponseString.setVersion(jObj.getString("VER"));
                            ResponseString.setMVersion(jObj.getString("MVER"));
                            ResponseString.setPath(jObj.getString("PATH"));
                            ResponseString.setPGAvailable(jObj.getString("PGS"));
                            ResponseString.setOutstanding(jObj.getString("OS"));

                            ResponseString.setAadharNo(jObj.getString("AN"));
                            ResponseString.setPanCardNo(jObj.getString("PCN"));
                            ResponseString.setStateID(jObj.getInt("STID"));
                            ResponseString.setPincode(jObj.getString("PC"));
                            ResponseString.setDMR(jObj.getInt("WT"));

                            ResponseString.setKycstatus(jObj.getString("KYCS"));
                            ResponseString.setKycMSg(jObj.getString("KYCM"));
                            ResponseString.setChannelID(jObj.getInt("CHN"));

                            // BDETAILS is optional and stored as whatever JSON value it holds;
                            // when absent the bank list is cleared to null.
                            if (jObj.has("BDETAILS")) {
                                ResponseString.setMyBanksArray(jObj.get("BDETAILS"));
                            }else  {
                                ResponseString.setMyBanksArray(null);
                            }
                            ResponseString.setChannelID(jObj.getInt("CHN"));

                            // ATS is optional and inverted: 1 sets the status false and any other
                            // number sets it true. When the key is absent the previous status is
                            // left unchanged.
                            if (jObj.has("ATS")) {
                                if (jObj.getInt("ATS")==1) {
                                    ResponseString.setATSStatus(false);
                                } else {
                                    ResponseString.setATSStatus(true);
                                }
                            }

                            // CTCS, unlike ATS, is required, and 1 means true.
                            if (jObj.getInt("CTCS")== 1) {
                                ResponseString.setCTCStatus(true);
                            } else {
                                ResponseString.setCTCStatus(false);
                            }

                            // GLE and OTP are optional and default to 0 when absent.
                            if (jObj.has("GLE")) {

                                ResponseString.setLocation(jObj.getInt("GLE"));
                            } else {
                                ResponseString.setLocation(0);
                            }

                            if(jObj.has("OTP")){
                                ResponseString.setOTPStatus(jObj.getInt("OTP"));
                            } else {
                                ResponseString.setOTPStatus(0);
                            }


                            ResponseString.setRights(menuList);


                            // DEVID is optional and defaults to an empty string.
                            if(jObj.has("DEVID")){
                                ResponseString.setNotifyKey(jObj.getString("DEVID"));
                            } else{
                                ResponseString.setNotifyKey("");
                            }

                            // These two levels choose the menu branch in setHashMap and
                            // setFunctions. A non-numeric value throws NumberFormatException,
                            // caught by the last catch, so the callback is skipped while the
                            // fields above stay set.
                            Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                            Constants.rtlevel =Integer.parseInt(ResponseString.getRTLevel());
                            session.setString(SessionManage.PREFS_CustomerNumber, ResponseString.getCUmobile());

                        }
                        // Reached for both the success code and any other code the server returns.
                        cback.run(ResponseString.getStcode());
                    } catch(NullPointerException ex){
                        ex.printStackTrace();
                        closeProgressDialog();
                        toastValidationMessage(context, context.getResources().getString(R.string.inconvinience),R.drawable.error);
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                        closeProgressDialog();
                        toastValidationMessage(context, context.getResources().getString(R.string.inconvinience),R.drawable.error);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        closeProgressDialog();
                        toastValidationMessage(context, context.getResources().getString(R.string.inconvinience),R.drawable.error);
                    }



                    } else {
                        closeProgressDialog();
                        toastValidationMessage(context, context.getResources().getString(R.string.inconvinience),R.drawable.error);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressDialog();
                    String error_msg = null;

                    // The text shown comes from the inherited ErrorChecking, given the caller's
                    // TAG and the Volley error.
                    error_msg = LoginLib.this.ErrorChecking(context, TAG, error);


                    toastValidationMessage(context, error_msg, R.drawable.error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The body holds one form field, keyed by Constants.REQUESTATTR, whose value
                    // is the caller's classstrng.
                    Map<String, String> param = null;
                    try {
                        param = new HashMap<>();
                        param.put(Constants.REQUESTATTR, classstrng);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return param;
                }

            };
            // Uses the configured connect timeout together with Volley's default retry count and
            // backoff multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag must match the one passed to cancelAll in onResponse.
            AppController.getInstance().addToRequestQueue(sr, "Send_Login");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }





    /**
     * Builds, for the current member level only, a map from menu code to name and image. The name
     * list, the code list and the image list are read at the same index, so the code and image
     * lists must be at least as long as the name list. If two codes are equal, the later entry
     * replaces the earlier.
     */
    public static void setHashMap() {


        // With rtlevel 3, for example: membertype 3 or more builds the three RT maps, 2 builds
        // DTMenu, 1 builds SDMenu and anything lower builds nothing.
        if(Constants.membertype >=Constants.rtlevel) {
            RTMenuDefault =new HashMap<>();
            String[] nameList = addedRTHomeList(context);
            for (int i = 0; i < nameList.length; i++) {
                rt_md = new MenuDetail();
                rt_md.setMenuName(nameList[i]);
                rt_md.setImageId(RTDrwableListThemeDefault()[i]);
                RTMenuDefault.put(RTMenuCode()[i], rt_md);
            }

            RTMoneyMenuDefault =new HashMap<>();
            String[] rtMoneyList = addedRTMoneyHomeList(context);
            for (int i = 0; i < rtMoneyList.length; i++) {
                rtmoney_md = new MenuDetail();
                rtmoney_md.setMenuName(rtMoneyList[i]);
                rtmoney_md.setImageId(RTDrwableMoneyListThemeDefault()[i]);
                RTMoneyMenuDefault.put(RTMoneyMenuCode()[i], rtmoney_md);
            }

            RTBillMenuDefault =new HashMap<>();
            String[] rttBillPay = addedRTBillPaymentList(context);
            for (int i = 0; i < rttBillPay.length; i++) {
                rtb_md = new MenuDetail();
                rtb_md.setMenuName(rttBillPay[i]);
                rtb_md.setImageId(RTDrwableListBillPaymentDefault()[i]);
                RTBillMenuDefault.put(RTBillPayMenuCode()[i], rtb_md);
            }

        } else if(Constants.membertype==Constants.rtlevel-1) {
            DTMenu=new HashMap<>();
            String[] nameList = addedDTHomeList(context);
            for (int i = 0; i < nameList.length; i++) {
                dt_md = new MenuDetail();
                dt_md.setMenuName(nameList[i]);
                dt_md.setImageId(SDDTDrwableList()[i]);
                DTMenu.put(DTMenuCode()[i], dt_md);
            }
        } else if(Constants.membertype==Constants.rtlevel-2) {
            SDMenu=new HashMap<>();
            String[] nameList = addedSDHomeList(context);
            for (int i = 0; i < nameList.length; i++) {
                sd_md = new MenuDetail();
                sd_md.setMenuName(nameList[i]);
                sd_md.setImageId(SDDTDrwableList()[i]);
                SDMenu.put(SDMenuCode()[i], sd_md);
            }
         }
    }

    /**
     * Filters each catalogue by ResponseString.getRights and turns the survivors into the
     * Constants lists. It relies on setHashMap having built the maps for the same member level;
     * otherwise the map lookup yields null.
     */
    public static void setFunctions() {


        if(Constants.membertype >=Constants.rtlevel) {
            String[] nameList = addedRTHomeList(context);
            // Arrays are sized for the full catalogue and filled from the front. With five RT
            // entries and rights matching three codes, count ends at 3, slots 3 and 4 stay null or
            // 0, and the filter below drops them.
            nameFetch = new String[nameList.length];
            drawableFetch = new int[RTDrwableListThemeDefault().length];
            int count = 0;
            for (int i = 0; i < nameList.length; i++) {
                // Looks up by code rather than by index, so the map entry and the name list line
                // up only through the shared index used in setHashMap.
                if (checkArray(com.norvalia.BeansLib.ResponseString.getRights(), RTMenuCode()[i])) {
                    MenuDetail detail = RTMenuDefault.get(RTMenuCode()[i]);
                    nameFetch[count] = detail.getMenuName();
                    drawableFetch[count] = detail.getImageId();
                    count++;
                }
            }

            String[] rtMoneyList = addedRTMoneyHomeList(context);
            moneynameFetch = new String[rtMoneyList.length];
            moneydrawableFetch = new int[RTDrwableMoneyListThemeDefault().length];
            int moneyCount = 0;
            for (int i = 0; i < rtMoneyList.length; i++) {
                if (checkArray(com.norvalia.BeansLib.ResponseString.getRights(), RTMoneyMenuCode()[i])) {
                    MenuDetail detail = RTMoneyMenuDefault.get(RTMoneyMenuCode()[i]);
                    moneynameFetch[moneyCount] = detail.getMenuName();
                    moneydrawableFetch[moneyCount] = detail.getImageId();
                    moneyCount++;
                }
            }

            String[] rttBillPay = addedRTBillPaymentList(context);
            rtbillnameFetch = new String[rttBillPay.length];
            rtbiidrawableFetch = new int[RTDrwableListBillPaymentDefault().length];
            int billCount = 0;
            for (int i = 0; i < rttBillPay.length; i++) {
                if (checkArray(com.norvalia.BeansLib.ResponseString.getRights(), RTBillPayMenuCode()[i])) {
                    MenuDetail detail = RTBillMenuDefault.get(RTBillPayMenuCode()[i]);
                    rtbillnameFetch[billCount] = detail.getMenuName();
                    rtbiidrawableFetch[billCount] = detail.getImageId();
                    billCount++;
                }
            }

        } else if(Constants.membertype==Constants.rtlevel-2) {
            String[] nameList = addedSDHomeList(context);
            nameFetch = new String[nameList.length];
            drawableFetch = new int[SDDTDrwableList().length];

            int count = 0;
            for (int i = 0; i < nameList.length; i++) {
                if (checkArray(com.norvalia.BeansLib.ResponseString.getRights(), SDMenuCode()[i])) {
                    MenuDetail detail = SDMenu.get(SDMenuCode()[i]);
                    nameFetch[count] = detail.getMenuName();
                    drawableFetch[count] = detail.getImageId();
                    count++;
                }
            }

        } else if(Constants.membertype==Constants.rtlevel-1) {
            String[] nameList = addedDTHomeList(context);
            nameFetch = new String[nameList.length];
            drawableFetch = new int[SDDTDrwableList().length];

            int count = 0;
            for (int i = 0; i < nameList.length; i++) {
                if (checkArray(com.norvalia.BeansLib.ResponseString.getRights(), DTMenuCode()[i])) {
                    MenuDetail detail = DTMenu.get(DTMenuCode()[i]);

                    nameFetch[count] = detail.getMenuName();
                    drawableFetch[count] = detail.getImageId();
                    count++;
                }
            }
        }


        // For SD and DT members only nameFetch is read; it was filled by the matching branch
        // above.
        int length = 0,moneylength=0,billpaylength=0;
        if(Constants.membertype >=Constants.rtlevel) {
            length = nameFetch.length;
            moneylength = moneynameFetch.length;
            billpaylength = rtbillnameFetch.length;
        } else{
            length = nameFetch.length;
        }

        // Always replaced with a new list, so entries from an earlier login do not carry over.
        Constants.finalArray = new ArrayList<>();

        if (length != 0) {
            for (int i = 0; i < length; i++) {
                // Skips the unfilled trailing slots, and also any entry whose image id is 0.
                if (nameFetch[i] != null && drawableFetch[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetch[i]);
                    hgese.setDrawableId(drawableFetch[i]);

                    Constants.finalArray.add(hgese);
                }
            }
        }

        // The money and bill-payment lists are rebuilt only for RT-level members; for other levels
        // they keep their earlier contents.
        if(Constants.membertype >=Constants.rtlevel) {
            Constants.moneyarray = new ArrayList<>();
            if (moneylength != 0) {
                for (int i = 0; i < moneylength; i++) {
                    if (moneynameFetch[i] != null && moneydrawableFetch[i] != 0) {
                        hgese = new HomepageGeSe();
                        hgese.setName(moneynameFetch[i]);
                        hgese.setDrawableId(moneydrawableFetch[i]);

                        Constants.moneyarray.add(hgese);
                    }
                }
            }

            Constants.billpaymentArray = new ArrayList<>();
            if (billpaylength != 0) {
                for (int i = 0; i < billpaylength; i++) {
                    if (rtbillnameFetch[i] != null && rtbiidrawableFetch[i] != 0) {
                        hgese = new HomepageGeSe();
                        hgese.setName(rtbillnameFetch[i]);
                        hgese.setDrawableId(rtbiidrawableFetch[i]);

                        Constants.billpaymentArray.add(hgese);
                    }
                }
            }

        }
    }
    /**
     * Exact, case-sensitive equality on each element; the order of the elements and any duplicates
     * make no difference to the result.
     */
    public static boolean checkArray(final String[] array, final String val) {
        return Arrays.asList(array).contains(val);
    }
}
