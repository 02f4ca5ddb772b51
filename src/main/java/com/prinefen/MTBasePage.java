/*
 * Gathers helpers shared by the money-transfer screens: the menu labels and icons, the bank list
 * loaded from the local database, a reset of the KYC form state, starters for each money-transfer
 * screen, and error and success dialogs. Bank loading and the two dialogs are instance methods, so
 * they need an MTBasePage instance; the other methods are static. Screens started for a result
 * report back to the caller's onActivityResult under request codes from Constants. The enquiry
 * entry opens a dialog instead of a screen. Several static methods only forward to BasePage.
 */
package com.prinefen;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.EKOBankGeSe;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.prinefen.MTBeans.AddKYCDetailGeSe;

import java.util.ArrayList;

public class MTBasePage extends AppCompatActivity {

    /**
     * This field is set anew on each GetEKOBankList call and is closed before that call returns.
     */
    DatabaseHelper db;

    /**
     * This array runs parallel to gridViewImages, with six entries in each: label i goes with
     * image i, so both arrays must change together.
     */
    public static String[] gridViewStrings =
            {
                    "Sender Enroll", "Upload KYC",
                    "Send Money", "Enquiry",
                    "Refund", "Report",
            };

    public static int[] gridViewImages =
            {
                    R.drawable.registration, R.drawable.upload_kyc,
                    R.drawable.send_money, R.drawable.enquiry,
                    R.drawable.refund, R.drawable.reports
            };

    /**
     * Maps each row of the EKOBank table to an EKOBankGeSe, in cursor order. A null or empty
     * cursor yields an empty list rather than null.
     */
    public ArrayList<EKOBankGeSe> GetEKOBankList(Context context)
    {

        db = new DatabaseHelper(context);
        Cursor ekoBCur;
        ArrayList<EKOBankGeSe> list = new ArrayList<>();

        ekoBCur = db.getRecordList(DatabaseHelper.sqtable_EKOBank);

        if(ekoBCur != null)
        {
            if(ekoBCur.getCount() >0 )
            {
                if(ekoBCur.moveToFirst())
                {
                    do{
                        EKOBankGeSe ekoBank = new EKOBankGeSe();
                        ekoBank.setBankId(ekoBCur.getString(ekoBCur.getColumnIndex("BankID")));
                        ekoBank.setBankcode(ekoBCur.getString(ekoBCur.getColumnIndex("BankCode")));
                        ekoBank.setBankName(ekoBCur.getString(ekoBCur.getColumnIndex("BankName")));
                        ekoBank.setIFSCStatus(ekoBCur.getInt(ekoBCur.getColumnIndex("IFSCStatus")));
                        ekoBank.setChannels(ekoBCur.getInt(ekoBCur.getColumnIndex("Channels")));

                        // Only a stored 1 marks the bank as verifying; 0 or any other value gives
                        // false.
                        if(ekoBCur.getInt(ekoBCur.getColumnIndex("Verifications")) == 1)
                        {
                            ekoBank.setVerification(true);
                        }
                        else
                        {
                            ekoBank.setVerification(false);
                        }
                        list.add(ekoBank);

                    }while(ekoBCur.moveToNext());

                }

            }
            // The cursor is closed inside the null check and the helper is closed after it, so
            // both are released even when no rows came back.
            ekoBCur.close();
        }
        db.close();

        return list;
    }

    /**
     * Sets the static KYC form state back to the without-KYC status. It blanks the proof,
     * extension, photo, PDF file name, PIN and UCN fields set here and selects proof position 0.
     */
    public static void nullKYCDetails()
    {
        AddKYCDetailGeSe.setKYC(Constants.withoutKYC_status);
        AddKYCDetailGeSe.setProof1Ext("");
        AddKYCDetailGeSe.setProof2Ext("");
        AddKYCDetailGeSe.setProof3Ext("");
        AddKYCDetailGeSe.setProof1("");
        AddKYCDetailGeSe.setProof2("");
        AddKYCDetailGeSe.setCustPhoto("");
        AddKYCDetailGeSe.setProofValue("");
        AddKYCDetailGeSe.setProofType("");
        AddKYCDetailGeSe.setPDFFileName1("");
        AddKYCDetailGeSe.setPDFFileName2("");
        AddKYCDetailGeSe.setPDFFileName3("");
        AddKYCDetailGeSe.setProofPinPwd("");
        AddKYCDetailGeSe.setUCN("");
        AddKYCDetailGeSe.setSelectedProofPosition(0);
    }

