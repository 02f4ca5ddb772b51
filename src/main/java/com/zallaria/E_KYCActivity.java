/*
 * Collects a member's KYC details on one screen and sends them as XML requests through
 * soapRequestdata to the Service.asmx endpoint. Eight image views each open a Camera/Image chooser
 * that sets the shared imageSlot and calls callMethod. callMethod's picker callback scales the
 * result, stores it as Base64 plus an extension in that slot's field pair, and shows it. Aadhaar
 * takes two calls: getAadharverify keeps the REQID in adharReq, and getAadharSubmit sends it back
 * with the OTP. getPanverify fills verifypan, firmname and category, and getfinaldata packs those,
 * every image pair and the typed numbers into one MKYC request.
 */
package com.zallaria;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.zallaria.PickerBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Async callbacks write all state into instance fields, and the Submit handler reads it back. So
 * the order in which the user verifies and picks images decides what getfinaldata sends.
 */
public class E_KYCActivity extends BaseActivity {
    /**
     * Base64 text of the scaled member photo, written only by the two member picker callbacks. It
     * keeps its initial empty value until a pick succeeds, and is sent as MI in getfinaldata.
     */
    private String memberBase64str = "";
    PermissionHelper permissionHelper;
    private static final int GalleryPick = 1;
    LinearLayout layout_adharotp;
    Button btn_aadharsubmit,btn_aadharverify,btn_panverify;
    /**
     * The Aadhaar and PAN numbers pass through verification calls first. The driving, GST and
     * election numbers are read only once, directly into getfinaldata's XML as DNO, GSTNO and ENO.
     */
    EditText et_adharcard_no,et_aadhar_otp,et_pancard_no,et_drivingno,et_gstno,et_electionno;
    /**
     * Extension paired with memberBase64str. It is set to "png" when the picked URI text contains
     * ".png" and to "jpg" otherwise, and is sent as ME.
     */
    private String memberExt = "";
    /**
     * Extensions for the driving, election and GST images, each set just before the matching
     * Base64 field and sent as DVE, ELE and GSE.
     */
    private String drivingExt="";
    private String electionExt="";
    private String gstExt="";
    private static final int REQUEST_PERMISSION_CAMERA = 101;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request codes that onRequestPermissionsResult switches on. Every CAMERA request made in
     * callMethod uses STORAGE_REQUEST, so those answers arrive in the STORAGE_REQUEST branch.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int STORAGE_REQUEST = 200;
    private static final int IMAGEPICK_GALLERY_REQUEST = 300;
    private static final int IMAGE_PICKCAMERA_REQUEST = 400;
    private String currentPhotoPath;
    String[] cameraPermission;
    String[] storagePermission;
    private  int PERMISSIONS_REQUEST = 5000;
    ImageView image_driving,image_election,image_gst,image_shop,image_aadhar_Back,image_member,image_pancard,image_adharcard;

    /**
     * Each picker callback sets a slot's Ext field and then its Base64 string. A slot never picked
     * keeps both empty, and getfinaldata then sends empty tags for it.
     */
    private String panBase64Str = "", aadharBase64Str = "", backadharBase64Str = "",drivingBase64Str="", electionBase64Str = "", gstBase64Str = "";
    private String shopBase64Str = "", panExt = "", aadharExt = "", backaadharExt = "",shopExt="";
    Button btn_submit;
    /**
     * adharReq holds the REQID from getAadharverify and is echoed by getAadharSubmit. verifypan,
     * firmname and category are filled by getPanverify and passed into getfinaldata; they stay
     * empty if PAN verification never succeeded.
     */
    String adharReq="",verifypan="",firmname="",category="";


