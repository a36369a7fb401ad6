/*
 * Runs a new-card application form inside ActivityNewCardSub. It shows the card deposit and lets
 * the user pick a pay type, a take type (site pickup or mail) and a pickup site. It also captures
 * ID photos from the camera or the gallery. Submitting validates the fields, queries the fee with
 * CardAmountPresenter and asks for confirmation, then uploads the photos with FileUploader and
 * sends the application through CardNewApplier using the server paths the upload returned. The
 * fragment is the callback for each later step, so each on...Success/Error method starts the next
 * step. Photo capture relies on fields set before leaving for another activity: pendingPhotoType
 * says which slot a returning image fills, and cameraFile is where the camera writes.
 */
package com.prinolix.qrcode.shandong.jining.fragment.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import c.e.a.j;
import c.e.a.j0;
import c.e.a.k;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.request.CardNewApplyRequstBody;
import com.umeng.analytics.MobclickAgent;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.BitmapUtils;
import com.prinolix.qrcode.shandong.jining.util.InputValidator;
import com.prinolix.qrcode.shandong.jining.util.PathUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardSub;
import com.prinolix.qrcode.shandong.jining.request.CardAmountPresenter;
import com.prinolix.qrcode.shandong.jining.request.CardNewApplier;
import com.prinolix.qrcode.shandong.jining.request.FileUploader;
import com.prinolix.qrcode.shandong.jining.request.MailAddressPresenter;
import com.prinolix.qrcode.shandong.jining.util3.PermissionRequestHandler;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.MailAddressInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.MailAdress;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewCardAmountInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewCardAmountListInfo;
import com.prinolix.qrcode.shandong.jining.net.getbean.NewCardApplyInfo;
import com.prinolix.qrcode.shandong.jining.parent.BaseFragment;
import com.prinolix.qrcode.shandong.jining.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.shandong.jining.view.MyPopupwindow;
import com.prinolix.qrcode.shandong.jining.view.adapter.PaypursePaytypeLvAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the four photo slots, the take-type row and the pickup
 * address text; the submit button has its own listener set in setupSubmitButton.
 */
