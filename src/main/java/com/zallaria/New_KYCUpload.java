/*
 * Collects a PAN number, an Aadhaar number and up to five photos. Each photo is picked with
 * PickerBuilder from the camera or the gallery, shrunk, and kept as Base64 text with its extension
 * in arrays indexed like SLOTS. upload() checks the inputs, writes every slot into the MKYC tag
 * string and sends it to MRobotics_KYCUpload with AsynctaskRequest. Back always returns to
 * HomePage.
 */
package com.zallaria;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.norvalia.AsyncLib.AsynctaskRequest;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;

import java.io.InputStream;

/**
 * KYC document upload: PAN and Aadhaar numbers with photos of the PAN card, both Aadhaar sides,
 * the shop and the member, sent in one MKYC request (the e-KYC upload method, without the online
 * verification steps). Success shows the server's message, whose OK leads home.
 */
public class New_KYCUpload extends BaseActivity {
    /** MKYC tag prefixes of the slots: the image goes in PREFIX+"I", its extension in PREFIX+"E". */
    private static final String[] SLOTS = {"PAN", "AC", "ACB", "SH", "M"};
    /**
     * These arrays run parallel to SLOTS: index 0 is the PAN card, 1 the Aadhaar front, 2 the
     * Aadhaar back, 3 the shop and 4 the member photo, as wired in onCreate. An empty string marks
     * a slot that has no picture yet.
     */
    private final String[] base64 = {"", "", "", "", ""}, ext = {"", "", "", "", ""};
    private final ImageView[] images = new ImageView[SLOTS.length];
    EditText etPan, etAadhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_kycupload);
        Updatetollfrg(getResources().getString(R.string.kyc_upload));
        etPan = findViewById(R.id.et_kyc_pan);
        etAadhar = findViewById(R.id.et_kyc_aadhar);
        // The view ids must stay in SLOTS order, because the loop index is used as the slot
        // number.
        int[] ids = {R.id.img_kyc_pan, R.id.img_kyc_aadhar, R.id.img_kyc_aadharback, R.id.img_kyc_shop, R.id.img_kyc_photo};
        for (int i = 0; i < ids.length; i++) {
            // This final copy of the index lets each click listener keep its own slot.
            final int slot = i;
            images[i] = findViewById(ids[i]);
            images[i].setOnClickListener(v -> new AlertDialog.Builder(this).setItems(new CharSequence[]{"Camera", "Image"},
                    (dialog, which) -> pick(slot, which)).show());
        }
        findViewById(R.id.btn_kyc_upload).setOnClickListener(v -> upload());
    }

    /** which 0 takes a photo (asking for CAMERA first), 1 picks an image. */
    private void pick(final int slot, int which) {
        // Without the camera permission, the permission is requested and the pick stops here, so
        // the member must tap the image again once permission is granted.
        if (which == 0 && !hasPermissions(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
            return;
        }
        try {
            // The dialog's choice is mapped to PickerBuilder's type: item 0 (Camera) becomes 1,
            // and item 1 (Image) becomes 0 for the gallery. The image name joins the member id and
            // the slot prefix, for example the member id followed by "PAN".
            new PickerBuilder(this, which == 0 ? 1 : 0)
                    .setOnImageReceivedListener(uri -> received(slot, uri))
                    .setImageName(ResponseString.getMemberId() + SLOTS[slot])
                    .setImageFolderName(getString(R.string.app_name))
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    private void received(int slot, Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // The picture is decoded, passed to E_KYCActivity.getResizedBitmap with 400, then
            // re-encoded at quality 40. A failure while decoding or encoding shows the format
            // toast before the slot is filled.
            Bitmap bitmap = E_KYCActivity.getResizedBitmap(BitmapFactory.decodeStream(in), 400);
            // PNG is chosen only when the Uri ends in ".png", which is how PickerManager names PNG
            // copies. Everything else is compressed and labelled as JPEG.
            boolean png = uri.toString().endsWith(".png");
            base64[slot] = BasePage.bitmapToBase64(bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 40);
            ext[slot] = png ? "png" : "jpg";
            images[slot].setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
        }
    }

    private void upload() {
        String pan = etPan.getText().toString().trim(), aadhar = etAadhar.getText().toString().trim();
        if (pan.isEmpty()) {
            toastValidationMessage(this, "Please Enter PAN Card Number", R.drawable.error);
            etPan.requestFocus();
            return;
        } else if (aadhar.isEmpty()) {
            toastValidationMessage(this, "Please Enter Aadhaar Card Number", R.drawable.error);
            etAadhar.requestFocus();
            return;
        } else if (base64[0].isEmpty() || base64[1].isEmpty()) {
            toastValidationMessage(this, "Please Select PAN Card and Aadhaar Card Images", R.drawable.error);
            return;
        }
        // MCODE is always sent empty. PAN and Aadhaar are HTML-encoded, so a character such as <
        // or & cannot break the tags.
        StringBuilder tags = new StringBuilder("<MCODE></MCODE><PAN>" + TextUtils.htmlEncode(pan) + "</PAN><ACN>" + TextUtils.htmlEncode(aadhar) + "</ACN>");
        // Each slot adds an image tag and an extension tag. For example, slot 0 gives
        // <PANI>base64</PANI><PANE>jpg</PANE>, and slot 4 gives <MI>…</MI><ME>…</ME>.
        for (int i = 0; i < SLOTS.length; i++) {
            tags.append('<').append(SLOTS[i]).append("I>").append(base64[i]).append("</").append(SLOTS[i]).append("I>")
                    .append('<').append(SLOTS[i]).append("E>").append(ext[i]).append("</").append(SLOTS[i]).append("E>");
        }
        new AsynctaskRequest(this, resp -> {
            // A non-null response counts as success, and its STMSG is shown in the success toast
            // whose OK leads home. A null response falls back to ResponseString's message.
            if (resp != null) {
                E_KYCActivity.toastValidationMessageSucess(this, resp.getString("STMSG"), R.drawable.success);
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }).onPreExecute("Service.asmx", "MRobotics_KYCUpload", "MKYC", tags.toString());
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing HomePage and drops the screens above it.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
