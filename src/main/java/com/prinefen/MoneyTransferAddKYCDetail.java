/*
 * Screen for entering sender KYC: proof type and number, PDF password, UCN, two proof files and a
 * photo. Values are restored from AddKYCDetailGeSe on open and written back on submit, so they
 * survive leaving and reopening the screen. A file pick runs through callMethod (gallery or PDF
 * search) and onActivityResult, and both end in keep, which stores the Base64 data for the slot in
 * which. Submit validates in order, then either returns at once (registration) or uploads through
 * AsyncMTKYCDetail (home). Every exit ends in finishWith, whose result is always RESULT_OK with
 * the outcome in the "status" extra.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.prinefen.MTAsync.AsyncMTKYCDetail;
import com.prinefen.MTAsync.AsyncSearchPDF;
import com.prinefen.MTBeans.AddKYCDetailGeSe;
import com.prinefen.MTBeans.PDFDetailsGeSe;
import com.prinefen.MTBeans.SenderDetailGeSe;

/**
 * Sender KYC: proof type and number, PDF password, UCN, two proof files (image or PDF) and a photo,
 * kept in AddKYCDetailGeSe. From registration ("from" = "MTR") it only keeps them for the enroll
 * request; from the home grid ("MTH") it uploads them for the typed sender mobile. The result
 * Intent carries "status" = Constants.kyc_success_code or kyc_failure_code.
 */