    /**
     * Sets the layout, asks for media and camera access up front, binds views, and wires one
     * chooser per image view plus the three verification buttons and Submit. No network call
     * happens until a button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_kyc_layout);
        Updatetollfrg(getResources().getString(R.string.ekyc));
        String[] permissions;
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES in place of the legacy read/write
        // storage permissions, so the array depends on the API level; CAMERA is in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES ,Manifest.permission.CAMERA};
        }else permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The request is made only when hasPermissions reports something missing. Its answer comes
        // back under request code 1, which onRequestPermissionsResult has no case for, so nothing
        // here reacts to the user's choice.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        cameraPermission = new String[]{Manifest.permission.CAMERA};
        storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


        // Every view the listeners and network callbacks touch is bound here, before any listener
        // can fire; the member image uses the id imge_user.
        layout_adharotp = findViewById(R.id.layout_adharotp);
        et_adharcard_no = findViewById(R.id.et_adharcard_no);
        et_aadhar_otp = findViewById(R.id.et_aadhar_otp);
        et_pancard_no = findViewById(R.id.et_pancard_no);
        image_pancard = findViewById(R.id.image_pancard);
        image_adharcard = findViewById(R.id.image_adharcard);
        image_gst=findViewById(R.id.proof_gst_image);
        image_driving=findViewById(R.id.proof_driving_image);
        image_election=findViewById(R.id.proof_election_image);
        image_aadhar_Back = findViewById(R.id.image_aadhar_Back);
        image_shop = findViewById(R.id.image_shop);
        image_member = findViewById(R.id.imge_user);
        btn_aadharverify = findViewById(R.id.btn_aadharverify);
        btn_aadharsubmit = findViewById(R.id.btn_aadharsubmit);
        btn_panverify = findViewById(R.id.btn_panverify);
        btn_submit = findViewById(R.id.btn_submit);
        et_drivingno = findViewById(R.id.proof_driving_no);
        et_gstno=findViewById(R.id.proof_gst_no);
        et_electionno=findViewById(R.id.proof_election_no);




        // Each image view opens the same two-item chooser, and -1 leaves no item preselected. The
        // chosen index (0 for Camera, 1 for Image) goes to callMethod only after imageSlot is set,
        // because callMethod switches on imageSlot.
        image_pancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    // Must be set before callMethod, which reads it both to take the PAN branch
                    // and to build the saved image name from the member id.
                    imageSlot = "pancard";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });
        // Front of the Aadhaar card: the same chooser, with slot "aadhar", so the result lands in
        // aadharBase64Str and aadharExt, later sent as ACI and ACE.
        image_adharcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "aadhar";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });
        // Back of the Aadhaar card: slot "backaadhar" routes the result into backadharBase64Str
        // and backaadharExt, sent as ACBI and ACBE.
        image_aadhar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "backaadhar";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });
        // GST proof image: slot "gst" fills gstBase64Str and gstExt, sent as GSI and GSE.
        image_gst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "gst";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });
        // Driving proof image: slot "driving" fills drivingBase64Str and drivingExt, sent as DVI
        // and DVE.
        image_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "driving";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });
        // Election proof image: slot "election" fills electionBase64Str and electionExt, sent as
        // ELI and ELE.
        image_election.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "election";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });

        // Shop photo: slot "shop" fills shopBase64Str and shopExt, which lead the MKYC request as
        // SHI and SHE.
        image_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "shop";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });

        // Member photo: slot "member" fills memberBase64str and memberExt, sent as MI and ME.
        image_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = new CharSequence[]{"Camera", "Image"};
                AlertDialog.Builder singleSelectionImageMenu = new AlertDialog.Builder(E_KYCActivity.this);
                singleSelectionImageMenu.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    imageSlot = "member";
                    callMethod(which);
                });
                singleSelectionImageMenu.create().show();
            }
        });

        // Starts Aadhaar verification. Only an empty field is rejected, so any non-empty text,
        // including spaces alone, is sent as UID.
        btn_aadharverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_adharcard_no.getText().toString().isEmpty()) {
                    BasePage.toastValidationMessage(E_KYCActivity.this, "Enter AAdharcard Number", R.drawable.error);
                    et_adharcard_no.requestFocus();
                    return;
                }
                String aadharno = et_adharcard_no.getText().toString();
                getAadharverify(aadharno);
            }
        });

        // Second Aadhaar step: needs a non-empty OTP and sends it with the REQID kept in adharReq
        // from the first step. If the first step never succeeded, adharReq is still empty and the
        // request goes out with an empty REQ tag.
        btn_aadharsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_aadhar_otp.getText().toString().isEmpty()) {
                    BasePage.toastValidationMessage(E_KYCActivity.this, "Please Enter OTP", R.drawable.error);
                    et_aadhar_otp.requestFocus();
                    return;
                }
                String otp = et_aadhar_otp.getText().toString();


                // The number field was disabled when the OTP was sent, so the number read here is
                // the one that OTP was issued for.
                String aadharno = et_adharcard_no.getText().toString();
                getAadharSubmit(adharReq, aadharno, otp);
            }
        });

        // PAN verification; as with Aadhaar, only an empty field is rejected before the request is
        // sent.
        btn_panverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_pancard_no.getText().toString().isEmpty()) {
                    BasePage.toastValidationMessage(E_KYCActivity.this, "Enter PancardNo Number", R.drawable.error);
                    et_pancard_no.requestFocus();
                    return;
                }
                String panno = et_pancard_no.getText().toString();
                getPanverify(panno);
            }
        });

        // Runs no checks of its own: whatever has been verified or picked so far is sent. If PAN
        // was never verified, PANO, FNAME and CTEGORY go out empty.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String aadharno = et_adharcard_no.getText().toString();
                String panno = et_pancard_no.getText().toString();
                getfinaldata(aadharno, panno, verifypan, firmname, category);
            }
        });
    }

    /**
     * Launches the picker for the slot named by imageSlot. Choice 0 (Camera) needs CAMERA first
     * and builds PickerBuilder with 1; any other choice builds it with 0 and no permission check.
     * Every case registers a callback that accepts only URIs naming .jpg, .jpeg or .png, scales
     * the bitmap to 400 px on its long side, stores Base64 and extension in that slot's fields,
     * and shows the bitmap.
     */
    private void callMethod(int choice) {
        try {
            // Index 0 is the chooser's Camera item. Every other index falls to the second switch,
            // which has the same eight slots but no permission gate.
            if (choice == 0) {
                // imageSlot picks which document slot the result fills, so it must be set before
                // this call. "" or any unknown value matches no case and nothing happens. Each
                // listener below writes a fixed slot, so a later change to imageSlot does not
                // redirect a pick already started. setImageName, however, reads imageSlot while
                // the builder is built.
                switch (imageSlot) {
                    // PAN under the Camera item. Without CAMERA it only sends the request and
                    // breaks out, so the picker is not started on this tap; a later tap, once the
                    // grant exists, opens it.
                    case "pancard":
                        String[] permissions = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions)){
                            // Runtime permission requests exist only from API 23 on; below that,
                            // permissions are granted at install time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions, STORAGE_REQUEST);
                        } else {
                            try {
                                // The first argument is the host activity. Mode 1 is used for the
                                // Camera item, and mode 0 in the second switch.
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {

                                                // Format check by case-sensitive substring on the
                                                // whole URI string. ".../IMG_01.jpg" passes.
                                                // ".../IMG_01.JPG" or a content URI with no
                                                // extension in its text fails, gets only the toast,
                                                // and leaves the slot unchanged.
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        // decodeStream reads the whole stream into a
                                                        // full-size bitmap, so the stream can be closed
                                                        // right after and before any scaling.
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        // Scaled so the longer side is 400 px before
                                                        // encoding; for example, a 4000x3000 photo becomes
                                                        // 400x300, which keeps the Base64 text in the
                                                        // request small.
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        // The encoder follows the URI text, not the decoded
                                                        // data. ".png" gives lossless PNG, which ignores the
                                                        // quality 40. Anything else, including ".jpeg", is
                                                        // re-encoded as JPEG at quality 40 and labelled
                                                        // "jpg".
                                                        if (imageUri.toString().contains(".png")) {
                                                            panExt = "png";
                                                            panBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            panExt = "jpg";
                                                            panBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        // The preview shows the same scaled bitmap that was
                                                        // encoded, so what the user sees matches what will
                                                        // be uploaded.
                                                        image_pancard.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            // A refusal reported by the picker is ignored; this
                                            // screen shows no message for it.
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                // Any exception while building or starting the picker ends in the
                                // generic error message rather than leaving the outer catch to
                                // swallow it.
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Front Aadhaar under the Camera item: same permission gate and callback,
                    // writing aadharExt, aadharBase64Str and the image_adharcard preview.
                    case "aadhar":
                        String[] permissions1 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions1)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions1, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                // Same filter as the PAN callback; a rejected URI
                                                // leaves any earlier Aadhaar front image and its
                                                // Base64 in place.
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        // This check decides both the compression format and
                                                        // the extension that getfinaldata sends as ACE.
                                                        if (imageUri.toString().contains(".png")) {
                                                            aadharExt = "png";
                                                            aadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            aadharExt = "jpg";
                                                            aadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_adharcard.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Back Aadhaar under the Camera item: same gate and callback, writing
                    // backaadharExt, backadharBase64Str and the image_aadhar_Back preview.
                    case "backaadhar":
                        String[] permissions2 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions2)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions2, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        if (imageUri.toString().contains(".png")) {
                                                            backaadharExt = "png";
                                                            backadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            backaadharExt = "jpg";
                                                            backadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_aadhar_Back.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Driving proof under the Camera item, writing drivingExt, drivingBase64Str
                    // and the image_driving preview.
                    case "driving":
                        String[] permissions3 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions3)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions3, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {

                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        // For example, a URI ending ".../dl.png" yields
                                                        // drivingExt "png" and PNG data, while ".../dl.jpeg"
                                                        // yields "jpg" and JPEG data.
                                                        if (imageUri.toString().contains(".png")) {
                                                            drivingExt = "png";
                                                            drivingBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            drivingExt = "jpg";
                                                            drivingBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_driving.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Election proof under the Camera item, writing electionExt, electionBase64Str
                    // and the image_election preview.
                    case "election":

                        String[] permissions4 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions4)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions4, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        if (imageUri.toString().contains(".png")) {
                                                            electionExt = "png";
                                                            electionBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            electionExt = "jpg";
                                                            electionBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_election.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // GST proof under the Camera item, writing gstExt, gstBase64Str and the
                    // image_gst preview.
                    case "gst":
                        String[] permissions5 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions5)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions5, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        if (imageUri.toString().contains(".png")) {
                                                            gstExt = "png";
                                                            gstBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            gstExt = "jpg";
                                                            gstBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_gst.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Shop photo under the Camera item, writing shopExt, shopBase64Str and the
                    // image_shop preview.
                    case "shop":
                        String[] permissions6 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions6)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions6, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        if (imageUri.toString().contains(".png")) {
                                                            shopExt = "png";
                                                            shopBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            shopExt = "jpg";
                                                            shopBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_shop.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                    // Member photo under the Camera item, writing memberExt, memberBase64str and
                    // the image_member preview.
                    case "member":
                        String[] permissions7 = {Manifest.permission.CAMERA};
                        if (!hasPermissions(this, permissions7)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions7, STORAGE_REQUEST);
                        } else {
                            try {
                                new PickerBuilder(this, 1)
                                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                            @Override
                                            public void onImageReceived(Uri imageUri) {
                                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                    InputStream imageStream = null;
                                                    try {
                                                        imageStream = getContentResolver().openInputStream(imageUri);
                                                        Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                        imageStream.close();
                                                        Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                        if (imageUri.toString().contains(".png")) {
                                                            memberExt = "png";
                                                            memberBase64str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                        } else {
                                                            memberExt = "jpg";
                                                            memberBase64str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                        }
                                                        image_member.setImageBitmap(resizedBitmap);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                                }
                                            }
                                        }).setImageName(ResponseString.getMemberId() + imageSlot)
                                        .setImageFolderName(getString(R.string.app_name))
                                        .setCropScreenColor(Color.CYAN)
                                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                            @Override
                                            public void onPermissionRefused() {
                                            }
                                        })
                                        .start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        break;
                }
            } else {
                // Image item, or any index other than 0. No permission is checked here and
                // PickerBuilder gets mode 0; the callbacks are the same as in the Camera switch
                // for each slot.
                switch (imageSlot) {
                    case "pancard":
                        try {
                            // Writes panExt, panBase64Str and the PAN preview, the same fields as
                            // the Camera case, so whichever pick finishes last is what gets
                            // uploaded.
                            new PickerBuilder(this, 0)
                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        panExt = "png";
                                                        panBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        panExt = "jpg";
                                                        panBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_pancard.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "aadhar":
                        try {
                            // Front Aadhaar from the second source; fills the same aadhar fields
                            // as the Camera case.
                            new PickerBuilder(this, 0)
                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        aadharExt = "png";
                                                        aadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        aadharExt = "jpg";
                                                        aadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_adharcard.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "backaadhar":
                        try {
                            // Back Aadhaar from the second source; fills the same backaadhar
                            // fields as the Camera case.
                            new PickerBuilder(this, 0)

                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        backaadharExt = "png";
                                                        backadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        backaadharExt = "jpg";
                                                        backadharBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_aadhar_Back.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "driving":
                        try {
                            // Driving proof from the second source; fills drivingExt and
                            // drivingBase64Str.
                            new PickerBuilder(this, 0)

                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        drivingExt = "png";
                                                        drivingBase64Str= BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        drivingExt = "jpg";
                                                        drivingBase64Str= BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_driving.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "election":
                        try {
                            // Election proof from the second source; fills electionExt and
                            // electionBase64Str.
                            new PickerBuilder(this, 0)
                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        electionExt = "png";
                                                        electionBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        electionExt = "jpg";
                                                        electionBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_election.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    case "gst":

                        try {
                            // GST proof from the second source; fills gstExt and gstBase64Str.
                            new PickerBuilder(this, 0)
                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        gstExt = "png";
                                                        gstBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        gstExt = "jpg";
                                                        gstBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_gst.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "shop":
                        try {
                            // Shop photo from the second source; fills shopExt and shopBase64Str.
                            new PickerBuilder(this, 0)

                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        shopExt = "png";
                                                        shopBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        shopExt = "jpg";
                                                        shopBase64Str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_shop.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;

                    case "member":
                        try {
                            // Member photo from the second source; fills memberExt and
                            // memberBase64str.
                            new PickerBuilder(this, 0)
                                    .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                        @Override
                                        public void onImageReceived(Uri imageUri) {
                                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                                InputStream imageStream = null;
                                                try {
                                                    imageStream = getContentResolver().openInputStream(imageUri);
                                                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                                                    imageStream.close();
                                                    Bitmap resizedBitmap = getResizedBitmap(originalBitmap, 400);

                                                    if (imageUri.toString().contains(".png")) {
                                                        memberExt = "png";
                                                        memberBase64str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.PNG, 40);
                                                    } else {
                                                        memberExt = "jpg";
                                                        memberBase64str = BasePage.bitmapToBase64(resizedBitmap, Bitmap.CompressFormat.JPEG, 40);
                                                    }
                                                    image_member.setImageBitmap(resizedBitmap);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                BasePage.toastValidationMessage(E_KYCActivity.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                            }
                                        }
                                    }).setImageName(ResponseString.getMemberId() + imageSlot)
                                    .setImageFolderName(getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        @Override
                                        public void onPermissionRefused() {
                                        }
                                    })
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(E_KYCActivity.this, getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                }
            }
        }catch (Exception e){
            // Exceptions not handled inside a case end here and are only printed; no message
            // reaches the user.
            e.printStackTrace();
        }
    }


    /**
     * Static, so one value is shared by every instance of this activity and outlives the activity
     * while the process lives. Each chooser overwrites it immediately before calling callMethod,
     * which keeps it current for that call.
     */
    private static String imageSlot = "";

    /**
     * First Aadhaar step: sends MAVOTP with the stored mobile number, SMS password and the typed
     * UID. On STCODE 0 it keeps STMSG.REQID in adharReq, shows the OTP section and locks the
     * number field; any other code shows STMSG as an error.
     */
    private void getAadharverify(String aadharno) {
        try {
            // Without a connection no progress dialog is opened and only the check-internet
            // message appears.
            if (isInternetConnected(E_KYCActivity.this)) {
                showProgressDialog(E_KYCActivity.this);
                // Values are joined into the XML exactly as typed or stored, and ACKEY goes out
                // empty.
                String str = "<MRREQ><REQTYPE>MAVOTP</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                        "<SMSPWD>"+ ResponseString.getSmspwd() +"</SMSPWD>" +
                        "<UID>"+aadharno+"</UID>" +
                        "<ACKEY></ACKEY>" +
                        "</MRREQ>";
                String soap = soapRequestdata(str, "Mrobotics_AadharVerifyOTP");
                // Posted as raw bytes with content type application/soap+xml. The tag equals the
                // SOAP method name, which lets AndroidNetworking cancel the call by tag.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                        .setContentType("application/soap+xml").addByteBody(soap.getBytes())
                        .setTag("Mrobotics_AadharVerifyOTP")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body skips all parsing.
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON is cut from the first "{" to the last "}"
                                        // inclusive; for example,
                                        // <Result>{"MRRESP":{"STCODE":0}}</Result> yields
                                        // {"MRRESP":{"STCODE":0}}. A reply with no brace gives
                                        // substring(-1, 0), which throws, so the catch shows the
                                        // generic error.
                                        String s = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject item = new JSONObject(s);
                                        JSONObject jsonObject = item.getJSONObject("MRRESP");
                                        // Only STCODE 0 counts as success. A missing STCODE throws
                                        // and ends in the generic error, not the failure branch.
                                        int ststus = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        if (ststus == 0) {
                                            // On success STMSG is an object carrying REQID and
                                            // MSG; on failure the same key holds plain text, read
                                            // with getString below.
                                            JSONObject item1 = jsonObject.getJSONObject("STMSG");
                                            // REQID must survive until the OTP is submitted; the
                                            // Submit-OTP handler passes this field to
                                            // getAadharSubmit.
                                            adharReq = item1.getString("REQID");
                                            String msg=item1.getString("MSG");
                                            layout_adharotp.setVisibility(View.VISIBLE);
                                            // Locking the number keeps the UID sent with the OTP
                                            // equal to the one the OTP was issued for.
                                            et_adharcard_no.setEnabled(false);
                                            BasePage.toastValidationMessage(E_KYCActivity.this, msg, R.drawable.success);

                                        } else {
                                            String message = jsonObject.getString("STMSG");
                                            BasePage.toastValidationMessage(E_KYCActivity.this, message, R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                }
                            }


                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                // Network and HTTP failures show a bare "error" text; the ANError
                                // details are not shown.
                                BasePage.toastValidationMessage(E_KYCActivity.this, "error", R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch(
                Exception e)

    {
        // Covers exceptions thrown while building or sending the request, after the progress
        // dialog may already be open.
        closeProgressDialog();
        e.printStackTrace();
    }
}

    /**
     * Second Aadhaar step: sends MAFV with the REQID from step one, the UID and the OTP. The
     * parameter adharReq shadows the field of the same name, and the click handler passes the
     * field's value. On STCODE 0 the OTP section and verify button are hidden and the OTP box is
     * cleared; the number field stays locked.
     */
    private void getAadharSubmit(String adharReq,String aadharno,String otp) {
        try {
            if (isInternetConnected(E_KYCActivity.this)) {
                showProgressDialog(E_KYCActivity.this);
                // REQ carries the request id from the MAVOTP reply, followed by UID and OTP inside
                // the same MRREQ element.
                String str = "<MRREQ><REQTYPE>MAFV</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                        "<SMSPWD>"+ ResponseString.getSmspwd() +"</SMSPWD>" +
                        "<REQ>"+adharReq+"</REQ>" +
                        "<UID>"+aadharno+"</UID><OTP>"+otp+"</OTP></MRREQ>";
                String soap = soapRequestdata(str, "Mrobotics_FinalAadharVerify");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                        .setContentType("application/soap+xml").addByteBody(soap.getBytes())
                        .setTag("Mrobotics_FinalAadharVerify")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String s = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject item = new JSONObject(s);
                                        JSONObject jsonObject = item.getJSONObject("MRRESP");
                                        int ststus = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        if (ststus == 0) {
                                            String message = jsonObject.getString("STMSG");
                                            // Success needs STMSG to be an object holding MSG and
                                            // STATUS. If either is missing, the getter throws and
                                            // the generic error appears instead of the success
                                            // message.
                                            JSONObject item1 = jsonObject.getJSONObject("STMSG");
                                            String msg=item1.getString("MSG");
                                            String status=item1.getString("STATUS");
                                            // Hiding the OTP section and the verify button ends
                                            // the Aadhaar flow on this screen; the number field
                                            // was already disabled in step one.
                                            layout_adharotp.setVisibility(View.GONE);
                                            btn_aadharverify.setVisibility(View.GONE);
                                            et_aadhar_otp.setText("");

                                            BasePage.toastValidationMessage(E_KYCActivity.this, msg, R.drawable.success);

                                        } else {
                                            // On failure the OTP section stays visible, so another
                                            // OTP can be tried against the same REQID.
                                            String message = jsonObject.getString("STMSG");
                                            BasePage.toastValidationMessage(E_KYCActivity.this, message, R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                }
                            }


                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                BasePage.toastValidationMessage(E_KYCActivity.this, "error", R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch(
                Exception e)

    {
        closeProgressDialog();
        e.printStackTrace();
    }
}

    /**
     * Sends MROPV with the typed PAN. On STCODE 0 it keeps PANO, FNAME and CATEGORY from STMSG for
     * the final upload, hides the verify button and locks the PAN field; otherwise it shows STMSG
     * as an error.
     */
    private void getPanverify(String panno) {
        try {
            if (isInternetConnected(E_KYCActivity.this)) {
                showProgressDialog(E_KYCActivity.this);
                // PCNO carries the PAN exactly as typed, and the same credentials from
                // ResponseString as the Aadhaar calls.
                String str = "<MRREQ><REQTYPE>MROPV</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                        "<SMSPWD>"+ ResponseString.getSmspwd() +"</SMSPWD>" +
                        "<PCNO>"+panno+"</PCNO>" +
                        "</MRREQ>";

                String soap = soapRequestdata(str, "Mrobotics_PanCardVerify");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                        .setContentType("application/soap+xml").addByteBody(soap.getBytes())
                        .setTag("Mrobotics_PanCardVerify")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String s = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject item = new JSONObject(s);
                                        JSONObject jsonObject = item.getJSONObject("MRRESP");
                                        int ststus = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        if (ststus == 0) {
                                            String message = jsonObject.getString("STMSG");
                                            JSONObject item1 = jsonObject.getJSONObject("STMSG");
                                            // Read in this order. A missing key throws at that
                                            // point, so fields read before it keep their new
                                            // values, the UI is not locked, and the generic error
                                            // is shown.
                                            verifypan=item1.getString("PANO");
                                            firmname=item1.getString("FNAME");
                                            category=item1.getString("CATEGORY");
                                            String msg=item1.getString("MSG");
                                            // Hiding the button and locking the field keep the PAN
                                            // that Submit reads equal to the one verified here.
                                            btn_panverify.setVisibility(View.GONE);
                                            et_pancard_no.setEnabled(false);
                                            BasePage.toastValidationMessage(E_KYCActivity.this, msg, R.drawable.success);

                                        } else {
                                            String message = jsonObject.getString("STMSG");
                                            BasePage.toastValidationMessage(E_KYCActivity.this, message, R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                }
                            }


                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                BasePage.toastValidationMessage(E_KYCActivity.this, "error", R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch(
                Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one MKYC request from the parameters, all eight image slots, and the driving, GST and
     * election numbers read straight from their fields. The server's STMSG is then shown either as
     * a blocking success dialog that leads to HomePage or as an error message.
     */
    private void getfinaldata(String aadharno, String panno, String pano,String fname,String category) {

        try {

            if (isInternetConnected(E_KYCActivity.this)) {
                showProgressDialog(E_KYCActivity.this);
                // Tag pairs: SHE/SHI shop, ME/MI member, PANE/PANI PAN, ACE/ACI Aadhaar front,
                // ACBE/ACBI back, GSE/GSI, ELE/ELI and DVE/DVI. PAN and ACN are typed numbers;
                // PANO, FNAME, CTEGORY are PAN results. With only a PNG shop photo, SHE is png and
                // other image tags are empty.
                String str = "<MRREQ><REQTYPE>MKYC</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                        + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                        + "</SMSPWD><MCODE></MCODE><SHE>" + shopExt
                        + "</SHE><SHI>" + shopBase64Str
                        + "</SHI><ME>" + memberExt
                        + "</ME><MI>" + memberBase64str
                        + "</MI><PAN>" + panno
                        + "</PAN><PANI>" + panBase64Str
                        + "</PANI><PANE>" + panExt
                        + "</PANE><ACN>" + aadharno
                        + "</ACN><ACI>" + aadharBase64Str
                        + "</ACI><ACE>" + aadharExt
                        + "</ACE><ACBI>" + backadharBase64Str
                        + "</ACBI><ACBE>" + backaadharExt
                        + "</ACBE><GSI>" + gstBase64Str
                        + "</GSI><GSE>" + gstExt
                        + "</GSE><ELI>" + electionBase64Str
                        + "</ELI><ELE>" + electionExt
                        + "</ELE><DVI>" + drivingBase64Str
                        + "</DVI><DVE>" + drivingExt
                        + "</DVE><PANO>" + pano
                        + "</PANO><FNAME>"+fname
                        +"</FNAME><CTEGORY>"+category
                        +"</CTEGORY>"
                        +"<GSTNO>"+et_gstno.getText().toString()
                        +"</GSTNO><DNO>"+et_drivingno.getText().toString()
                        +"</DNO><ENO>"+et_electionno.getText().toString()
                        +"</ENO></MRREQ>";


                // Same envelope, endpoint and response handling as the verification calls; only
                // the request type and SOAP method name differ.
                String soap = soapRequestdata(str, "MRobotics_KYCUpload");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                        .setContentType("application/soap+xml").addByteBody(soap.getBytes())
                        .setTag("MRobotics_KYCUpload")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String s = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject item = new JSONObject(s);
                                        JSONObject jsonObject = item.getJSONObject("MRRESP");
                                        int ststus = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        // On success the dialog from toastValidationMessageSucess
                                        // takes over. On failure the user stays here with every
                                        // picked image and verified value still in place, so
                                        // Submit can be pressed again.
                                        if (ststus == 0) {
                                            String message = jsonObject.getString("STMSG");
                                            // STMSG is read as a plain string here and becomes the
                                            // dialog text.
                                            toastValidationMessageSucess(E_KYCActivity.this, message, R.drawable.success);

                                        } else {
                                            String message = jsonObject.getString("STMSG");
                                            BasePage.toastValidationMessage(E_KYCActivity.this, message, R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                }
                            }


                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                // Transport failure leaves all collected data untouched, so the
                                // upload can simply be retried.
                                BasePage.toastValidationMessage(E_KYCActivity.this, "error", R.drawable.error);
                            }
                        });
            } else {
                // No progress dialog is opened when offline, so none needs closing.
                toastValidationMessage(E_KYCActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch(
                Exception e)

        {
            e.printStackTrace();
        }
    }

    private Boolean checkCameraPermission(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission(){
        requestPermissions(cameraPermission, CAMERA_REQUEST);
    }

    private void showImagePicDialog(){
        String options[] = {"Camera", "Gallery"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Pick Image From");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),String.valueOf(System.currentTimeMillis())+".jpg");
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(takePictureIntent,CAMERA_REQUEST);
                }else if (which == 1) {
                    if (!checkStoragePermission()){
                        requestStoragePermission();
                    }else {
                        pickFromGallery();
                    }
                }
            }
        });
        builder.create().show();
    }

    private void pickFromGallery() {
    }

    private Boolean checkStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)== PackageManager.PERMISSION_GRANTED;
        return true;
    }

    private void requestStoragePermission(){
        requestPermissions(storagePermission, STORAGE_REQUEST);
    }
    /**
     * Handles only the two request codes above; a code such as 1 from onCreate or permissiondata
     * matches no case and is ignored. An empty results array, which Android delivers when a
     * request is interrupted, is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int[] grantResults){
        switch (requestCode){
            case CAMERA_REQUEST:{
                if (grantResults.length > 0){
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && storageAccepted){
                        pickFromGallery();
                    }else {
                        Toast.makeText(this, "Please Enable Camera and Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

            // callMethod requests CAMERA under this code, so the single result read here is the
            // camera grant. After a denial a toast is shown, and the user can tap the image again
            // to be asked once more.
            case STORAGE_REQUEST:{
                if (grantResults.length > 0){
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageAccepted){
                        pickFromGallery();
                    }else {
                        Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("MainActivity", "Error occurred while creating the file", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        this.getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
    private void setimagesize(int height, int width, ImageView imageView) {
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    /**
     * Static so any Context can call it. It closes the progress dialog, then shows a
     * non-cancelable dialog titled with the app name; Ok dismisses it and starts HomePage with
     * FLAG_ACTIVITY_CLEAR_TOP. The created dialog is kept in the shared toastDialog field.
     */
    public static void toastValidationMessageSucess(Context context, String msg, int icon) {
        try {
            closeProgressDialog();
            AlertDialog.Builder toast = new AlertDialog.Builder(context);
            // setCancelable(false) on the builder and again on the created dialog means back or an
            // outside tap cannot close it; only Ok does.
            toast.setMessage(msg).setTitle(CommonSettingGeSe.getAppName()).setIcon(icon).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    dialog.dismiss();

                    Intent myIntent = new Intent(context,
                            HomePage.class);
                    // If HomePage is already in the task, CLEAR_TOP closes every activity above
                    // it, this one included.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(myIntent);
                }
            });
            toastDialog = toast.create();
            toastDialog.setCancelable(false);
            toastDialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back does not simply pop this screen. It starts HomePage with CLEAR_TOP and finishes this
     * activity, dropping any picks and verification results that were not uploaded.
     */
    @Override
    public void onBackPressed() {

        Intent myIntent = new Intent(E_KYCActivity.this,
                HomePage.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        // finish covers the case where HomePage is not below this activity, so this screen does
        // not stay in the back stack either way.
        finish();
    }

    /**
     * Same up-front request as onCreate, but on Android 13+ it also asks for the legacy storage
     * permissions and for audio and video media access. It uses request code 1, which
     * onRequestPermissionsResult ignores.
     */
    public void permissiondata(){
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        }else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Scales so the longer side equals size while the other side keeps the aspect ratio, truncated
     * to an int, with bilinear filtering on. Images smaller than size are enlarged, e.g. 200x100
     * becomes 400x200.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int size) {
        // Float division, so a 3:2 image gives 1.5 rather than the integer 1, which would wrongly
        // send it down the portrait path.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        int newWidth, newHeight;
        // Landscape case, e.g. 1200x800 with size 400: ratio 1.5, width 400, height (int)(400 /
        // 1.5) = 266.
        if (ratio > 1) {
            newWidth = size;
            newHeight = (int) (size / ratio);
        } else {
            // Portrait and square images land here: 600x900 gives ratio about 0.667, height 400
            // and width (int)(400 * 0.667) = 266, while 500x500 gives 400x400.
            newHeight = size;
            newWidth = (int) (size * ratio);
        }

        // Create a new bitmap with the desired size
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
