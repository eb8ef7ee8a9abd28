/*
 * Registers an account from mail, password and nickname, then logs the new user in. The register
 * button validates the fields with checkMes and isMail and, if they pass, starts
 * InitialDataLoader, which MD5-hashes the password and sends the registration. When the server
 * returns code "0", the new Login is stored in AppInfo and LoginLoader logs in with it. A
 * successful login then opens a person-info page chosen by the from extra. The two tasks share the
 * state field: each listener writes it and each onPostExecute reads it.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.datamodle.LoginBackInfo;
import com.syrerix.android.cosbuyer.datamodle.Regist;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MD5andKL;
import com.syrerix.android.cosbuyer.util.MMAlert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity
{
	/**
	 * Where registration was started from; read from the "from" extra, defaulting to FROM_PERSON
	 * when absent, and used after login to pick the next page.
	 */
	public int from=0;
	public static final int FROM_SEND_Q=0;
	public static final int FROM_PERSON=1;
	private EditText mailView=null;
	private EditText passwordView=null;
	private EditText nameView=null;
	Button leftButton=null;
	private Button registButton=null;
	private Button loginButton=null;
	WebApi lib=null;
	Login login;
	/**
	 * MD5 of the entered password, set in InitialDataLoader and reused in the Login built after
	 * registration succeeds.
	 */
	String pwd="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_page);
		lib=new WebApi();
		from=getIntent().getIntExtra("from",FROM_PERSON);
		mailView=(EditText)findViewById(R.id.mail);
		passwordView=(EditText)findViewById(R.id.password);
		nameView=(EditText)findViewById(R.id.name);	
		registButton=(Button)findViewById(R.id.regist);
		registButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(checkMes())
				{
			    new InitialDataLoader().execute();
			    }
			    // The keyboards are closed whether or not validation passed.
			    closeBoard(mailView);
			    closeBoard(passwordView);
			    closeBoard(nameView);
			}
		});
		leftButton =(Button) findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
					closeBoard(mailView);
				    closeBoard(passwordView);
				    closeBoard(nameView);
					finish();
			}
		});
		loginButton=(Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(intent);
				// Finishing here means back from LoginActivity does not return to this page.
				finish();
			}
		});
	}
	
	private boolean checkMes()
	{
		// Checks the fields in order and shows only the first problem: empty mail, mail failing
		// isMail, empty password, then empty nickname; true only when all pass.
		boolean valid=false;
		if(mailView.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_LONG).show(); 
		}
		else if(!isMail(mailView.getText().toString()))
		{	
			Toast.makeText(getApplicationContext(), "请填写正确的邮箱作为您的帐号", Toast.LENGTH_LONG).show(); 
		}
		else if(passwordView.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show(); 
		}	
		else if(nameView.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
		}
		else
		{
			valid=true;
		}
		return valid;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		// Finishes on back, and returns false for every key, so no key event is reported as
		// handled.
		return false;
	}
	
	
	private boolean isMail(String mail)
	{
		// The local part and each domain label allow only letters, digits, '_' and '-', and at
		// least one '.label' must follow the first label; so a local part with a dot, or a domain
		// with no dot, fails.
		String reg = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(mail);
		return matcher.matches();
	}
	
	private class InitialDataLoader extends AsyncTask<String, Integer, Regist>		
	{
		@Override
		protected void onPreExecute() {		
		}
		
		@Override
		protected Regist doInBackground(String... params) {
			// Hashing here sets pwd before onPostExecute builds the Login from it.
			pwd=MD5andKL.MD5(passwordView.getText().toString());
			ParamBuilder param=UrlManage.getRegist(mailView.getText().toString(),pwd,nameView.getText().toString());
			Regist data=lib.getRegist(param.getParamList(), new RequestListener(){
				@Override
				public void onComplete(int reqId, String response) {
					state=1;	
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state=2;
				}

				@Override
				public void onWeiboError(int reqId, String message) {
					state=3;
				}});
			return data;
		}

		@Override
		protected void onPostExecute(Regist result) {
			switch (state) {
			case 1:
				// Code "0" is treated as success; the AppInfo fields are filled before LoginLoader
				// starts because its request reads AppInfo.maishouUserId and AppInfo.loginInfo.
				if(result.code.equals("0"))
				{
					login=new Login(nameView.getText().toString(),mailView.getText().toString()
							,"",pwd,"",mailView.getText().toString(),mailView.getText().toString());
					AppInfo.userId=login.userId;
					AppInfo.deviceId=login.maishouUserId;
					AppInfo.maishouUserId=login.maishouUserId;
					AppInfo.loginInfo=login;
					new LoginLoader().execute();
				}
				else if(result.equals("1"))
				{
					MMAlert.showAlert(RegisterActivity.this,result.msg,"提示");
				}
				else if(result.equals("2"))
				{				
					MMAlert.showAlert(RegisterActivity.this,result.msg,"提示");
				}
				else
				{	
					// Every path other than code "0" ends in an alert with the server's msg text.
					MMAlert.showAlert(RegisterActivity.this,result.msg,"提示");
				}
				break;
			case 2:
				String mes=getString(R.string.netexception);
                showConfirm(mes,"", netException);
				break;
			case 3:
				String mes1=getString(R.string.netexception);
                showConfirm(mes1,"",netException);
			default:
				break;
			} 
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	private class LoginLoader extends AsyncTask<String, Integer, String>		
	{
		@Override
		protected void onPreExecute() {	
		}
		
		@Override
		protected String doInBackground(String... params) {
			ParamBuilder param=UrlManage.getLogin("0", AppInfo.maishouUserId
					, AppInfo.loginInfo.passwordMd5, AppInfo.loginInfo.userImgUrl
					, AppInfo.loginInfo.userName);
			LoginBackInfo backInfo=lib.getLogin(param.getParamList(), new RequestListener(){
				@Override
				public void onComplete(int reqId, String response) {
					state=1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state=2;
				}

				@Override
				public void onWeiboError(int reqId, String message) {
					state=3;
				}});
			// This overrides whatever the listener set: code "0" gives 1 and anything else 2, so
			// onPostExecute here never sees 3.
			if(backInfo.code.equals("0"))
			{state=1;}
			else{state=2;}return "";
			
		}

		@Override
		protected void onPostExecute(String result) {
			switch (state) {
			case 1:
				// Records the login before navigating away.
				LoginUitls.login(RegisterActivity.this,login);
				if(from==FROM_PERSON)
					{	
					// From the person page the person stack is cleared and PersonInfoActtivity
					// started with FLAG_ACTIVITY_CLEAR_TOP; otherwise PersonInfoActivity is
					// started in the current group without clearing the stack.
					Intent intent=new Intent(RegisterActivity.this,PersonInfoActtivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityUtils.personStack.clear();
					ActivityUtils.startActivity(ActivityUtils.group, intent, PersonInfoActtivity.class.getName(), ActivityUtils.state);
					finish();
					}
				else
				{
					Intent intent=new Intent(RegisterActivity.this,PersonInfoActivity.class);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityUtils.startActivity(ActivityUtils.group, intent, PersonInfoActivity.class.getName(), ActivityUtils.state);
				    finish();
				}
				break;
			case 2:
				String mes=getString(R.string.netexception);
                showConfirm(mes,"", netException);
				break;
			case 3:
				String mes1=getString(R.string.netexception);
                showConfirm(mes1,"",netException);
			default:
				break;
			}			
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
