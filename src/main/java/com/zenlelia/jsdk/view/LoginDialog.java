/*
 * Dialog for logging in with a phone number and an SMS code. The code button checks that the
 * number is 11 characters, saves it under "mobile", asks JSDK to send an SMS, then disables itself
 * for a 60-second countdown. The login button passes both fields to JSDK's internalLogin only when
 * neither is empty; otherwise it shows a toast.
 */
package com.zenlelia.jsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlelia.jsdk.JSDK;
import com.zenlelia.jsdk.R;
import com.zenlelia.jsdk.utils.Utils;

public class LoginDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private Button codeBtn;
    private EditText accountEt;
    private EditText codeEt;

    public LoginDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, so these fields are null until onCreate runs.
        setContentView(R.layout.login_dialog);
        Button loginBtn = findViewById(R.id.done_btn);
        loginBtn.setOnClickListener(this);
        codeBtn = findViewById(R.id.code_btn);
        codeBtn.setOnClickListener(this);
        accountEt = findViewById(R.id.account_et);
        codeEt = findViewById(R.id.code_et);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_btn) {
            Log.i("JSDK", "dialog login pressed");
            if (!TextUtils.isEmpty(accountEt.getText().toString()) && !TextUtils.isEmpty(codeEt.getText().toString())) {
                // The third argument is passed as an empty string.
                JSDK.getInstance().internalLogin(accountEt.getText().toString(), codeEt.getText().toString(), "");
            }else {
                Toast.makeText(mContext,"手机号或验证码不能为空",Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.code_btn) {
            Log.i("JSDK", "codeBtn pressed");
            // Only the length is checked here, not whether every character is a digit.
            if (accountEt.getText().toString().length() != 11) {
                Toast.makeText(mContext,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            }else {
                Utils.saveKeyValue("mobile", accountEt.getText().toString(), mContext);
                JSDK.getInstance().sendSMS(accountEt.getText().toString());
                // Clears any earlier code so the user types the one from this new SMS.
                codeEt.setText("");
                // Blocks repeat SMS requests until onFinish makes the button clickable again.
                view.setClickable(false);
                // Runs for 60000 ms with a tick every 1000 ms. onTick receives the milliseconds
                // left, so 45000 ms left shows "45s".
                new CountDownTimer(60000L, 1000) {
                    @Override
                    public void onTick(long l) {
                        codeBtn.setText(String.valueOf(l / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        codeBtn.setText("获取验证码");
                        codeBtn.setClickable(true);
                    }
                }.start();

            }
        }
    }
}
