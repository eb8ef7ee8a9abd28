/*
 * Changes the login password. The set button runs checkPassWord, which rejects a confirmation that
 * differs from the new password or a trimmed new password shorter than 5 characters, and otherwise
 * starts a loader. The loader MD5-hashes the new and old passwords, sends them through WebApi and
 * records the outcome in state through RequestListener. onPostExecute shows the server message
 * when code is "1", otherwise a success dialog whose OK removes the page, and the network error
 * dialog for states 2 and 3.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.SetPasswordData;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MD5andKL;

/**
 * 修改登录密码 
 *
 */
public class ChangePasswordActivity extends BaseActivity {

	/** 设置密码按钮 */
	Button setButton = null;

	/** 原密码输入框 */
	EditText oldPassView = null;

	/** 新密码输入框 */
	EditText passwordView1 = null;
	
	/** 确认密码输入框 */
	EditText passwordView2 = null;

	/** 刷新框 */
	LinearLayout loading = null;

	/** 网络API访问类 */
	WebApi lib = null;

	/** 标题上左侧的按钮 */
	private Button leftButton = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.change_password);
		lib = new WebApi();

		loading = (LinearLayout) findViewById(R.id.loading);

		// 找到控件
		setButton = (Button) findViewById(R.id.setbutton);
		
		// 原密码输入框
		oldPassView = (EditText) findViewById(R.id.oldpass);

		// 第一个密码输入框
		passwordView1 = (EditText) findViewById(R.id.password1);

		// 第二个密码输入框
		passwordView2 = (EditText) findViewById(R.id.password2);

		// 标题上左侧的按钮
		leftButton = (Button) findViewById(R.id.leftbutton);

		// 设置事件
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back by removing the current page through ActivityUtils.
				ActivityUtils.removePersonView();
			}
		});
		// 设置密码按钮的点击事件
		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkPassWord(); // 检查密码
			}
		});
	}

	/**
	 * 检查密码方法
	 * 
	 */
	private void checkPassWord() {
		String password1 = passwordView1.getText().toString();
		String password2 = passwordView2.getText().toString();

		/** 检查两次输入密码是否一致 */
		if (!password1.equals(password2)) {
			showConfirm(
					getResources().getString(R.string.passdiff), "提示", null);
		} else if (password1.trim().length() < 5) {
			/** 检查密码长度是否合法 */
			showConfirm(
					getResources().getString(R.string.passlenght), "提示", null);
		} else {
			// Each valid submit starts a new task, since an AsyncTask instance can be executed
			// only once.
			new InitialDataLoader().execute(new String[] {}); // 开启异步任务，上传密码
		}
	}

	/**
	 * 异步任务
	 * 
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, SetPasswordData> {

		// 开始加载
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		// 异步执行
		@Override
		protected SetPasswordData doInBackground(String... params) {
			// Reads the confirmation field, which equals the new password field once checkPassWord
			// has passed; the untrimmed text is what gets hashed.
			String pwd = MD5andKL.MD5(passwordView2.getText().toString());
			String oldPwd = MD5andKL.MD5(oldPassView.getText().toString());
			// The new password hash is passed first and the old one second.
			ParamBuilder param = UrlManage.setPassword(pwd,oldPwd);
			SetPasswordData data = lib.setPassword(param.getParamList(),
					new RequestListener() {

						@Override
						public void onComplete(int reqId, String response) {
							// The listener maps completion to 1, an IO exception to 2 and a
							// server-reported error to 3.
							state = 1;

						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onWeiboError(int reqId, String e) {
							state = 3;
						}
					});
			return data;
		}

		// 异步执行后执行
		@Override
		protected void onPostExecute(SetPasswordData result) {

			switch (state) {

			// 成功
			case 1:
				// Code "1" shows the server's msg with the netException listener; every other code
				// takes the success branch.
				if (result.code.equals("1")) {
					showConfirm(result.msg, "提示" , netException);
				} else {
					showConfirm("亲，您的密码已经设置成功", "提示",
							new AleterListener() {

								@Override
								public void onOK() {
									// Logs the current account from AppInfo.loginInfo before the
									// page is removed.
									LogUtil.i("zhanghao", ">>>>>>>>>>>>>>>>>>>>>>>"+AppInfo.loginInfo.userAccount);
									// 将当前页面移除栈
									ActivityUtils.removeCurrentPage(ActivityUtils.state);

								}

								@Override
								public void onCancle() {
								}
							});
				}
				break;

			// 访问网络出错
			case 2:
				// Network and server errors show the same message.
				String mes1 =ChangePasswordActivity.this.getString(R.string.netexception);
				showConfirm(mes1, "", netException);
				break;

			// 报错
			case 3:
				String mes =ChangePasswordActivity.this.getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			}
			// Hidden after every state, including when no case matched.
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
