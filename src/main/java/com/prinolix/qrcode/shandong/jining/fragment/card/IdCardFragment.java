/*
 * Collects a holder's name, phone, card number and one photo, then submits them in two network
 * steps. The photo comes from the camera (request code 11) or the gallery (13); onActivityResult
 * passes its URI to handleImage, which shrinks it, and showPhoto saves it to a JPEG file kept in
 * photoFile. On submit the inputs are checked, the photo is uploaded with FileUploader, the server
 * path from onUploadSuccess goes to CardCarefulSubmitter, and onSubmitResult shows either a result
 * page or payment on the host ActivityCardCheck. A progress indicator stays up from upload start
 * until a callback dismisses it.
 */
package com.prinolix.qrcode.shandong.jining.fragment.card;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import c.e.a.j;
import c.e.a.j0;
import c.e.a.k;

import com.umeng.analytics.MobclickAgent;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.BitmapUtils;
import com.prinolix.qrcode.shandong.jining.util.InputValidator;
import com.prinolix.qrcode.shandong.jining.util.PathUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCheck;
import com.prinolix.qrcode.shandong.jining.cardcareful.CardCarefulSubmitter;
import com.prinolix.qrcode.shandong.jining.request.FileUploader;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.util3.PermissionRequestHandler;
import com.prinolix.qrcode.shandong.jining.net.getbean.CardCarefulBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.BaseFragment;
import com.prinolix.qrcode.shandong.jining.view.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IdCardFragment extends BaseFragment implements CardCarefulSubmitter.Callback2, FileUploader.FileUploadCallback {

    private View rootView;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idNumberEdit;

    private ImageView photoView;
    private Button submitButton;

    /**
     * Set only by showPhoto after a successful save, and null blocks submit. photoPath and
     * cameraFile hold the camera's output; photoFile holds the saved compressed copy.
     */
    private File photoFile;
    private String photoPath = "";
    /**
     * Name of the uploaded file; onUploadSuccess looks up the server path under this key.
     */
    private String photoName = "";

    /**
     * Copied from the inputs on submit and kept, because onUploadSuccess and onSubmitResult run
     * later and read them.
     */
    private String name;
    private String phone;
    private String idNumber;

    /**
     * Host activity, set in onViewCreated; it supplies progress, the card type and the result and
     * payment screens.
     */
    private ActivityCardCheck activity;
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    /**
     * Kept across the camera round trip so onActivityResult can rebuild the same URI.
     */
    private File cameraFile;

    private AlertDialog dialog;

    private void bindViews() {
        nameEdit = rootView.findViewById(R.id.et_name);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        idNumberEdit = rootView.findViewById(R.id.et_id_number);

        photoView = rootView.findViewById(R.id.iv1);

        submitButton = rootView.findViewById(R.id.btl_submit);
    }

    private void setupListeners() {

        photoView.setOnClickListener(v -> onPhotoClick(v));

        setupSubmit();
    }

    private void handleImage(Uri uri) {
        try {
            // An IOException shows a toast, and photoFile keeps its previous value.
            Bitmap bm = BitmapUtils.decodeSampledBitmap(activity, uri);
            bm = BitmapUtils.compressToMaxKb(bm, 300);
            showPhoto(bm);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "图片读取失败");
        }
    }

    private void pickFromGallery() {
        // Request code 13 routes the pick to onActivityResult, which reads the chosen URI from
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 13);
    }

    private void takePhoto() {

        photoPath = PathUtils.getAppDirectory() + File.separator
                + System.currentTimeMillis() + "idcarda.jpg";
        cameraFile = new File(photoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(activity, "com.prinolix.qrcode.shandong.jining.fileprovider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        } else {
            Uri fileUri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }
        // Request code 11 is handled by rebuilding the URI from cameraFile, since the camera
        // writes to EXTRA_OUTPUT rather than returning the image in data.
        startActivityForResult(intent, 11);

    }

    private void setupSubmit() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameEdit.getText().toString();
                phone = phoneEdit.getText().toString();

                idNumber = idNumberEdit.getText().toString();

                // Checks stop at the first failure with a toast, in this order: photo, name,
                // phone, empty card number, length.
                if (photoFile == null) {
                    ToastUtil.showToast(activity, getString(R.string.card_step2_check_photo));
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, getString(R.string.card_step2_check_name));
                    return;
                }
                if (TextUtils.isEmpty(phone) || !InputValidator.isValidPhone(phone)) {
                    ToastUtil.showToast(activity, getString(R.string.card_step2_check_phone));
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.showToast(activity, getString(R.string.card_step2_check_id_number));
                    return;
                }

                if (idNumber.length() != 16 && idNumber.length() != 19) {
                    ToastUtil.showToast(activity, "请输入正确的卡号");
                    return;
                }
                //忽略卡号前缀310
                if (idNumber.length() == 19) {
                    // A 19-character number beginning with 310 loses that prefix, so
                    // 3101234567890123456 becomes 1234567890123456; a 19-character number with
                    // another prefix is sent whole.
                    if (idNumber.startsWith("310")) {
                        idNumber = idNumber.substring(3);
                    }
                }

                // idNumber now holds the value that is submitted and later stored as orderNoCache.
                uploadPhoto();
            }
        });
    }

    private void onPhotoClick(View view) {
        showPhotoChooser();
    }

    private void uploadPhoto() {
        // The progress is dismissed in onUploadError, onSubmitError, onSubmitResult, or when the parse
        // in onUploadSuccess fails.
        activity.showProgress();
        List<File> fileList = new ArrayList<>();
        fileList.add(photoFile);
        FileUploader uploader = new FileUploader(activity, IdCardFragment.this);
        photoName = photoFile.getName();
        uploader.uploadFiles(photoName, fileList);
    }

    private void showPhoto(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        // The displayed bitmap is saved as "<millis>idcarda.jpg" in the app directory; that saved
        // copy, not the camera or gallery source, is what gets uploaded.
        String newPhotoPath = saveBitmap(System.currentTimeMillis() + "idcarda", bitmap);
        if (newPhotoPath == null) {
            // Clearing photoFile makes submit refuse until another photo is saved.
            photoFile = null;
            ToastUtil.showToast(activity, "图片保存失败");
            return;
        }
        photoFile = new File(newPhotoPath);
    }

    private void showPhotoChooser() {

        // Item 0 requests the camera permission and takes the photo only from onGranted; item 1
        // opens the gallery with no permission request.
        CharSequence[] items = new CharSequence[]{"拍照", "图库"};
        new androidx.appcompat.app.AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        j0.k(activity)
                                .h(Manifest.permission.CAMERA)
                                .c(new PermissionRequestHandler("相机权限使用说明", "该业务需要核实您的实名身份信息才能办理，因此需要申请你的相机权限。允许后，你可以随时通过手机系统设置对授权进行管理。"))
                                .i(new k() {
                                    @Override
                                    public void onGranted(List<String> list, boolean b) {
                                        takePhoto();
                                    }

                                    @Override
                                    public void onDenied(List list, boolean b) {
                                        j.a(this, list, b);
                                    }
                                });
                        break;
                    case 1:
                        pickFromGallery();
                        break;
                }
            }
        }).show();
    }

    public String saveBitmap(String fileName, Bitmap bm) {
        // mkdir creates only the last directory level; if the file cannot be opened, the
        // FileNotFoundException is an IOException and the method returns null.
        File dir = new File(PathUtils.getAppDirectory());
        if (!dir.exists()) {
            dir.mkdir();
        }
        fileName += ".jpg";
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Returns the absolute path on success and null on any IOException, which showPhoto
            // treats as a failed save.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onUploadSuccess(String result) {
        System.out.println(result);
        try {
            // The expected shape is {"pathList": {"<photoName>": "<server path>"}}. Any parse or
            // lookup failure dismisses the progress and shows a toast.
            JSONObject object = new JSONObject(result);
            JSONObject pathJson = object.getJSONObject("pathList");
            String fileName0 = pathJson.getString(photoName);

            // Sends the card type, name, an empty string, the card number after any prefix
            // removal, the server photo path and the phone; replies arrive in onSubmitResult or
            // onSubmitError.
            CardCarefulSubmitter submitter = new CardCarefulSubmitter(activity, IdCardFragment.this);
            submitter.submit(activity.cardType, name, "", idNumber, fileName0, phone);
        } catch (Exception e) {
            activity.dissmissProgress();
            e.printStackTrace();
            ToastUtil.showToast(activity, "文件上传失败");
        }

    }

    @Override
    public void onUploadError(String errorMsg) {
        // Ends the progress shown in uploadPhoto; inputs and photoFile stay, so submitting again
        // retries the upload.
        activity.dissmissProgress();
        ToastUtil.showToast(activity, "文件上传失败");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_check_idcard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        activity = (ActivityCardCheck) getActivity();
        // The cast requires the host to be ActivityCardCheck.
        qrcodeParam = activity.loadQrcodeParamBean;
        bindViews();
        setupListeners();
        dialog = new AlertDialog(getActivity()).builder().setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored, leaving any earlier photo in place.
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(activity, "com.prinolix.qrcode.shandong.jining.fileprovider", cameraFile);
                    } else {
                        uri = Uri.fromFile(cameraFile);
                    }
                    handleImage(uri);
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    handleImage(data.getData());
                }
                break;
        }
    }

    @Override
    public void onSubmitError(String msg) {
        activity.dissmissProgress();
    }

    @Override
    public void onSubmitResult(ArrayList<String> result) {
        try {
            activity.dissmissProgress();

            // Element 0 is the status code. "01" means success with the bean JSON in element 2;
            // any other code goes to checkAllUpadate.
            String code = result.get(0);
            if (code.equals("01")) {
                CardCarefulBean bean = new CardCarefulBean();
                bean = (CardCarefulBean) JsonUtils.fromJson(result.get(2), bean);

                activity.orderNoCache = idNumber;
                activity.stateTag = bean.getReviewAmount();
                // fee is parsed before the zero test, so a non-numeric review amount throws into
                // the catch and shows the exception dialog. "0" shows the result page; "150" opens
                // payment for a fee of 150 with the plate order id.
                int fee = Integer.parseInt(bean.getReviewAmount());
                if (activity.stateTag.equals("0")) {

                    activity.showResultFragment("校验通过\n请上车补登");

                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("type", activity.cardType);
                    // Logs a review_success event tagged with the card type.
                    MobclickAgent.onEventObject(activity, "review_success", maps);
                } else {
                    activity.extraInfo = bean.getPlateOrderId();
                    activity.showPayFragment(bean.getPlateOrderId(), fee, activity.cardType, idNumber, "04");
                }
            } else {
                activity.checkAllUpadate(code, result, false);
            }
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }
}