    /* Public methods for starting activities */
    public static void startRegistrationActivity(Activity context) {
        Intent intent = new Intent(context, MoneyTransferRegistration.class);
        context.startActivityForResult(intent, Constants.MT_Reg_RequestCode);
    }

    public static void startAddKYCActivity(Activity context) {
        Intent intent = new Intent(context, MoneyTransferAddKYCDetail.class);
        // The start is marked with the extra "from" set to "MTH", for the KYC screen to read.
        intent.putExtra("from","MTH");
        context.startActivityForResult(intent, Constants.kyc_code);
    }

    public static void startEnquiryActivity(Activity context) {
        // Shows the inquiry dialog through the activity's platform FragmentManager under the tag
        // "dialog"; unlike the other starters, nothing returns through onActivityResult.
        FragmentManager manager = context.getFragmentManager();
        CustomDialogMTInquiry dialog = new CustomDialogMTInquiry();
        dialog.show(manager, "dialog");
    }

    public static void startMTReportActivity(Activity context, String from) {
        Intent intent = new Intent(context, MoneyTransferReport.class);
        // The caller's from value is passed on under the key "tag".
        intent.putExtra("tag", from);
        context.startActivityForResult(intent, Constants.MT_Report_RequestCode);
    }

    public static void startMTRefundActivity(Activity context) {
        Intent intent = new Intent(context, MoneyTransferRefund.class);
        context.startActivityForResult(intent, Constants.MT_Refund_RequestCode);
    }

    public static void startMTSendActivity(Activity context) {
        Intent intent = new Intent(context, MoneyTransferSend.class);
        context.startActivityForResult(intent, Constants.MT_Send_RequestCode);
    }


    /* The BasePage helpers the money-transfer screens call unqualified. */
    public static void toastValidationMessage(Context context, String msg, int iconId) {
        BasePage.toastValidationMessage(context, msg, iconId);
    }

    public static void showProgressDialog(Context context) {
        BasePage.showProgressDialog(context);
    }

    public static void closeProgressDialog() {
        BasePage.closeProgressDialog();
    }

    public static String soapRequestdata(String data, String method) {
        return BasePage.soapRequestdata(data, method);
    }

    public static float dpToPixels(int dp, Context context) {
        // Multiplies by the screen density without rounding; for example, 8 dp at density 2.0
        // gives 16.0 pixels, and at density 1.5 gives 12.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Shows a non-cancelable error dialog titled with the app name, using the error colors and
     * icon from app resources; its button click handler does nothing further.
     */
    public void showErrorDialog(Context context, String message) {
        AwesomeErrorDialog awesomeErrorDialog = new AwesomeErrorDialog(context).setTitle(CommonSettingGeSe.getAppName())
                .setMessage(message).setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white).setCancelable(false);

        awesomeErrorDialog.setButtonText(context.getString(R.string.dialog_ok_button)).setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(context.getString(R.string.dialog_ok_button)).setErrorButtonClick(new Closure() {
            @Override
            public void exec() {

            }
        }).show();
    }

    /**
     * Built the same way as showErrorDialog but with the success icon and colors; the positive
     * button's handler is empty.
     */
    public void showSuccessDialog(Context context, String message) {
        AwesomeSuccessDialog awesomeSuccessDialog = new AwesomeSuccessDialog(context).setTitle(CommonSettingGeSe.getAppName())
                .setMessage(message).setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white).setCancelable(false);

        awesomeSuccessDialog.setPositiveButtonText(context.getString(R.string.dialog_ok_button)).setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white).setPositiveButtonClick(new Closure() {
            @Override
            public void exec() {
            }
        }).show();
    }

}
