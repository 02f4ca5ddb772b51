/*
 * Crash handler that prints the stack trace, calls BaseActivity.disabledReceiver with the stored
 * context, then passes the same thread and throwable on to whichever default handler was in place
 * when it was built. It also has a static builder for an ERR request string, which is separate
 * from the crash path.
 */
package com.zallaria;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BeansLib.ResponseString;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    String activity_name, methodName;
    private Context myContext = null;
    private Thread.UncaughtExceptionHandler defaultUEH;

    BaseActivity ba;

    String error, resString;
    String resStr, report;

    public ExceptionHandler(Context context) {
        myContext = context;
        // Captured before any caller installs this instance as the default, so it holds the
        // previous handler rather than this one.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        ba=new BaseActivity();

    }
    /**
     * Unlike the one-argument form, this keeps activity_name and leaves ba null.
     */
    public ExceptionHandler(Context context, String activity_name) {
        myContext = context;
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.activity_name = activity_name;

    }

    @Override
    public void uncaughtException(Thread thread, final Throwable exception) {
        exception.printStackTrace();
        BaseActivity.disabledReceiver(myContext);
        // Runs last because the handler it delegates to may end the process, and the work above
        // must happen first.
        defaultUEH.uncaughtException(thread, exception);
    }

    /**
     * Builds an MRREQ request of type ERR. FName and errorMsg must be non-null, since each is
     * trimmed and escaped before being wrapped in its tag.
     */
    public static String errorTransfer(String FName, String errorMsg){
        String RequestString = "";

        RequestString += "<MRREQ>";
        RequestString += "<REQTYPE>ERR</REQTYPE>";
        RequestString += "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>";
        RequestString += "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>";
        RequestString += "<FNAME>" + TextUtils.htmlEncode(FName.trim()) + "</FNAME>";
        RequestString += "<REFNO>0</REFNO>";
        RequestString += "<ERROR>" + TextUtils.htmlEncode(errorMsg.trim()) + "</ERROR>";
        RequestString += "</MRREQ>";
        return RequestString;
    }

}
