/*
 * Collects a registration request of name, phone, email and company and posts it to the register
 * endpoint through BaseHttpManager. The click handler checks fields in a fixed order and shows a
 * toast for the first problem only. A name is required, at least one of phone or email must be
 * given, and whichever is given must pass its format check; company is sent unchecked. On success
 * a RegisterDialog appears whose positive button closes the screen, while failure and error both
 * toast the response's errorType.
 */
package com.meldebex.yuqing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.widgt.RegisterDialog;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.manager.BaseHttpManager;
import com.meldebex.yuqing.response.BaseResponse;
import com.meldebex.yuqing.utils.APPUtils;
import com.meldebex.yuqing.utils.StringUtils;
import com.meldebex.yuqing.utils.Urls;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity{
	private TextView name;
	private TextView phone;
	private TextView mail;
	private TextView company;
	private TextView regBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		name = (TextView)findViewById(R.id.username);
		phone = (TextView)findViewById(R.id.phone);
		mail = (TextView)findViewById(R.id.eMail);
		company = (TextView)findViewById(R.id.company);
		regBtn = (TextView)findViewById(R.id.registBtn);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String person = name.getText().toString();
				String tel = phone.getText().toString();
				String content = mail.getText().toString();
				String companyName = company.getText().toString();
				if(StringUtils.stringIsEmpty(person)){
					Toast.makeText(RegistActivity.this, "怎么称呼您？", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.stringIsEmpty(tel)&&(StringUtils.stringIsEmpty(content))){
					Toast.makeText(RegistActivity.this, "怎么联系您？", Toast.LENGTH_SHORT).show();
				}else if((!StringUtils.stringIsEmpty(tel))&&(!StringUtils.isMobileNO(tel))){
					Toast.makeText(RegistActivity.this, "请检查手机号是否正确", Toast.LENGTH_SHORT).show();
				}else if((!StringUtils.stringIsEmpty(content))&&(!StringUtils.checkEmail(content))){
					Toast.makeText(RegistActivity.this, "请检查邮箱是否正确", Toast.LENGTH_SHORT).show();
				}else{
					// Empty contact fields are still sent, as empty strings.
					Map<String, Object> params = new HashMap<String, Object>(4);
					params.put("person", person);
					params.put("tel", tel);
					params.put("content", content);
					params.put("companyName", companyName);
					BaseHttpManager.post(RegistActivity.this, Urls.getRegister(), APPUtils.getRequestParam(RegistActivity.this, params), BaseResponse.class, true, new BaseHttpManager.ApiCallListener() {
						@Override
						public void onSuccess(BaseResponse pResponse) {
							RegisterDialog registerDialog = new RegisterDialog(RegistActivity.this);
							// Tapping outside closes only the dialog and leaves the form open;
							// only its positive button finishes the activity.
							registerDialog.setCanceledOnTouchOutside(true);
							registerDialog.setPosClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							registerDialog.show();
						}
						@Override
						public void onFail(BaseResponse pResponse) {
							// Failure and error are handled the same way and leave the form as it
							// was so the user can retry.
							Toast.makeText(RegistActivity.this, "访问失败，type = " +pResponse.errorType, Toast.LENGTH_LONG).show();
						}
						@Override
						public void onError(BaseResponse pResponse) {
							Toast.makeText(RegistActivity.this, "访问失败，type = " +pResponse.errorType, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
	}
}
