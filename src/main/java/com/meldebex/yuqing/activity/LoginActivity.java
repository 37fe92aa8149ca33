/*
 * Shows the sign-in screen, filling the fields with the login id and password that ConfigManager
 * holds, and posts what the user enters to the login URL. A successful reply saves the credentials
 * and the returned account fields in ConfigManager, resumes JPush with the account id as its
 * alias, returns RESULT_OK and closes the screen. Failures and errors only show a toast and leave
 * the screen open. The register link, forgot-password link and eye icon open other screens or
 * switch how the password is drawn.
 */
package com.meldebex.yuqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.meldebex.constants.YuqingConstants;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.response.LoginResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ConstantUtil;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.ToastUtils;
import com.meldebex.yuqing.utils.Urls;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private TextView login;
	private EditText userName;
	private EditText userPassWord;
	private TextView forget_password;
	private ImageView logo_icon;
	private TextView registBtn;
	private ImageView back;
	/**
	 * The eye icon starts unselected and isShowPwd starts false, so the first tap reveals the
	 * password.
	 */
	private ImageView showPwd = null;
	private boolean isShowPwd = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();

	}

	private void initView() {
		login = (TextView) findViewById(R.id.login);
		userName = (EditText) findViewById(R.id.username);
		// After a successful login onSuccess stores both values, so the next visit opens with them
		// already filled in.
		userName.setText(ConfigManager.instance(this).getLoginId());
		userPassWord = (EditText) findViewById(R.id.userpassword);
		userPassWord.setText(ConfigManager.instance(this).getLoginPwd());
		logo_icon = (ImageView) findViewById(R.id.logo_icon);
		registBtn = (TextView) findViewById(R.id.registBtn);
		registBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivity(mIntent);
			}
		});

		// Only the two named terminals get their own logo; any other value gets the generic login
		// logo.
		switch (YuqingConstants.TERMINAL_CURRENT) {
		case TERMINAL_GXXWW:
			logo_icon.setImageResource(R.drawable.logo_gx);
			break;

		case TERMINAL_HLW:
			logo_icon.setImageResource(R.drawable.logo_hl);
			break;
		default:
			logo_icon.setImageResource(R.drawable.logo_login);
			break;
		}

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = userName.getText().toString();
				String pwd = userPassWord.getText().toString();

				// The name is checked first, so with both fields empty only the username prompt
				// shows; doLogin runs only when both are non-empty.
				if (StringUtils.stringIsEmpty(name)) {
					ToastUtils.makeText(LoginActivity.this, "请输入用户名",
							Toast.LENGTH_LONG);
					return;
				}

				if (StringUtils.stringIsEmpty(pwd)) {
					ToastUtils
							.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG);
					return;
				}

				doLogin(name, pwd);
			}
		});

		forget_password = (TextView) findViewById(R.id.forget_password);
		forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(LoginActivity.this,
						ForgetActivity.class);
				mIntent.putExtra("title", "忘记密码");
				startActivity(mIntent);

			}
		});

		showPwd = (ImageView) findViewById(R.id.showPwd);
		showPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag and the icon's selected state are changed together, so each tap flips
				// between plain text (HideReturnsTransformationMethod) and masked text
				// (PasswordTransformationMethod).
				if (isShowPwd == false) {
					userPassWord.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					isShowPwd = true;
					showPwd.setSelected(true);
				} else {
					userPassWord.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isShowPwd = false;
					showPwd.setSelected(false);
				}
			}
		});

	}

	private void doLogin(String name, String password) {
		// Besides the credentials, the request sends a fixed agent of "android" and the device's
		// local IP. APPUtils.getRequestParam turns the map into the request argument.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", name);
		map.put("password", password);
		map.put("loginagent", "android");
		map.put("loginip", Util.getLocalIPAddress(this));

		BaseHttpManager.post(this, Urls.getLoginUrl(),
				APPUtils.getRequestParam(this, map), LoginResponse.class,
				true, new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						LoginResponse response = (LoginResponse) pResponse;

						// The fields are read again here instead of reusing the doLogin arguments,
						// so any edit made while the request was running is what gets saved.
						ConfigManager.instance(LoginActivity.this).setLoginId(
								userName.getText().toString());
						ConfigManager.instance(LoginActivity.this)
								.setLoginPwd(userPassWord.getText().toString());

						// These fields come from the reply's ai block. tid is stored as the access
						// token, which onDestroy reads, and cid becomes the user id and, below,
						// the push alias.
						ConfigManager.instance(LoginActivity.this).setUserNote(
								response.ai.note);
						ConfigManager.instance(LoginActivity.this)
								.setAccessToken(response.ai.tid);
						ConfigManager.instance(LoginActivity.this).setUserId(
								response.ai.cid);
						ConfigManager.instance(LoginActivity.this).setUserName(
								response.ai.name);
						ConfigManager.instance(LoginActivity.this)
								.setUserKeyword(response.ai.keyword);

						ToastUtils.makeText(LoginActivity.this, "登录成功",
								Toast.LENGTH_SHORT);

						// The result is set before finish so the calling screen receives
						// RESULT_OK.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						// 恢复推送
						JPushInterface
								.resumePush(getApplicationContext());

						// 设置推送别名
						JPushInterface.setAlias(getApplicationContext(),
								ConstantUtil.getJpushSequence(), response.ai.cid);

						finish();

					}

					@Override
					public void onFail(BaseResponse pResponse) {
						// Only the no-network and error types get a message; any other errorType
						// shows nothing.
						switch (pResponse.errorType) {
						case BaseResponse.FAIL_TYPE_NONET:
							ToastUtils.makeText(LoginActivity.this,
									"网络连接失败，请检查网络", Toast.LENGTH_SHORT);
							break;
						case BaseResponse.FAIL_TYPE_ERROR:
							ToastUtils.makeText(LoginActivity.this, "数据访问失败",
									Toast.LENGTH_SHORT);
							break;
						}
					}

					@Override
					public void onError(BaseResponse pResponse) {

						// ERROR_TYPE_DATA is reported as a wrong username or password, and every
						// type not listed falls through to the generic message.
						switch (pResponse.errorType) {
						case BaseResponse.ERROR_TYPE_DATA:
							ToastUtils.makeText(getApplicationContext(),
									"用户名或密码错误", Toast.LENGTH_SHORT);

							break;

						case BaseResponse.ERROR_TYPE_NODATA:
							ToastUtils
									.makeText(
											getApplicationContext(),
											"用户名信息获取失败",
											Toast.LENGTH_SHORT);
							break;
						default:
							ToastUtils.makeText(LoginActivity.this, "数据访问失败",
									Toast.LENGTH_SHORT);
						}

					}
				});

	}

	/**
	 * The check reads the stored token, not a flag from this screen, so a token saved by an
	 * earlier login also means no cancel result is set.
	 */
	@Override
	protected void onDestroy() {
		// 未登录时返回取消结果
		if ("".equals(ConfigManager.instance(this).getAccessToken())) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
		}
		super.onDestroy();
	}

}
