package com.meldebex.yuqing.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meldebex.log.LogUtil;
import com.meldebex.myinterface.OnGuideImageCallback;
import com.meldebex.myinterface.OnLogoutListener;
import com.meldebex.myinterface.OnMessageReceive;
import com.meldebex.widgt.BottomBar;
import com.meldebex.widgt.IOSAlertDialog;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.entity.VersionModel;
import com.meldebex.yuqing.fragment.PersonalFragment;
import com.meldebex.yuqing.fragment.SentimentFragment;
import com.meldebex.yuqing.fragment.WarningFragment;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.HasMessageResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ConstantUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.ToastUtils;
import com.meldebex.yuqing.utils.Urls;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用入口
 */
public class MainActivity extends BaseFragmentActivity implements
		OnLogoutListener, OnGuideImageCallback,OnMessageReceive {
	public static final String LOG_TAG = "AsyncHttpClient";
	private static final int TAG_1 = 0;
	private static final int TAG_2 = 1;
	private static final int TAG_3 = 2;

	private BottomBar bottomBar;

	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private SentimentFragment sentimentFragment;// 舆情分析
	private WarningFragment warningFragment;// 预警信息

	private PersonalFragment personalFragment;// 个人信息
	private int lastIndex = 0;

	private boolean isReLoginBtnTwo = false;
	private boolean isReLoginBtnThree = false;
	private boolean isReLoginBtnFour = false;

	private ProgressDialog m_progressDlg;

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        YuQingApplication.getContext().setMessageReceive(this);
        checkMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initListener();
		checkVersion();
	}
	
	/**
	 * 检测新消息
	 */
	private void checkMessage(){

		boolean isLogin = ConfigManager.instance(this).isLogin();
		
		if(isLogin){
			
			WebHasUnReaded();
		}
		
	}

	private void WebHasUnReaded() {
		BaseHttpManager.post(this, Urls.hasUnReaded(), APPUtils.getRequestParam(this, new HashMap<String, String>(0)), HasMessageResponse.class, true,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						HasMessageResponse response = (HasMessageResponse) pResponse;
						if (response.getAi() != null && response.getAi() > 0) {
							bottomBar.hasNew(true);
						} else 
							bottomBar.hasNew(false);
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						ToastUtils.makeText(MainActivity.this, "新消息获取失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onError(BaseResponse pResponse) {
						ToastUtils.makeText(MainActivity.this, "新消息获取错误", Toast.LENGTH_SHORT);
					}
				});
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.bottom_bar, null);

		btnTwo = (Button) view.findViewById(R.id.btn_item_two);
		btnThree = (Button) view.findViewById(R.id.btn_item_three);
		btnFour = (Button) view.findViewById(R.id.btn_item_four);

		btnTwo.setTag(TAG_1);
		btnThree.setTag(TAG_2);
		btnFour.setTag(TAG_3);

		bottomBar = (BottomBar) findViewById(R.id.ll_bottom_bar);

		m_progressDlg = new ProgressDialog(this);
		m_progressDlg
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
	}

	private void showDetails(int index) {

		// 设置statusbar的颜色
		if (index == TAG_3) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				tintManager.setStatusBarTintResource(R.color.topbar_bg);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				tintManager.setStatusBarTintResource(R.color.white);
			}
		}

		FragmentManager fgtMgr = getSupportFragmentManager();
		FragmentTransaction ft = fgtMgr.beginTransaction();
		hideFragments(ft);

		switch (index) {
		case TAG_1:
			if (isReLoginBtnTwo) {
				if (sentimentFragment != null)
					ft.remove(sentimentFragment);

				sentimentFragment = new SentimentFragment();
				ft.add(R.id.home, sentimentFragment);

				isReLoginBtnTwo = false;
			} else {
				if (sentimentFragment == null) {
					sentimentFragment = new SentimentFragment();
					ft.add(R.id.home, sentimentFragment);
				} else {
					ft.show(sentimentFragment);
				}
			}
			break;
		case TAG_2:
			if (isReLoginBtnThree) {

				if (warningFragment != null)
					ft.remove(warningFragment);

				warningFragment = new WarningFragment();
				ft.add(R.id.home, warningFragment);

				isReLoginBtnThree = false;
			} else {
				if (warningFragment == null) {
					warningFragment = new WarningFragment();
					ft.add(R.id.home, warningFragment);
				} else {
					warningFragment.doRefresh();
					ft.show(warningFragment);
				}
			}
			ConfigManager.instance(this).removeAllMessage();//清除消息
			break;
		case TAG_3:

			if (isReLoginBtnFour) {
				if (personalFragment != null)
					ft.remove(personalFragment);

				personalFragment = new PersonalFragment();
				ft.add(R.id.home, personalFragment);

				isReLoginBtnFour = false;
			} else {
				if (personalFragment == null) {
					personalFragment = new PersonalFragment();
					ft.add(R.id.home, personalFragment);
				} else {
					ft.show(personalFragment);
				}
			}
			personalFragment.setOnLogoutCallback(this);
			break;
		}
		ft.commit();
	}

	/**
	 * 按返回键时弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPopMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showPopMenu() {
		IOSAlertDialog dialog = new IOSAlertDialog(this);
		dialog.setTitle(R.string.exit_tip);
		dialog.setMessage(R.string.exit_sure_tip);
		dialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
		dialog.setNegativeButton(R.string.cancle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		dialog.show();
	}

	/**
	 * 检查新版本
	 */
	private void checkVersion() {
		VersionModel version = ConfigManager.instance(this).getVersion();
		if (version != null
				&& version.versioncode > APPUtils.getVersionCode(this)) {
			doNewVersionUpdate(version);
			return;
		}
	}

	/**
	 * 弹出新版本更新对话框
	 */
	private void doNewVersionUpdate(final VersionModel model) {
		String str = model.description;

		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(str)
				// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								m_progressDlg.setTitle("正在下载");
								m_progressDlg.setMessage("请稍候...");
								downFile(model.url , "ImageQ_"+model.versioncode+".apk");
								
							}

						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (model.isForce) {
									finish();
								}
							}
						}).create();// 创建
		if (model.isForce) {
			dialog.setCancelable(false);
		}

		dialog.show();
	}

	private void initListener() {
		bottomBar.setOnItemChangedListener(new BottomBar.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index, int oldIndex) {
				lastIndex = index;
				if(ConfigManager.instance(MainActivity.this).getAccessToken().equals("")){
					
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivityForResult(intent, ConstantUtil.REQUEST_CODE_01);					
				}else{
					showDetails(index);
				}
			}
		});
		String accessToken = ConfigManager.instance(getApplicationContext())
				.getAccessToken();

		if (StringUtils.stringIsEmpty(accessToken)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, ConstantUtil.REQUEST_CODE_01);
		} else {
			bottomBar.setSelectedState(lastIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("MainActivity", requestCode + "  " + resultCode);
		if (requestCode == ConstantUtil.REQUEST_CODE_01 && resultCode == RESULT_OK) {
			resetIsLogin();
			bottomBar.setSelectedState(lastIndex);
			return;
		} else if (resultCode != RESULT_OK && requestCode == ConstantUtil.REQUEST_CODE_01
				&& resultCode == RESULT_CANCELED) {
			finish();
			return;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (sentimentFragment != null) {
			transaction.hide(sentimentFragment);
		}
		if (warningFragment != null) {
			transaction.hide(warningFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
	}

	private void resetIsLogin() {
		isReLoginBtnTwo = true;
		isReLoginBtnThree = true;
		isReLoginBtnFour = true;
	}

	@Override
	public void logout() {
		bottomBar.setNormalState(lastIndex);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, ConstantUtil.REQUEST_CODE_01);
	}

	@Override
	public void setGuideImage(int item) {
		switch (item) {
		case 0:
			setGuideResId(R.drawable.home_guide);
			addGuideImage(item);
			break;
		case 1:
			setGuideResId(R.drawable.information_guide);
			addGuideImage(item);
			break;
		}
	}

	private void downFile(final String url, final String appName) {
		m_progressDlg.show();
		new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				try {
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) (length));
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
								appName);
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								publishProgress(count);

							}

						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}

					return true;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				m_progressDlg.setProgress(values[0]);
				
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				m_progressDlg.cancel();
				if (result) {
					update(appName);
				}
			}
		}.execute(url);
	}
	
	void update(String m_appName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(
				getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				m_appName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		YuQingApplication.getContext().setMessageReceive(null);
	}

	@Override
	public void onReceive() {
		
		boolean hasMessage = ConfigManager.instance(this).hasMessage();
		if(hasMessage){
			bottomBar.hasNew(true);
		}else
			bottomBar.hasNew(false);
	}
}