public class MoneyTransferAddKYCDetail extends MTBasePage implements MTCallbackint {
    /**
     * Index 0 is the placeholder that submit rejects; the saved spinner position indexes this
     * array, so reordering it changes what saved positions mean.
     */
    static final String[] proofTypes = {"Select Proof Type", "Aadhaar Card", "PAN Card", "Voter ID", "Driving Licence", "Passport"};
    EditText editMobno, editProofValue, editPdfPwd, editUcn;
    Spinner spProof;
    Button btnProof1, btnProof2, btnPhoto;
    /**
     * True only when the "from" extra is exactly "MTH"; a missing extra counts as registration.
     */
    boolean fromHome;
    /** 1 proof front, 2 proof back, 3 photo: the file being chosen. */
    int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_addkyc);
        fromHome = "MTH".equals(getIntent().getStringExtra("from"));
        editMobno = findViewById(R.id.kyc_mobno);
        editProofValue = findViewById(R.id.proof_value);
        editPdfPwd = findViewById(R.id.pdf_pwd);
        editUcn = findViewById(R.id.ucn);
        spProof = findViewById(R.id.proof_type);
        btnProof1 = findViewById(R.id.btn_proof1);
        btnProof2 = findViewById(R.id.btn_proof2);
        btnPhoto = findViewById(R.id.btn_photo);
        // The mobile field is shown only from home, because only that path uploads for a typed
        // sender.
        editMobno.setVisibility(fromHome ? View.VISIBLE : View.GONE);
        spProof.setAdapter(new ArrayAdapter<>(this, R.layout.mt_report_status_row, proofTypes));
        // Restores the earlier entries from the statics; on first use the position is 0, the
        // placeholder.
        spProof.setSelection(AddKYCDetailGeSe.getSelectedProofPosition());
        editProofValue.setText(AddKYCDetailGeSe.getProofValue());
        editPdfPwd.setText(AddKYCDetailGeSe.getProofPinPwd());
        editUcn.setText(AddKYCDetailGeSe.getUCN());
        // which is set before the source chooser opens because the chosen file arrives later,
        // through callMethod or onActivityResult, and keep reads it to decide the slot.
        btnProof1.setOnClickListener(v -> { which = 1; BasePage.sourceSelection(this, new CharSequence[]{"Image", "PDF"}); });
        btnProof2.setOnClickListener(v -> { which = 2; BasePage.sourceSelection(this, new CharSequence[]{"Image", "PDF"}); });
        // The photo goes straight to the gallery without offering PDF.
        btnPhoto.setOnClickListener(v -> { which = 3; callMethod(0); });
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    /** The source picked for the file being chosen: 0 an image from the gallery, 1 a PDF from storage. */
    @Override
    public void callMethod(int item) {
        if (item == 0) {
            // The request code is 101, 102 or 103 for front, back and photo; onActivityResult
            // accepts only that range.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100 + which);
            return;
        }
        // Only the result "success" shows the picker; anything else shows the "no PDF" toast.
        new AsyncSearchPDF(this, result -> {
            if (!"success".equals(result)) {
                toastValidationMessage(this, getResources().getString(R.string.nopdf), R.drawable.error);
                return;
            }
            // Index i picks the name and the path at the same position in the two PDF lists, so
            // they must be in the same order.
            new AlertDialog.Builder(this).setItems(PDFDetailsGeSe.getPDFNames().toArray(new CharSequence[0]), (d, i) ->
                    keep(new BasePage().convertPDFtoBase64(PDFDetailsGeSe.getPDFPaths().get(i)), "pdf",
                            PDFDetailsGeSe.getPDFNames().get(i))).show();
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and empty results, so a cancelled gallery
        // pick leaves the earlier file in place.
        if (requestCode > 100 && requestCode < 104 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bmp = BasePage.URItoBitmap(this, data.getData());
            // Stored as JPEG at quality 70 with extension "jpg" and an empty PDF name; if the
            // image cannot be decoded nothing is stored.
            if (bmp != null) keep(BasePage.bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 70), "jpg", "");
        }
    }

    /** Stores the chosen file (Base64) as proof front, back or photo, and ticks its button. */
    private void keep(String base64, String ext, String pdfName) {
        // Any which other than 1 or 2 falls to the photo slot, so which must be set by a button
        // click before a file arrives.
        Button button;
        if (which == 1) {
            AddKYCDetailGeSe.setProof1(base64);
            AddKYCDetailGeSe.setProof1Ext(ext);
            AddKYCDetailGeSe.setPDFFileName1(pdfName);
            button = btnProof1;
        } else if (which == 2) {
            AddKYCDetailGeSe.setProof2(base64);
            AddKYCDetailGeSe.setProof2Ext(ext);
            AddKYCDetailGeSe.setPDFFileName2(pdfName);
            button = btnProof2;
        } else {
            AddKYCDetailGeSe.setCustPhoto(base64);
            AddKYCDetailGeSe.setProof3Ext(ext);
            AddKYCDetailGeSe.setPDFFileName3(pdfName);
            button = btnPhoto;
        }
        // The tick marks which files are attached, but it is not restored when the screen reopens.
        button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.correct), null, null, null);
    }

    /**
     * Checks run in order and the first failure shows its toast and returns, so nothing is saved
     * until all pass.
     */
    private void submit() {
        String mobno = editMobno.getText().toString().trim();
        // Only the length is checked, and only from home; for example "98765" fails, while ten
        // characters of any kind pass.
        if (fromHome && mobno.length() != 10) {
            toastValidationMessage(this, getResources().getString(R.string.plsentermobno), R.drawable.error);
            return;
        }
        if (spProof.getSelectedItemPosition() <= 0) {
            toastValidationMessage(this, getResources().getString(R.string.plsselectproof), R.drawable.error);
            return;
        }
        if (editProofValue.getText().toString().trim().isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsenterproof), R.drawable.error);
            return;
        }
        // Proof front and photo are required; the back proof is optional.
        if (AddKYCDetailGeSe.getProof1().isEmpty() || AddKYCDetailGeSe.getCustPhoto().isEmpty()) {
            toastValidationMessage(this, getResources().getString(R.string.plsattachproof), R.drawable.error);
            return;
        }
        // Entries are saved before the network step, so a failed upload keeps them for another
        // try.
        AddKYCDetailGeSe.setKYC(Constants.withKYC_status);
        AddKYCDetailGeSe.setSelectedProofPosition(spProof.getSelectedItemPosition());
        AddKYCDetailGeSe.setProofType(proofTypes[spProof.getSelectedItemPosition()]);
        AddKYCDetailGeSe.setProofValue(editProofValue.getText().toString().trim());
        // Unlike the other fields the password is not trimmed, so spaces stay part of it.
        AddKYCDetailGeSe.setProofPinPwd(editPdfPwd.getText().toString());
        AddKYCDetailGeSe.setUCN(editUcn.getText().toString().trim());
        // From registration the data is only kept for the later enroll request, so this reports
        // success without contacting the server.
        if (!fromHome) {
            finishWith(Constants.kyc_success_code);
        } else if (!BasePage.isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            // The typed mobile becomes the shared sender mobile before the upload starts,
            // replacing any earlier value.
            SenderDetailGeSe.setSenderMobno(mobno);
            new AsyncMTKYCDetail(this, result -> {
                // On STCODE "0" the KYC statics are cleared, and the dialog cannot be cancelled,
                // so the screen closes only through OK with the success code.
                if (ResponseString.getStcode().equals("0")) {
                    nullKYCDetails();
                    new AlertDialog.Builder(this).setTitle(CommonSettingGeSe.getAppName()).setIcon(R.drawable.success)
                            .setMessage(ResponseString.getStmsg()).setCancelable(false)
                            .setPositiveButton("OK", (d, i) -> finishWith(Constants.kyc_success_code)).show();
                } else {
                    // On failure the screen stays open with the entries kept, so the user can
                    // correct and resubmit.
                    toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }).onPreExecute("EKO_CustomerKYCUpdate");
        }
    }

    private void finishWith(int status) {
        // The result code is always RESULT_OK; callers must read the "status" extra to tell
        // success from failure.
        setResult(RESULT_OK, new Intent().putExtra("status", status));
        finish();
    }

    @Override
    public void onBackPressed() {
        // From home the entries are discarded; from registration they stay in the statics and
        // reappear next time, though failure is still reported.
        if (fromHome) nullKYCDetails();
        finishWith(Constants.kyc_failure_code);
    }
}
