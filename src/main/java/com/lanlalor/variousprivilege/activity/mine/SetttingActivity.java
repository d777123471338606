/*
 * Settings screen that keeps a push-notification toggle in step with JPush and offers rows for
 * clearing image caches, checking for a newer version, feedback and about. A single
 * UpdatePopupWindow serves as the confirm dialog. The flag string set on it before it is shown
 * decides what the sure_text click does in onClick. A version check starts with
 * mineAPI.getVersion. The response is parsed in onParseDataRun, and onAfterUIRun then compares the
 * remote version code with the installed one and sets url and the popup flag before showing the
 * popup. Cache clearing runs on a background thread and reports back through handler.
 */
package com.lanlalor.variousprivilege.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import cn.jpush.android.api.JPushInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.BaseActivity;
import com.lanlalor.variousprivilege.R;
import com.lanlalor.variousprivilege.VariousPrivilegeApplication;
import com.lanlalor.variousprivilege.exchange.MineAPI;
import com.lanlalor.variousprivilege.exchange.ResultBean;
import com.lanlalor.variousprivilege.utils.UpdateManager;
import com.lanlalor.variousprivilege.view.base.UpdatePopupWindow;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 描述 ：设置界面
 */
public class SetttingActivity extends BaseActivity implements View.OnClickListener{
	private TextView back_text;							//返回键
	private RelativeLayout clean_cache_rl;				//清除缓存
	private RelativeLayout update_rl;					//检测版本更新
	private RelativeLayout opinion_back_rl;				//意见反馈
	private RelativeLayout about_rl;					//关于
	private UpdatePopupWindow updatePopupWindow;		//弹窗
	private ToggleButton is_push_check;					//消息推送开关
	private UpdateManager updateManager;				//检测版本更新
	private String url;									//apk的下载地址
	private MineAPI mineAPI;							//http方法类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		setTitleBarType(R.color.hotel);
		
		back_text=(TextView)findViewById(R.id.back_text);
		is_push_check=(ToggleButton)findViewById(R.id.is_push_check);
		clean_cache_rl=(RelativeLayout)findViewById(R.id.clean_cache_rl);
		update_rl=(RelativeLayout)findViewById(R.id.update_rl);
		opinion_back_rl=(RelativeLayout)findViewById(R.id.opinion_back_rl);
		about_rl=(RelativeLayout)findViewById(R.id.about_rl);
		// The activity is passed twice here; onClick handles sure_text, an id that onCreate never
		// binds, so popup clicks are expected to arrive there.
		updatePopupWindow = new UpdatePopupWindow(this, this);

		//消息推送开关
		is_push_check.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
		// The listener is attached after the initial setChecked, so syncing the toggle to the
		// current JPush state does not itself call resumePush or stopPush.
		is_push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener ()  {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	if (isChecked) {
	        		JPushInterface.resumePush(getApplicationContext());
	        	} else {
	        		JPushInterface.stopPush(getApplicationContext());
	        	}
	        }
	    });
		
		back_text.setOnClickListener(this);
		clean_cache_rl.setOnClickListener(this);
		update_rl.setOnClickListener(this);
		opinion_back_rl.setOnClickListener(this);
		about_rl.setOnClickListener(this);
		
		updateManager = new UpdateManager(SetttingActivity.this,VariousPrivilegeApplication.getResPath("resource", "updata"));
		// exchangeBase comes from BaseActivity; replies to requests made through mineAPI come back
		// through onParseDataRun and onAfterUIRun below.
		mineAPI = new MineAPI(exchangeBase,this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		// What confirm does depends on the flag set just before the popup was shown: "clean_cache"
		// clears caches, "update_have" starts the download, and "update_no" only dismisses.
		case R.id.sure_text://弹窗确定的点击事件
			
			 if (updatePopupWindow != null) {
				updatePopupWindow.dismiss();
				if(updatePopupWindow.getFlag().equals("clean_cache")){
					// Disk caches are cleared on a worker thread because Glide's clearDiskCache
					// must not run on the main thread; the toast is then raised through handler on
					// the UI thread.
					new Thread(){
						public void run() {
							super.run();
							Glide.get(SetttingActivity.this).clearDiskCache();
							ImageLoader.getInstance().clearDiskCache();
							handler.sendEmptyMessage(0);
						};
					}.start();
				}else if(updatePopupWindow.getFlag().equals("update_have")){
					// The "update_have" flag is set only in onAfterUIRun, which sets url first, so
					// url holds the download address from the latest version reply.
					updateManager.showDownloadDialog(url);
				}else if(updatePopupWindow.getFlag().equals("update_no")){
					
				}
			 }
			break;
			
		case R.id.clean_cache_rl://清除缓存
			updatePopupWindow.setFlag("clean_cache");
			updatePopupWindow.showAtLocation( v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.update_rl://检查版本更新
			// Asynchronous; the popup appears only later, once the reply reaches onAfterUIRun.
			mineAPI.getVersion();
			break;
		case R.id.opinion_back_rl://意见反馈
			startActivity(new Intent(this,OpinnionBackActivity.class));
			break;
		case R.id.about_rl://关于
			startActivity(new Intent(this,AboutActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		try {
			// Only the version action is parsed here; other actions pass through to the base class
			// unparsed.
			if (result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/getVersion")) {//判断版本更新
				mineAPI.parseVersion(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result != null && result.getAction().equals("http://www.deals-api.example/index.php/UserJSON/getVersion")) {
			ResultBean bean = (ResultBean) result.getParseBeanClass();
			if (bean != null) {
				// A code of "0" means success; any other code shows the server's msg as a toast
				// and no popup.
				if (bean.getCode().equals("0")) {
					HashMap<String, String> map = bean.getResultMap();
					if (map != null) {
						// The reply's url value is a relative path, joined onto the fixed host.
						url="http://www.shop.example"+map.get("url");
						String version = map.get("version");//http请求得到的新版本号
						boolean isUpdata = false;
						try {
							// For example, remote "12" against installed 11 means an update; "abc"
							// or a missing version throws, and a getVersionCode failure also lands
							// in the catch, so both count as no update.
							int remoteVersion = Integer.parseInt(version);
							if (remoteVersion > getVersionCode()) {
								isUpdata = true;//是否需要更新
							} else {
								isUpdata = false;
							}
						} catch (Exception e) {
							isUpdata = false;
						}
						
						//弹窗提示当前版本信息
						if (isUpdata) {//有最新版，是否更新
							updatePopupWindow.setFlag("update_have");
						}else{//无最新版
							updatePopupWindow.setFlag("update_no");
							//1.5秒后自动关闭弹窗
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(updatePopupWindow.isShowing()){
										updatePopupWindow.dismiss();
									}
								}
							}, 1500);
						} 
						
						// The popup is anchored to the update row and shown in both cases; its
						// flag was set above.
						updatePopupWindow.showAtLocation( update_rl, Gravity.BOTTOM, 0, 0);
					}
				} else 
					ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());
			}
		}
	}

	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 * @throws Exception
	 */
	private int getVersionCode() throws Exception {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		return packInfo.versionCode;
	}
	/**
	 * Created on the main thread, so handleMessage runs there; it is used only by the
	 * cache-clearing thread, and any message shows the success toast.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtils.showTextToast(getApplicationContext(), "清除成功!");
		};
	};
}