public class NewCardFragment extends BaseFragment implements FileUploader.FileUploadCallback,
        View.OnClickListener, MailAddressPresenter.MailAddressCallback, CardAmountPresenter.CardAmountCallback, CardNewApplier.CardNewCallback {
    private ImageView idFrontImage;
    private ImageView idBackImage;
    private ImageView studentCardImage;
    private ImageView facePhotoImage;
    private TextView nameEdit;
    private TextView phoneEdit;
    private TextView idNumberEdit;
    private TextView takeAddressText;
    private Button submitButton;
    private LinearLayout takeTypeLayout;
    private LinearLayout pickupLayout;
    private LinearLayout mailAddressLayout;
    private TextView priceText;
    private EditText mailNameEdit;
    private EditText mailPhoneEdit;
    private EditText mailAddressEdit;
    private GridView payTypeGrid;
    private TextView payHintText;
    private View rootView;
    private ActivityNewCardSub activity;
    private String selectedAddressName;
    private List<MailAddressInfo> mailAddressList;
    private List<String> takeTypeNames;
    private View contentView;
    /**
     * The default instance is replaced by the activity's loadQrcodeParamBean in onViewCreated,
     * before loadPayTypes reads it.
     */
    private LoadQrcodeParamBean cityQrConfig = new LoadQrcodeParamBean();
    private ArrayList<PaytypePrepayBean> payTypeList;
    private PaypursePaytypeLvAdapter payTypeAdapter;
    private String cardType;
    private String cardName;
    private MailAddressInfo selectedMailAddress;
    private FileUploader imageUploader;
    private Bitmap idFrontBitmap;
    private Bitmap idBackBitmap;
    /**
     * Set when camera permission is granted and read back when request 11 returns, so it must
     * still hold the same file after the round trip to the camera app.
     */
    private File cameraFile;
    /**
     * Stays null until a photo is saved for that slot; submit rejects a missing front file and,
     * for 学生卡, a missing back file.
     */
    private File idFrontFile;
    private File idBackFile;
    private File studentCardFile;
    private File facePhotoFile;
    private int pendingPhotoType = 0; // 0:idFront 1:idBack 2:student 3:face
    /**
     * Fee from the submit-time fee query, in the units the dialog divides by 100; a value of zero
     * skips the payment screen after applying.
     */
    private int amount;
    private String takeTypeName = "站点自取";
    private List<String> takeTypeCodes;
    /**
     * Starts as "01", matching the default 站点自取 take type; validation treats "02" as mail and any
     * other code as pickup.
     */
    private String takeTypeCode = "01";
    private String uploadAddressLabel = "上传地址";

    /**
     * Lists are created here so onStart and loadPayTypes can clear and refill them without null
     * checks.
     */
    public NewCardFragment() {
        this.takeTypeNames = new ArrayList<>();
        this.takeTypeCodes = new ArrayList<>();
        this.payTypeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold cardType and cardName; cardName is later compared with equals,
        // so a missing value throws.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_card, container, false);
        cardType = getArguments().getString("cardType");
        cardName = getArguments().getString("cardName");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both lists are cleared first because onStart runs on every return to the fragment and
        // would otherwise append the arrays again. The arrays are matched by index:
        // showTakeTypePopup uses code 0 for pickup and code 1 for mail.
        takeTypeNames.clear();
        takeTypeCodes.clear();
        for (String s : activity.getResources().getStringArray(R.array.array_take_type)) {
            takeTypeNames.add(s);
        }
        for (String s : activity.getResources().getStringArray(R.array.array_take_type_code)) {
            takeTypeCodes.add(s);
        }
        // Restores the chosen pickup site and the two ID bitmaps into the views when the fragment
        // starts again, for example after coming back from the camera or gallery.
        if (selectedMailAddress != null) {
            takeAddressText.setText(selectedAddressName);
        }
        if (idFrontBitmap != null) {
            idFrontImage.setImageBitmap(idFrontBitmap);
        }
        if (idBackBitmap != null) {
            idBackImage.setImageBitmap(idBackBitmap);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // The cast means the fragment works only when hosted in ActivityNewCardSub. activity is
        // set here, and onStart, which runs after onViewCreated, depends on it.
        activity = (ActivityNewCardSub) getActivity();
        cityQrConfig = activity.loadQrcodeParamBean;
        // Upload results come back to this fragment through onUploadSuccess and onUploadError.
        imageUploader = new FileUploader(activity, this);
        bindViews();
        bindListeners();
        // Pay types are loaded before the adapter is built, so the grid gets the filled list on
        // its first layout.
        loadPayTypes();
        setupPayTypeGrid();
        loadAmounts();
    }

    private void loadAmounts() {


        // This query uses its own callback instead of the fragment's, so it only fills priceText
        // with the deposit and leaves amount and the confirm dialog untouched.
        CardAmountPresenter cardAmountPresenter1 = new CardAmountPresenter(activity, new CardAmountPresenter.CardAmountCallback() {

            @Override
            public void onCardAmountFailure(String retcode, ArrayList<String> errorArrayList) {
                NewCardFragment.this.activity.checkAllUpadate(retcode, errorArrayList);
            }

            @Override
            public void onCardAmountSuccess(JsonObject response) {
                NewCardFragment.this.activity.dissmissProgress();
                if (response != null) {
                    Gson gson = new Gson();
                    NewCardAmountInfo carListInfo = gson.fromJson(response, NewCardAmountInfo.class);
                    List<NewCardAmountListInfo> listInfos = carListInfo.getData();
                    for (NewCardAmountListInfo info : listInfos) {
                        // Each entry whose card type matches overwrites the price text, so the
                        // last match wins. The deposit is an integer divided by 100: 1500 gives
                        // "15" and displays as ￥15.00元. Division by 100 always terminates, so
                        // BigDecimal.divide needs no rounding mode here.
                        if (info.getCardType().equals(NewCardFragment.this.cardType)) {
                            int n = info.getDeposit();
                            BigDecimal b = new BigDecimal(n);
                            String s = b.divide(new BigDecimal(100)).toString();
                            NewCardFragment.this.priceText.setText(String.format("￥%.2f", Double.parseDouble(s)) + "元");
                        }
                    }
                } else {
                    ToastUtil.showToast(activity, "费用加载失败");
                }
            }

            @Override
            public void onCardAmountError(String app) {
                ToastUtil.showToast(activity, app);
            }
        });
        // Empty arguments here, unlike the submit-time query, which passes the take type, "01" and
        // "1".
        cardAmountPresenter1.getCardAmount("", "", "");


    }

    private void bindViews() {
        nameEdit = contentView.findViewById(R.id.et_name);
        idNumberEdit = contentView.findViewById(R.id.et_id_number);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        takeAddressText = contentView.findViewById(R.id.tv_get_address_content);
        idFrontImage = contentView.findViewById(R.id.iv_id_card_front);
        idBackImage = contentView.findViewById(R.id.iv_id_card_back);
        studentCardImage = contentView.findViewById(R.id.iv_student_card);
        facePhotoImage = contentView.findViewById(R.id.iv_face_photo);
        submitButton = contentView.findViewById(R.id.bt_submit);
        payTypeGrid = contentView.findViewById(R.id.gridview_pay_way);
        payHintText = contentView.findViewById(R.id.tv_pay_hint);
        priceText = contentView.findViewById(R.id.tv_price);
        mailNameEdit = contentView.findViewById(R.id.et_mail_name);
        mailPhoneEdit = contentView.findViewById(R.id.et_mail_phone);
        mailAddressEdit = contentView.findViewById(R.id.et_mail_address);
        takeTypeLayout = contentView.findViewById(R.id.ll_choose_get_type);
        mailAddressLayout = contentView.findViewById(R.id.ll_mail_address_content);
        pickupLayout = contentView.findViewById(R.id.ll_get_address_content);
    }

    private void bindListeners() {
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        studentCardImage.setOnClickListener(this);
        facePhotoImage.setOnClickListener(this);
        takeAddressText.setOnClickListener(this);
        takeTypeLayout.setOnClickListener(this);
        // The initial hint matches the default pickup take type; showTakeTypePopup rewrites it
        // whenever the choice changes.
        payHintText.setText(Html.fromHtml("站点自取<font color=\"#ff0000\">（7个工作日后领取）</font>"));
        setupSubmitButton();
        // 老年免费卡 hides the back image slot, so only the front photo can be captured for that card.
        if (cardName.equals("老年免费卡")) {
            idBackImage.setVisibility(View.GONE);
        }
    }

    private void setupPayTypeGrid() {
        payTypeAdapter = new PaypursePaytypeLvAdapter(activity, payTypeList);
        payTypeGrid.setAdapter(payTypeAdapter);
        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected position lives in the adapter; notifyDataSetChanged redraws the
                // grid so the highlight moves to the tapped item.
                payTypeAdapter.setPaytypePosition(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPayTypes() {
        payTypeList.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> allPayWay =
                cityQrConfig.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < allPayWay.size(); i++) {
            // Only "prepay" pay ways are offered; every other entry in the city config is dropped.
            if (allPayWay.get(i).getPayWayType().equals("prepay")) {
                PaytypePrepayBean selectItem = new PaytypePrepayBean();
                selectItem.setPayWayCode(allPayWay.get(i).getPayWayCode());
                selectItem.setPayWayName(allPayWay.get(i).getPayWayName());
                payTypeList.add(selectItem);
            }
        }
    }

    private void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, showing that field's toast;
                // the fee query starts only when all of them pass.
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String idnum = idNumberEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "请输入姓名");
                    return;
                }
                // The phone must pass InputValidator.isValidPhone and also be exactly 11
                // characters long.
                if (TextUtils.isEmpty(phone) || !InputValidator.isValidPhone(phone) || phone.length() != 11) {
                    ToastUtil.showToast(activity, getString(R.string.input_phone_num_hint));
                    return;
                }
                if (TextUtils.isEmpty(idnum) || !InputValidator.isValidIdCard(idnum)) {
                    ToastUtil.showToast(activity, getString(R.string.input_id_num_hint));
                    return;
                }
                if (idFrontFile == null) {
                    ToastUtil.showToast(activity, "请选择或拍摄身份证/户口本正面照");
                    return;
                }
                // For 学生卡 the required image is the one taken through the back slot
                // (iv_id_card_back), which is stored in idBackFile.
                if (cardName.equals("学生卡") && idBackFile == null) {
                    ToastUtil.showToast(activity, "请选择或拍摄学生证照片");
                    return;
                }
                // Mail ("02") needs all three mail fields. Any other code needs a pickup site
                // chosen from the popup, with a non-empty address code.
                if (takeTypeCode.equals("02")) {
                    if (TextUtils.isEmpty(mailNameEdit.getText()) || TextUtils.isEmpty(mailPhoneEdit.getText()) || TextUtils.isEmpty(mailAddressEdit.getText())) {
                        ToastUtil.showToast(activity, "请补全邮寄信息");
                        return;
                    }
                } else {
                    if (selectedMailAddress == null || TextUtils.isEmpty(selectedMailAddress.getAddress_code())) {
                        ToastUtil.showToast(activity, getString(R.string.get_address_hint));
                        return;
                    }
                }

                queryFeeAndConfirm();
            }
        });
    }

    private void queryFeeAndConfirm() {
        // The progress stays shown until onCardAmountSuccess or onCardAmountError dismisses it;
        // the result arrives in this fragment's own callbacks.
        activity.showProgress();
        CardAmountPresenter cardAmountPresenter1 = new CardAmountPresenter(activity, this);
        cardAmountPresenter1.getCardAmount(takeTypeCode, "01", "1");
    }

    private void uploadImages() {
        activity.showProgress();
        // The front image is always uploaded, and for 学生卡 the back-slot file is added.
        // onUploadSuccess looks up each server path by these files' names.
        List<File> fileList = new ArrayList<>();
        fileList.add(idFrontFile);
        if (cardName.equals("学生卡")) {
            fileList.add(idBackFile);
        }
        // The front file's name is passed as the upload name, so the front photo must exist;
        // submit validation has already checked that.
        imageUploader.uploadFiles(idFrontFile.getName(), fileList);
    }

    @SuppressLint("CheckResult")
    private void requestMailAddresses() {
        // The result comes back in onMailAddressSuccess, which builds the name list and opens
        // showMailAddressPopup.
        MailAddressPresenter mailAddressPresenter = new MailAddressPresenter(getActivity(), this);
        activity.showProgress();
        mailAddressPresenter.getMailAddress2();
    }

    private void showMailAddressPopup(List<String> addressList) {
        MyPopupwindow myPopupwindow = new MyPopupwindow(new WeakReference<Context>(getActivity()), addressList, R.string.select_take_address);
        myPopupwindow.setOnListClickListener(new MyPopupwindow.ListClickListener() {
            @Override
            public void onChoose(String content) {
                selectedAddressName = content;
                takeAddressText.setText(selectedAddressName);
                // Matches the tapped text against take_address in the list stored by the latest
                // onMailAddressSuccess; with duplicate names the last entry wins.
                for (MailAddressInfo bean : mailAddressList) {
                    if (bean.getTake_address().equals(selectedAddressName)) {
                        selectedMailAddress = bean;
                    }
                }
            }
        });
        myPopupwindow.showPop(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 11 is the camera. The photo was written to cameraFile, so the intent data is
            // ignored and the URI is rebuilt the same way openCamera built it for this SDK level.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        handleImageUri(FileProvider.getUriForFile(activity, "com.prinolix.qrcode.shandong.jining.fileprovider", cameraFile));
                    } else {
                        handleImageUri(Uri.fromFile(cameraFile));
                    }
                }
                break;
            // Request 12 reads a bitmap from the result's "data" extra; request 13 is the gallery
            // and uses the picked content URI.
            case 12: {
                if (data == null) return;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                     saveAndShowPhoto(BitmapUtils.compressToMaxKb(bitmap, 300));
                }
                break;
            }
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    handleImageUri(data.getData());
                }
                break;
        }
    }

    private void handleImageUri(Uri uri) {
        Bitmap bitmap;
        try {
            // On IOException nothing is saved, so the slot keeps its earlier photo or stays empty.
            bitmap = BitmapUtils.decodeSampledBitmap(activity, uri);
            saveAndShowPhoto(BitmapUtils.compressToMaxKb(bitmap, 300));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void saveAndShowPhoto(Bitmap bitmap) {
        String path;
        // onClick set pendingPhotoType before the chooser opened, so the returning image goes to
        // that slot. Files are named by the current millis plus a slot suffix, for example
        // <millis>idcarda.jpg. A failed save leaves the file field null, and submit then treats
        // the photo as missing.
        switch (pendingPhotoType) {
            // Only the ID front and back bitmaps are kept in fields, which is what lets onStart
            // redraw them.
            case 0:
                idFrontBitmap = bitmap;
                idFrontImage.setImageBitmap(bitmap);
               path = saveBitmap(System.currentTimeMillis() + "idcarda", bitmap);
                idFrontFile =     path == null ? null : new File(path);
                break;
            case 1:
                path = saveBitmap(System.currentTimeMillis() + "idcardb", bitmap);
                idBackFile = path == null ? null : new File(path);
                idBackBitmap = bitmap;
                idBackImage.setImageBitmap(bitmap);
                break;
            case 2:
                path = saveBitmap(System.currentTimeMillis() + "studentcard", bitmap);
                studentCardFile = path == null ? null : new File(path);
                studentCardImage.setImageBitmap(bitmap);
                break;
            case 3:
                path = saveBitmap(System.currentTimeMillis() + "facePhoto", bitmap);
                facePhotoFile = path == null ? null : new File(path);
                facePhotoImage.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void onUploadSuccess(String response) {
        System.out.println(response);
        JSONObject pathList = null;
        try {
            // Expects a "pathList" object keyed by uploaded file name. getString throws for a
            // missing key, and any exception here ends in the activity's exception dialog instead
            // of an application.
            JSONObject responsejson=new JSONObject(response);
            pathList=responsejson.getJSONObject("pathList");
            CardNewApplier newCard=new CardNewApplier(activity,this);
            CardNewApplyRequstBody applyRequestBody=new CardNewApplyRequstBody();
            applyRequestBody.setBusinessType("01");
            applyRequestBody.setCardType(cardType);
            applyRequestBody.setIDCard(idNumberEdit.getText().toString());
            applyRequestBody.setExpressType("1");
            applyRequestBody.setMailAddress(mailAddressEdit.getText().toString());
            applyRequestBody.setMailName(mailNameEdit.getText().toString());
            applyRequestBody.setMailPhone(mailPhoneEdit.getText().toString());
            applyRequestBody.setName(nameEdit.getText().toString());
            applyRequestBody.setPhone(phoneEdit.getText().toString());
            applyRequestBody.setPayWay("");
            applyRequestBody.setAmount(amount);
            // The take address code is sent only for pickup ("01"), where validation already
            // ensured selectedMailAddress is set. The mail fields are sent as typed, even when
            // empty.
            if(takeTypeCode.equals("01")){
                applyRequestBody.setTakeAddressCode(selectedMailAddress.getAddress_code());
            }
            applyRequestBody.setTakeType(takeTypeCode);

            if (cardName.equals("学生卡")){
                // For 学生卡 the back-slot image's server path is sent as the credentials image.
                if(idBackFile!=null&&!TextUtils.isEmpty(pathList.getString(idBackFile.getName()))){
                    applyRequestBody.setCredentialsImage(pathList.getString(idBackFile.getName()));
                }
            }
            if (idFrontFile!=null&&!TextUtils.isEmpty(pathList.getString(idFrontFile.getName()))){
                applyRequestBody.setIdFrontImage(pathList.getString(idFrontFile.getName()));
            }
            // The progress shown by uploadImages stays up until onCardNewSuccess, onCardNewFailed
            // or onCardNewError dismisses it.
            newCard.applyCardNew(applyRequestBody);
        } catch (Exception e) {
            e.printStackTrace();
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onUploadError(String message) {
        activity.dissmissProgress();
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card_front:
                // Each slot records its index before opening the chooser; saveAndShowPhoto reads
                // that index when the image returns.
                pendingPhotoType = 0;
                showPhotoSourceDialog();
                break;
            case R.id.iv_id_card_back:
                pendingPhotoType = 1;
                showPhotoSourceDialog();
                break;
            case R.id.iv_student_card:
                pendingPhotoType = 2;
                showPhotoSourceDialog();
                break;
            case R.id.iv_face_photo:
                pendingPhotoType = 3;
                showPhotoSourceDialog();
                break;
            case R.id.ll_choose_get_type:
                showTakeTypePopup(takeTypeNames);
                break;
            // Tapping the pickup text fetches the site list again each time.
            case R.id.tv_get_address_content:
                requestMailAddresses();
                break;
        }
    }

    private void showPhotoSourceDialog() {
        // Index 0 opens the camera and index 1 the gallery, as dispatched in onPhotoSourceChosen.
        final CharSequence[] options = {"拍照", "图库"};
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setItems(options, (dialog, which) -> onPhotoSourceChosen(dialog, which))
                .show();
    }

    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
        }
    }

    private void openCamera() {
        j0.l(this)
                .h("android.permission.CAMERA")
                .c(new PermissionRequestHandler("相机权限使用说明", "该业务需要核实您的实名身份信息才能办理，因此需要申请你的相机权限。允许后，你可以随时通过手机系统设置对授权进行管理。"))
                .i(new k() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        cameraFile = new File(PathUtils.getAppDirectory(), System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri imageUri = FileProvider.getUriForFile(activity, "com.prinolix.qrcode.shandong.jining.fileprovider", cameraFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        }
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        j.a(this, denied, never);
                    }
                });
    }

    private void openGallery() {
        // The result returns as request 13 in onActivityResult, which reads the picked URI from
        // the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 13);
    }

    private void showTakeTypePopup(List<String> collectType) {
        MyPopupwindow myPopupwindow = new MyPopupwindow(new WeakReference<Context>(getActivity()), collectType, "选择领取方式");
        myPopupwindow.setOnListClickListener(new MyPopupwindow.ListClickListener() {
            @Override
            public void onChoose(String content) {
                takeTypeName = content;
                // Only the exact 站点自取 text selects pickup; every other choice selects mail.
                // takeTypeCodes is filled in onStart and needs at least two entries for these get
                // calls.
                if (takeTypeName.equals("站点自取")) {
                    mailAddressLayout.setVisibility(View.GONE);
                    pickupLayout.setVisibility(View.VISIBLE);
                    takeTypeCode = takeTypeCodes.get(0);
                    payHintText.setText(Html.fromHtml(takeTypeName + "<font color=\"#ff0000\">（7个工作日后领取）</font>"));
                } else {
                    mailAddressLayout.setVisibility(View.VISIBLE);
                    pickupLayout.setVisibility(View.GONE);
                    takeTypeCode = takeTypeCodes.get(1);
                    payHintText.setText(takeTypeName);
                }
            }
        });
        myPopupwindow.showPop(rootView);
    }

    @Override
    public void onMailAddressSuccess(final JsonObject response) {
        activity.dissmissProgress();
        if (response != null) {
            try {
                Gson gson = new Gson();
                final MailAdress carListInfo = gson.fromJson(response, MailAdress.class);
                mailAddressList = carListInfo.getData();
                // fromIterable with no scheduler runs map, toList and subscribe on the calling
                // thread. The popup therefore opens right away, with one take_address per entry in
                // list order.
                Observable.fromIterable(mailAddressList)
                        .map(new Function<MailAddressInfo, String>() {
                            @Override
                            public String apply(MailAddressInfo mailAdressInfo) throws Exception {
                                return mailAdressInfo.getTake_address();
                            }
                        }).toList().subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> mailAddresses) throws Exception {
                        showMailAddressPopup(mailAddresses);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity, "获取地址失败");
        }
    }

    @Override
    public void onMailAddressError(String app) {
        activity.dissmissProgress();
        ToastUtil.showToast(activity, "地址获取失败");
    }

    @Override
    public void onCardNewFailed(String retcode, ArrayList<String> errorArrayList) {
        activity.dissmissProgress();
        // Passes the first error entry as the return code, so the list must be non-empty.
        activity.checkAllUpadate(errorArrayList.get(0), errorArrayList);
    }

    @Override
    public void onCardNewSuccess(JsonObject response) {
        activity.dissmissProgress();
        try {
            Gson gson = new Gson();
            NewCardApplyInfo newCardApplyInfo = gson.fromJson(response, NewCardApplyInfo.class);
            // amount comes from the confirmed fee query. A zero amount finishes without payment
            // and records a newCard_success analytics event with the activity's card type.
            // Otherwise the payment screen gets the order id, the amount and the phone.
            if (amount == 0) {
                activity.showPaySuccessFragment("");
                Map<String, Object> map = new HashMap<>();
                map.put("type", activity.cardType);
                MobclickAgent.onEventObject(activity, "newCard_success", map);
            } else {
                activity.showPayFragment(newCardApplyInfo.getPlateOrderId(), amount, cardType, phoneEdit.getText().toString());
            }

        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onCardNewError(String msg) {
        activity.dissmissProgress();
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void onCardAmountFailure(String retcode, ArrayList<String> errorArrayList) {
        // Hands the return code and the error list to the activity's checkAllUpadate.
        activity.checkAllUpadate(retcode, errorArrayList);
    }

    @Override
    public void onCardAmountSuccess(JsonObject response) {
        activity.dissmissProgress();
        if (response != null) {
            Gson gson = new Gson();
            NewCardAmountInfo carListInfo = gson.fromJson(response, NewCardAmountInfo.class);
            List<NewCardAmountListInfo> listInfos = carListInfo.getData();
            for (NewCardAmountListInfo info : listInfos) {
                // amount is taken from newLossCardAmount, not from the deposit shown at startup.
                // For example, 2000 shows 需要￥20.00元的费用… and confirming starts uploadImages. If no
                // entry matches cardType, no dialog appears and nothing is uploaded.
                if (info.getCardType().equals(cardType)) {
                    amount = info.getNewLossCardAmount();
                    BigDecimal b = new BigDecimal(amount);
                    String s = b.divide(new BigDecimal(100)).toString();
                    String amountString = String.format("￥%.2f", Double.parseDouble(s)) + "元";
                    activity.showTwoButtonAlertDialog("需要" + amountString + "的费用，申请后支付。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadImages();
                        }
                    });
                }
            }
        } else {
            ToastUtil.showToast(activity, "费用加载失败");
        }
    }

    @Override
    public void onCardAmountError(String app) {
        activity.dissmissProgress();
        ToastUtil.showToast(activity, app);
    }
    /**
     * mkdir creates only the last directory level. The method writes name + ".jpg" as JPEG at
     * quality 100 and returns its absolute path, or null when writing throws an IOException.
     */
    public String saveBitmap(String name, Bitmap bm) {

       File dirName=new File(PathUtils.getAppDirectory());
        if(!dirName.exists()){
            dirName.mkdir();
        }
        File file = new File(dirName, name+".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
