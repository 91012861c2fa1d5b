/*
 * Unlocks the next screen once a typed key matches the typed ID. onCreate loads the layout, binds
 * both fields and the button, and registers the activity as the click listener. onClick decodes
 * the key and compares it with the ID. On a match it records the first-time flag and opens the
 * fill-in screen with the ID as an extra; otherwise it shows a toast.
 */
package com.beltetix.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import java.io.UnsupportedEncodingException;

public class AuthenticateUserActivity extends ActionBarActivity implements
		View.OnClickListener {

	EditText macaddress;
	EditText key;
	Button mbutton;
	String macAddressInput;
	String keyInput;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_authenticate_user);
		initViews();
		initViews();
		valueToView();
		initListeners();
	}

	private void valueToView() {
		
	}

	private void initListeners() {
		mbutton.setOnClickListener(this);
	}

	private void initViews() {
		setActionBarTitle(R.string.title_authenticate);
		mbutton = (Button)findViewById(R.id.next);
		macaddress = (EditText)findViewById(R.id.beltetixId);
		key = (EditText)findViewById(R.id.key);
	}
	// The key is a dash-separated list of decimal byte values, decoded as ISO-8859-1.
	private static String decrypt(String tosolve) {
		// A key with no dash returns null, which onClick treats as a mismatch.
		if (tosolve.contains("-")) {
			String[] astring = tosolve.split("-");
			byte[] bb = new byte[astring.length];
			for (int i = 0; i < astring.length; i++) {
				try {
					int j = Integer.parseInt(astring[i]);
					// The narrowing cast wraps out-of-range values, so "300" becomes 44.
					byte b = (byte) j;
					bb[i] = b;
				} catch (NumberFormatException e) {
					// An unparsable part leaves a zero byte at its index instead of aborting.
					e.printStackTrace();
				}

			}

			try {
				return new String(bb, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "0";
			}

		} else {
			return null;
		}

	}
	private void startToFillInActivity(){
		Intent intent = new Intent("action.intent.beltetix.health.ACTIVITY_FILLIN_INFORMATION");
		intent.putExtra("mac", macAddressInput);
		startActivity(intent);
		// Finishing removes this screen, so Back does not return to it.
		finish();
	}
	@Override
	public void onClick(View v) {
		macAddressInput = macaddress.getText().toString();
		keyInput = key.getText().toString();
		keyInput = decrypt(keyInput);
		// The null check comes first because a dash-less key decodes to null; the comparison is
		// exact and case-sensitive.
		if(keyInput!=null&&keyInput.equals(macAddressInput)){
			LocalSharedPrefsUtil.saveFirstTime(this);
			startToFillInActivity();
		}else{
			Toast.makeText(this, "incorrect key", Toast.LENGTH_LONG).show();
		}
		
	}
}
