/*
 * Lets the user set an account password. The two fields are compared and length-checked on the UI
 * thread, then a background task sends the hashed password through WebApi.setPassword. The request
 * listener records the outcome in state (1 completed, 2 I/O failure, 3 service error), and
 * onPostExecute reads it on the UI thread to pick a dialog. On success the shared
 * AppInfo.loginInfo is marked as having a password and passed to LoginUitls.updataLoginInfo, and
 * the page is removed once the user confirms.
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
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MD5andKL;

public class SetPassWordActivity extends BaseActivity {

    Button setButton = null;

    EditText passwordView = null;

    EditText confirmView = null;

    LinearLayout loading = null;

    /**
     * Built once in onCreate and reused by each save task this page starts.
     */
    WebApi lib = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setpassword_page);

        lib = new WebApi();

        loading = (LinearLayout) this.findViewById(R.id.loading);
        setButton = (Button) this.findViewById(R.id.setbutton);
        passwordView = (EditText) this.findViewById(R.id.password);
        confirmView = (EditText) this.findViewById(R.id.confirm);

        // Every press runs validation again, so each press with valid input starts a new save
        // task.
        setButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPassWord();
            }
        });
    }

    /**
     * The mismatch check runs before the length check, so two different short entries report the
     * mismatch message. The trimmed length is tested only when both fields match.
     */
    private void checkPassWord() {
        String password = passwordView.getText().toString();
        String confirm = confirmView.getText().toString();
        if (!password.equals(confirm)) {
            this.showConfirm(getResources().getString(R.string.passdiff), "提示",
                    null);
        } else if (password.trim().length() < 5) {
            this.showConfirm(getResources().getString(R.string.passlenght),
                    "提示", null);
        } else {
            new InitialDataLoader().execute();
        }

    }
    
    private class InitialDataLoader extends
    AsyncTask<String, Integer, SetPasswordData> {

        @Override
        protected void onPreExecute() {
            // Shown before the request starts; the end of onPostExecute hides it again whatever
            // the outcome.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected SetPasswordData doInBackground(String... params) {

            // Rereads the password field instead of using the checked value, and sends what
            // MD5andKL.MD5 returns for the untrimmed text.
            ParamBuilder param = UrlManage.setPassword(
                    MD5andKL.MD5(passwordView.getText().toString()), "");
            SetPasswordData data = lib.setPassword(param.getParamList(),
                    new RequestListener() {

                        // The listener only records which callback fired; onPostExecute reads code
                        // and msg from the returned SetPasswordData.
                        @Override
                        public void onComplete(int reqId, String response) {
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

        @Override
        protected void onPostExecute(SetPasswordData result) {
            // A state outside 1 to 3 shows no dialog, but the loading view is still hidden.
            switch (state) {
            case 1:
                // A code of "1" shows the server's msg with the netException listener and saves
                // nothing. Any other code is treated as the password having been set.
                if(result.code.equals("1")){
                    showConfirm(result.msg, "提示", netException);
                }else{
                    // The shared login info is changed in memory first, so the object passed to
                    // updataLoginInfo already carries "y".
                    AppInfo.loginInfo.hasSetPassword ="y" ;
                    LoginUitls.updataLoginInfo(SetPassWordActivity.this, AppInfo.loginInfo);
                    showConfirm("亲，您的密码已经设置成功", "提示", new AleterListener() {
                        
                        @Override
                        public void onOK() {
                            LogUtil.i("zhanghao", ">>>>>>>>>>>>>>>>>>>>>>>"+AppInfo.loginInfo.userAccount);
                            // The page is left only after OK is tapped; onCancle does nothing, so
                            // the page stays open.
                            ActivityUtils.removeCurrentPage(ActivityUtils.state);
                        }
                        
                        @Override
                        public void onCancle() {
                        }
                    });
                }
               
                break;
            // I/O failures and service errors show the same network-exception text with an empty
            // title.
            case 2:
                String mes = getString(R.string.netexception);
                showConfirm(mes, "", netException);
                break;
            case 3:
                 mes = getString(R.string.netexception);
                showConfirm(mes, "", netException);
                break;
            }
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
