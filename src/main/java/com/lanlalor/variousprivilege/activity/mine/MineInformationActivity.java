/*
 * Shows and edits the signed-in user's profile. onCreate fills the views from string extras of the
 * launching Intent, and every tap goes through one onClick switch that opens the popups, a date
 * dialog, the phone-binding screen, or camera and gallery pickers. Picked images pass through
 * onActivityResult, which sends camera or gallery results to a crop request and stores the cropped
 * bitmap as a pending photo file. Saving calls MineAPI.getupdateUser directly, or, when a photo is
 * pending, uploads it with UploadIcon first and saves in onSucceed with the returned fid. Server
 * replies come back through onParseDataRun and then onAfterUIRun, matched by their action string.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.UploadIcon;
import com.lanlalor.variousprivilege.view.base.PhotoPopupWindow;
import com.lanlalor.variousprivilege.view.base.RoundImageView;
import com.lanlalor.variousprivilege.view.base.SexChoosePopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;

public class MineInformationActivity extends BaseActivity implements View.OnClickListener, UploadIcon.OnUploadListener {

    private TextView back_text, save_text;

    private SexChoosePopupWindow sexchoosepopWindow;
    private PhotoPopupWindow photopopWindow;

    private RoundImageView head_img;

    private RelativeLayout telephone_rl, sex_rl, birthday_rl;

    /**
     * File Uri under the app's SD base path. The camera capture writes here (request 1), the crop
     * of that capture writes back here (request 4), and request 4 then decodes the image from this
     * file.
     */
    private Uri uri;

    private TextView telephone_text, sex_text, birthday_text;

    /**
     * Profile values copied from the launching Intent in onCreate; each is null when its extra is
     * absent.
     */
    private String uid;
    private String user_name;
    private String email;
    private String mobile;
    private String sex;
    private String real_name;
    private String point;
    private String birthday;
    private String address;
    private String hometown;
    private String icon;

    /**
     * Path of the cropped avatar file waiting to be uploaded. It is set by request 3 or 4 results
     * and reset to "" after a successful upload, and whether it is empty decides which save path
     * onClick takes.
     */
    private String photo;//上传的图片

    private TextView name_text, integral_text;

    private EditText name_edit, email_edit, address_edit, home_edit;

    private MineAPI mineAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarType(R.color.hotel);
        setContentView(R.layout.mine_information_layout);

        back_text = (TextView) findViewById(R.id.back_text);
        save_text = (TextView) findViewById(R.id.save_text);

        head_img = (RoundImageView) findViewById(R.id.head_img);
        telephone_rl = (RelativeLayout) findViewById(R.id.telephone_rl);
        telephone_text = (TextView) findViewById(R.id.telephone_text);
        email_edit = (EditText) findViewById(R.id.email_edit);

        sex_rl = (RelativeLayout) findViewById(R.id.sex_rl);
        sex_text = (TextView) findViewById(R.id.sex_text);

        birthday_rl = (RelativeLayout) findViewById(R.id.birthday_rl);
        birthday_text = (TextView) findViewById(R.id.birthday_text);
        address_edit = (EditText) findViewById(R.id.address_edit);
        home_edit = (EditText) findViewById(R.id.home_edit);

        name_text = (TextView) findViewById(R.id.name_text);
        integral_text = (TextView) findViewById(R.id.integral_text);
        name_edit = (EditText) findViewById(R.id.name_edit);

        uid = getIntent().getStringExtra("uid");
        user_name = getIntent().getStringExtra("user_name");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");
        sex = getIntent().getStringExtra("sex");
        real_name = getIntent().getStringExtra("real_name");
        point = getIntent().getStringExtra("point");
        birthday = getIntent().getStringExtra("birthday");
        address = getIntent().getStringExtra("address");
        hometown = getIntent().getStringExtra("hometown");
        icon = getIntent().getStringExtra("icon");

        // The literal text "null" counts as missing here, so the label keeps its layout default
        // instead of showing that word.
        if (!TextUtils.isEmpty(user_name) && !user_name.equals("null")) {
            name_text.setText(user_name);
        }

        name_edit.setText(real_name);

        integral_text.setText("积分：" + point);

        // isEmpty also rejects "null" in any letter case, which leaves the phone field blank.
        telephone_text.setText(isEmpty(mobile) ? "" : mobile);

        sex_text.setText(sex);

        birthday_text.setText(birthday);

        address_edit.setText(address);

        home_edit.setText(hometown);

        if (!TextUtils.isEmpty(email) && !email.equals("null")) {
            email_edit.setText(email);
        }

        // The icon extra is a path appended to the server host. Glide decodes it as a bitmap at
        // 300x300, and the target sets it straight on the round view.
        Glide.with(this).load("http://www.shop-api.example" + icon).asBitmap().override(300, 300).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                head_img.setImageBitmap(resource);
            }

        });

        // This activity is passed as both context and listener, and onClick handles the popup
        // button ids man_btn, women_btn, scene_camera_btn and scene_photo_btns.
        sexchoosepopWindow = new SexChoosePopupWindow(this, this);
        photopopWindow = new PhotoPopupWindow(this, this);
        // A fixed file name, so each camera capture replaces the previous one.
        uri = Uri.fromFile(new File(VariousPrivilegeApplication.SD_BASE_PATH + "photo"));

        back_text.setOnClickListener(this);
        save_text.setOnClickListener(this);
        head_img.setOnClickListener(this);
        telephone_rl.setOnClickListener(this);
        sex_rl.setOnClickListener(this);
        birthday_rl.setOnClickListener(this);

        // UploadIcon reports back through the OnUploadListener methods onSucceed and onFailed
        // below.
        uploadIcon = new UploadIcon(this);
        // exchangeBase comes from BaseActivity; replies to MineAPI requests arrive in
        // onParseDataRun and then onAfterUIRun.
        mineAPI = new MineAPI(exchangeBase, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;

            case R.id.telephone_rl:
                Intent intent = new Intent(this, MineBindingTelephoneActivity.class);
                // Request code 5; onActivityResult shows the result's telephone extra in place of
                // the current number.
                startActivityForResult(intent, 5);
                break;

            case R.id.save_text:
                // a new photo is uploaded first; the profile is saved in onSucceed
                if (!TextUtils.isEmpty(photo)) {
                    // The upload carries the stored token in the tokenID form field.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
                    uploadIcon.upload("http://www.shop-api.example/index.php/UserJSON/uploadIcon", photo, params);
                } else {
                    // With no new photo, the current view values are sent at once, with an empty
                    // icon id as the last argument.
                    String user_name = name_edit.getText().toString();
                    String user_sex = sex_text.getText().toString();
                    String user_birthday = birthday_text.getText().toString();
                    String user_address = address_edit.getText().toString();
                    String user_hometown = home_edit.getText().toString();
                    String user_email = email_edit.getText().toString();

                    mineAPI.getupdateUser(VariousPrivilegeApplication.getUserData("token"), user_email, user_name, user_sex, user_birthday, user_address, user_hometown, "");
                }

                break;

            case R.id.head_img:
                photopopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.sex_rl:
                sexchoosepopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.birthday_rl:
                DatePicker datePicker;
                TimePicker timePicker;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.date_time_dialog, null);
                datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                timePicker = (TimePicker) view
                        .findViewById(R.id.timepicker);
                // The date_time_dialog layout also holds a time picker, which is hidden because
                // only a date is picked here.
                timePicker.setVisibility(View.GONE);
                builder.setView(view);
                builder.setTitle("请选择生日");
                builder.setPositiveButton("确  定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                try {
                                    // DatePicker months start at zero, hence the +1. For example,
                                    // 15 March 1990 gives "1990-3-15", with no zero padding.
                                    String date = datePicker.getYear() + "-"
                                            + (datePicker.getMonth() + 1) + "-"
                                            + datePicker.getDayOfMonth();
                                    birthday_text.setText(""
                                            + date);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
                break;

            case R.id.scene_camera_btn:
                // The capture writes the full image to uri (request 1), so onActivityResult reads
                // the file rather than the returned Intent.
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent1, 1);
                photopopWindow.dismiss();
                break;

            case R.id.scene_photo_btns:
                // The gallery pick (request 2) returns the chosen image's content Uri as the
                // result Intent's data.
                Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent_photo, 2);
                photopopWindow.dismiss();
                break;

            case R.id.man_btn:
                if (sexchoosepopWindow != null) {
                    sexchoosepopWindow.dismiss();
                }
                // The label text itself is what save sends as the sex value.
                sex_text.setText("男");
                break;

            case R.id.women_btn:
                if (sexchoosepopWindow != null) {
                    sexchoosepopWindow.dismiss();
                }
                sex_text.setText("女");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 for a camera capture, 2 for a gallery pick, 3 for a gallery crop
        // returned inline, 4 for a camera crop written to uri, and 5 for phone binding. Results
        // other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case 1:
                    // fix the orientation of the camera picture before cropping
                    int degree = ImageUtils.readPictureDegree(uri.getPath());
                    // Only a positive rotation triggers rework. The image is scaled down to screen
                    // size, rotated, and written back over the same file before cropping.
                    if (degree > 0) {
                        bitmap = ImageUtils.getPathscaleImg(uri.getPath(), VariousPrivilegeApplication.SCREEN_WIDTH, VariousPrivilegeApplication.SCREEN_HEIGHT);
                        bitmap = ImageUtils.rotaingImageView(bitmap, degree);
                        ImageUtils.saveFile(bitmap, uri.getPath());
                    }
                    startTakePhotoZoom(uri);
                    break;

                case 2:
                    // A gallery result without data is ignored, and no crop is started.
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case 3:
                    // Gallery crops set return-data to true, so the 200x200 bitmap comes back
                    // inline under the "data" extra.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap btm = extras.getParcelable("data");
                        // getPhotoFile turns the bitmap into a file path that the next save
                        // uploads.
                        photo = ImageUtils.getPhotoFile(btm);
                        head_img.setImageBitmap(btm);
                    }
                    break;
                case 4:
                    try {
                        // Camera crops set return-data to false and write to uri, so the image is
                        // decoded from that file. If the file cannot be opened, the error is only
                        // logged and photo keeps its earlier value.
                        Bitmap mBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        photo = ImageUtils.getPhotoFile(mBitmap);
                        head_img.setImageBitmap(mBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    // The phone number that MineBindingTelephoneActivity put in its result.
                    String telephone_result = data.getStringExtra("telephone");
                    telephone_text.setText(telephone_result);
                    break;

            }
        }
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri) {
        // Asks whichever activity handles the crop action for a square 200x200 crop of the given
        // image; the result returns as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data set to true puts the cropped bitmap in the result extras, which request 3
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void startTakePhotoZoom(Uri uri) {
        // The same square crop for the camera file, but the output goes back into uri as JPEG
        // instead of inline, and request 4 reads it. Source and output are the same file, so the
        // capture is overwritten.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Created in onCreate with this activity as its listener; only the save branch of onClick uses
     * it.
     */
    private UploadIcon uploadIcon;

    @Override
    public void onParseDataRun(ExchangeBean exchangeBean) {
        // Runs before onAfterUIRun. For the update request, MineAPI parses the reply, and
        // onAfterUIRun reads the result back through getParseBeanClass. A JSONException is only
        // logged, which leaves no parsed bean.
        super.onParseDataRun(exchangeBean);
        try {
            if (exchangeBean.getAction().equals("http://www.deals-api.example/index.php/UserJSON/updateUser")) {
                mineAPI.parseUpdateUser(exchangeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        if (result != null) {
            if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/updateUser")) {
                // The toast shows the server message for every parsed update reply, whether or not
                // it succeeded.
                ResultBean resultBean = (ResultBean) result.getParseBeanClass();
                if (resultBean != null) {
                    ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                    if (resultBean.getCode().equals("0")) {

                    }
                }
            }
        }
    }

    @Override
    public void onSucceed(String data) {
        // Reads the views before parsing, so the save after an upload uses what is on screen now.
        String user_name = name_edit.getText().toString();
        String user_sex = sex_text.getText().toString();
        String user_birthday = birthday_text.getText().toString();
        String user_address = address_edit.getText().toString();
        String user_hometown = home_edit.getText().toString();
        String user_email = email_edit.getText().toString();

        try {
            ResultBean resultBean = mineAPI.parseUploadIcon(data);
            if (resultBean != null) {
                ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                if (resultBean.getCode().equals("0")) {

                    // Clearing photo makes the next save skip the upload unless a new image is
                    // picked.
                    photo = "";
                    // 头像上传成功后再保存资料, 带上头像的 fid
                    mineAPI.getupdateUser(VariousPrivilegeApplication.getUserData("token"), user_email, user_name, user_sex, user_birthday, user_address, user_hometown, resultBean.getResultMap().get("fid"));
                }
            }
        } catch (JSONException e) {
            // A malformed upload reply is treated as a failure, and the profile is not saved.
            e.printStackTrace();
            ToastUtils.showTextToast(getApplicationContext(), "上传失败!");
        }
    }

    @Override
    public void onFailed(String data) {
        // A failed upload skips the profile save entirely; photo stays set, so the next save tries
        // the upload again.
        ToastUtils.showTextToast(getApplicationContext(), "上传失败!");
    }

    /**
     * Like TextUtils.isEmpty, but also true for the text "null" in any case, for example "NULL" or
     * "Null".
     */
    private boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0 || str.toString().toLowerCase().equals("null")) ? true : false;
    }
}
