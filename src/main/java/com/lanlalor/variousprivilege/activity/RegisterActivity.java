/*
 * Runs the sign-up screen: it checks the entered fields locally, can upload a chosen avatar first,
 * and then posts the registration form. It also requests an SMS code and runs a 60-second resend
 * countdown. The avatar goes through a popup, then the camera or gallery, then a crop activity,
 * and the cropped image's file path is kept in photo. On register, a non-empty photo is uploaded
 * through UploadIcon, and onSucceed then calls register with the returned fid. Otherwise register
 * runs at once with fid "". Server replies reach onAfterUIRun and are told apart by the action
 * string each request set.
 */
package com.lanlalor.variousprivilege.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.Common;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.ImageUtils;
import com.lanlalor.variousprivilege.utils.MobileUtils;
import com.lanlalor.variousprivilege.utils.UploadIcon;
import com.lanlalor.variousprivilege.view.base.ClearEditText;
import com.lanlalor.variousprivilege.view.base.PhotoPopupWindow;
import com.lanlalor.variousprivilege.view.base.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UploadIcon.OnUploadListener {

    private TextView back_text, code_text, protocol_text, register_text;
    private RoundImageView user_img;
    private ClearEditText username_edit, password_edit, email_edit, phone_edit, code_edit;
    private CheckBox protocol_check;

    private PhotoPopupWindow photopopWindow;
    /**
     * One fixed file Uri is used twice: the camera writes its capture here (request 1), and
     * startTakePhotoZoom crops that same file and writes the result back here, which request 4
     * then decodes.
     */
    private Uri uri;
    private UploadIcon uploadIcon;
    private MineAPI mineAPI;
    /**
     * Path of the cropped avatar file. When it is non-empty, a register click uploads it first
     * instead of registering. It is cleared after a successful upload.
     */
    private String photo;
    /**
     * Stays "" when no avatar is uploaded, so register always receives a non-null fid. A
     * successful upload replaces it with the server's "fid" value.
     */
    private String fid = "";

    /**
     * Seconds left on the resend countdown. It is set to 60 when a code is sent and counted down
     * by handler.
     */
    private int btnTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarType(R.color.hotel);
        setContentView(R.layout.register_layout);

        back_text = (TextView) findViewById(R.id.back_text);
        code_text = (TextView) findViewById(R.id.code_text);

        protocol_text = (TextView) findViewById(R.id.protocol_text);
        register_text = (TextView) findViewById(R.id.register_text);

        user_img = (RoundImageView) findViewById(R.id.user_img);

        username_edit = (ClearEditText) findViewById(R.id.username_edit);
        password_edit = (ClearEditText) findViewById(R.id.password_edit);
        email_edit = (ClearEditText) findViewById(R.id.email_edit);
        phone_edit = (ClearEditText) findViewById(R.id.phone_edit);
        code_edit = (ClearEditText) findViewById(R.id.code_edit);

        protocol_check = (CheckBox) findViewById(R.id.protocol_check);

        // The activity is passed to the popup twice; onClick handles the popup's camera and
        // gallery button ids, which are not bound anywhere else in onCreate.
        photopopWindow = new PhotoPopupWindow(this, this); //实例化PhotoPopupWindow
        uri = Uri.fromFile(new File(VariousPrivilegeApplication.SD_BASE_PATH + "photo")); //获取照片存放路径

        back_text.setOnClickListener(this);
        code_text.setOnClickListener(this);

        protocol_text.setOnClickListener(this);
        register_text.setOnClickListener(this);

        user_img.setOnClickListener(this);
        protocol_check.setOnCheckedChangeListener(this);

        // UploadIcon reports back through onSucceed and onFailed. MineAPI is used here only to
        // parse the upload reply.
        uploadIcon = new UploadIcon(this);
        mineAPI = new MineAPI(exchangeBase, this);
    }

    /**
     * 判断网络
     *
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED. It returns false if the service
        // or the network list is null, or if none is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 验证电话号码是否正确
     */
    public boolean checkMobile(String mobile) {//国内
        // Pattern.matches must match the whole string: an optional "+digits" prefix, then 1, a
        // second digit from 3/4/5/7/8, and nine more digits. For example, "13812345678" and
        // "+8613812345678" pass, but "16012345678" fails at the second digit.
        String regex = "(\\+\\d+)?1[34578]\\d{9}$";
        return Pattern.matches(regex, mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;

            // The code request needs a connection and a non-empty phone that passes this class's
            // checkMobile. The register path uses MobileUtils.checkMobile instead.
            case R.id.code_text:
                if (isNetworkAvailable(this)) {
                    String phone = phone_edit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
                        return;
                    }
                    if (!checkMobile(phone)) {
                        ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
                        return;
                    }
                    getcode(phone);
                } else {
                    ToastUtils.showTextToast(getApplicationContext(), "当前网络不可用！");
                }
                break;

            // Validation stops at the first failure with a toast. Username must be non-empty and
            // the password at least 6 characters. With an empty email, phone, phone format and
            // code are all required. With an email, only its format is checked, and phone and code
            // may stay empty.
            case R.id.register_text:
                MobileUtils utils = new MobileUtils();

                String username = username_edit.getText().toString();
                String password = password_edit.getText().toString();
                String email = email_edit.getText().toString();
                String phone = phone_edit.getText().toString();
                String code = code_edit.getText().toString();

                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showTextToast(getApplicationContext(), "请输入用户名");
                    return;
                }

                if (password.length() < 6) {
                    ToastUtils.showTextToast(getApplicationContext(), "请输入6到20位的密码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showTextToast(getApplicationContext(), "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showTextToast(getApplicationContext(), "请输入手机号码");
                        return;
                    }
                    if (!utils.checkMobile(phone)) {
                        ToastUtils.showTextToast(getApplicationContext(), "手机号码格式错误，请重新输入");
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showTextToast(getApplicationContext(), "请输入验证码");
                        return;
                    }
                } else {
                    if (!utils.checkEmail(email)) {
                        ToastUtils.showTextToast(getApplicationContext(), "邮箱格式错误，请重新输入");
                        return;
                    }
                }
                // If an avatar was chosen, only the upload (token plus ISREG=1) is started here.
                // Registration resumes in onSucceed, which re-reads the fields and sends the
                // returned fid.
                if (!TextUtils.isEmpty(photo)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tokenID", VariousPrivilegeApplication.getUserData("token"));
                    map.put("ISREG", "1");
                    uploadIcon.upload("http://www.mall.example/index.php/UserJSON/uploadIcon", photo, map);
                    return;
                }

                register(username, password, email, phone, code, fid);
                break;

            case R.id.scene_camera_btn: // 拍照
                // The full-size shot goes to uri; onActivityResult request 1 then sends it on to
                // cropping.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(camera, 1);
                photopopWindow.dismiss();
                break;

            case R.id.scene_photo_btns: // 从图库选择图片
                // Gallery pick, request 2; the chosen image's Uri comes back in data.getData().
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, 2);
                photopopWindow.dismiss();
                break;

            case R.id.user_img: // 设置头像
                photopopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;


            case R.id.protocol_text: // 协议
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as a cancel, is ignored. Camera 1 leads to crop 4
        // and gallery 2 leads to crop 3.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startTakePhotoZoom(uri); // 拍照
                    break;

                case 2:
                    if (data != null) {
                        startPhotoZoom(data.getData()); // 相册
                    }
                    break;

                case 3:
                    // Request 3 comes from startPhotoZoom, which asked for return-data, so the
                    // cropped Bitmap arrives in the extras under "data".
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap btm = bundle.getParcelable("data");
                        photo = ImageUtils.getPhotoFile(btm); // 返回文件
                        user_img.setImageBitmap(btm);
                    }
                    break;

                case 4:
                    try {
                        // Request 4 comes from startTakePhotoZoom, which set return-data false and
                        // wrote its output to uri, so the image is read back from that file.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        photo = ImageUtils.getPhotoFile(bitmap); // 返回文件
                        user_img.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 从图库裁剪图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Crops to a 1:1 square of 200x200 pixels and returns the bitmap inline in the result
        // Intent (request 3).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 设置裁剪
        intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    /**
     * 从相机裁剪
     *
     * @param uri
     */
    private void startTakePhotoZoom(Uri uri) {
        // Same 200x200 square crop, but saved as JPEG to uri rather than returned inline, then
        // handled as request 4.
        Intent intent = new Intent("com.android.camera.action.CROP"); //动作
        intent.setDataAndType(uri, "image/*"); //Uri及类型
        intent.putExtra("crop", "true"); //发送Extra
        intent.putExtra("aspectX", 1); //X方向上的比例
        intent.putExtra("aspectY", 1); //Y方向上的比例
        intent.putExtra("outputX", 200); //裁剪区的宽
        intent.putExtra("outputY", 200); //裁剪区的高
        intent.putExtra("scale", true); //是否保留比例
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //Uri
        intent.putExtra("return-data", false); //是否将数据保留在Bitmap中返回
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //格式
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, 4); //该处常量值对应上面的onActivityResult()方法中的requestCode
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getcode(String phone) {
        // The action equals the URL, and onAfterUIRun compares against it to route the reply. The
        // request type is set on the shared exchangeBase before each start.
        ExchangeBean exchangeBean = new ExchangeBean();

        exchangeBean.setUrl("http://www.mall.example/index.php/UserJSON/send_mobile_code?");//URL
        exchangeBean.setPostContent("mobile=" + phone);//POST参数内容
        exchangeBean.setAction("http://www.mall.example/index.php/UserJSON/send_mobile_code?");//发送标志
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);
    }

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param email
     * @param phone
     * @param code
     */
    private void register(String username, String password, String email, String phone, String code, String fid) {

        // repassword repeats the password, and agreement is sent as "1". The register button can
        // only be clicked while the protocol checkbox is checked.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_name", username);
        map.put("user_pwd", password);
        map.put("repassword", password);
        map.put("email", email);
        map.put("mobile", phone);
        map.put("mobile_code", code);
        map.put("agreement", "1");
        map.put("fid", fid);

        ExchangeBean exchangeBean = new ExchangeBean();
        exchangeBean.setUrl("http://www.mall.example/index.php/userJSON/register?");//URL
        exchangeBean.setPostContent(Common.getPostContent(map));//POST参数内容
        exchangeBean.setAction("http://www.mall.example/index.php/userJSON/register?");//发送标志
        exchangeBase.setRequestType("3");
        exchangeBase.start(this, exchangeBean);

    }

    @Override
    public void onParseDataRun(ExchangeBean result) {
        super.onParseDataRun(result);
    }

    @Override
    public void onAfterUIRun(ExchangeBean result) {
        super.onAfterUIRun(result);
        // A reply with null content is ignored. A JSON parse error is printed, and no toast is
        // shown.
        if (result != null && result.getCallBackContent() != null) {

            try {
                if (result.getAction().equals("http://www.mall.example/index.php/UserJSON/send_mobile_code?")) {
                    JSONObject object = new JSONObject(result.getCallBackContent());

                    String code = object.optString("code", "");

                    // Code "0" means the SMS was sent: the button is disabled and a countdown from
                    // 60 starts. Any other code shows the server's msg.
                    if (code.equals("0")) {
                        code_text.setEnabled(false);
                        btnTime = 60;
                        handler.sendEmptyMessage(0);
                    } else {
                        String msg = object.optString("msg", "");
                        ToastUtils.showTextToast(getApplicationContext(), msg);
                    }
                } else if (result.getAction().equals("http://www.mall.example/index.php/userJSON/register?")) {
                    JSONObject object = new JSONObject(result.getCallBackContent());

                    // The server msg is shown whether or not registration succeeded.
                    String msg = object.optString("msg", "");
                    ToastUtils.showTextToast(getApplicationContext(), msg);

                    String code = object.optString("code", "");
                    // On code "0", user data is stored from the "data" object, with the "phone"
                    // entry taken from the trimmed username field. The screen then closes with
                    // RESULT_OK.
                    if (code.equals("0")) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        VariousPrivilegeApplication.setUserData("phone", username_edit.getText().toString().trim());
                        VariousPrivilegeApplication.setUserData("uid", jsonObject.optString("uid", ""));
                        VariousPrivilegeApplication.setUserData("user_name", jsonObject.optString("user_name", ""));
                        VariousPrivilegeApplication.setUserData("token", jsonObject.optString("token", ""));

                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The register button follows the checkbox: enabled while checked, disabled while
        // unchecked.
        if (isChecked) {
            register_text.setEnabled(true);
        } else {
            register_text.setEnabled(false);
        }
    }

    /**
     * Each message shows the seconds left, posts the next one 1000 ms later, and then decrements.
     * Starting at 60, the label runs from 60 down to 1; the next message sees 0 and re-enables the
     * button with the resend label.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (btnTime > 0) {
                        code_text.setText("已发送(" + String.valueOf(btnTime) + ")");
                        handler.sendEmptyMessageDelayed(0, 1000);
                        btnTime--;
                    } else {
                        code_text.setEnabled(true);
                        code_text.setText("重发验证码");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are dropped so the handler does not update views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSucceed(String data) {
        System.out.println("========onSucceed===========" + data);
        try {
            // A null parse result does nothing. On code "0", photo is cleared and fid is taken
            // from the result map before registering. Other codes only show the message.
            ResultBean resultBean = mineAPI.parseUploadIcon(data);
            if (resultBean != null) {
                ToastUtils.showTextToast(getApplicationContext(), resultBean.getMsg());
                if (resultBean.getCode().equals("0")) {
                    photo = "";
                    fid = resultBean.getResultMap().get("fid");

                    String username = username_edit.getText().toString();
                    String password = password_edit.getText().toString();
                    String email = email_edit.getText().toString();
                    String phone = phone_edit.getText().toString();
                    String code = code_edit.getText().toString();
                    register(username, password, email, phone, code, fid);


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showTextToast(getApplicationContext(), "上传失败!");
        }
    }

    @Override
    public void onFailed(String data) {
        System.out.println("========onFailed===========" + data);
        // Registration is not sent, and photo is kept, so the next register click uploads again.
        ToastUtils.showTextToast(getApplicationContext(), "上传失败!");
    }
}
