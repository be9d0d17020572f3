/*
 * Reads and writes user state in one SharedPreferences file: the registration flag, the first-run
 * flag, profile fields and user ID, plus the last alerted app version and decline count behind
 * update prompts. Every method reopens the file from the passed Context and stores it in mPrefs,
 * so no call order is needed. Writes use commit, which saves synchronously.
 */
package com.draviro.phaneroo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFunctions {
	SharedPreferences mPrefs;
	private String TAG = UserFunctions.class.getSimpleName();
	final String SHARED_PREFERENCES = "SharedPreferences";

	public boolean isRegistered(Context context) {
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		boolean registered = mPrefs.getBoolean("registered", false);
		return registered;
	}

	public boolean isFirstRun(Context context){
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		// Returns the stored flag before setting it, so the first call returns false and writes
		// true, and every later call returns true.
		boolean firstrun = mPrefs.getBoolean("firstrun", false);

		if(!firstrun){
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("firstrun", true);
			editor.commit();
		}
		return firstrun;
	}

	public void notifyUpdate(Context context, String appVersion, int declineCount) {
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString("version", appVersion);
		editor.putInt("decline", declineCount);

		editor.commit();
	}

	public boolean shouldIAlertUser(Context context, String appVersion) {
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		String last_version_alert = mPrefs.getString("version", "0");
		Log.i(TAG, "Last version Alert " + last_version_alert);
		boolean alertUser = false;
		// Versions are compared part by part, e.g. "2.3.9" < "2.3.66". The default "0" means any
		// positive version counts as newer.
		String[] lastAlert = last_version_alert.split("\\.");
		String[] appVer = appVersion.split("\\.");
		int compared = 0;
		// The shorter version is padded with zeros, and the loop stops at the first differing
		// part. For "1.2" against "1.2.1", the third step compares 0 with 1, which gives -1 and an
		// alert. A non-numeric part makes parseInt throw NumberFormatException.
		for (int i = 0; compared == 0 && i < Math.max(lastAlert.length, appVer.length); i++) {
			compared = Integer.compare(i < lastAlert.length ? Integer.parseInt(lastAlert[i]) : 0, i < appVer.length ? Integer.parseInt(appVer[i]) : 0);
		}

		if( compared < 0){
			alertUser = true;
		}else {
			// When the app version is not newer, the decline count is only logged and the result
			// stays false.
			int declined = mPrefs.getInt("decline", 0);

			if (declined > 0) {
				Log.i(TAG, "User declined more than once");
			}
		}
		return alertUser;
	}

	public void saveUserPrefs(Context context, String fullname, String phone, String email, String address, String gender, String userId ){
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString("fullname", fullname);
		// Saving a profile also marks the user registered, which is the flag isRegistered reads.
		editor.putBoolean("registered", true);
		editor.putString("phone", phone);
		editor.putString("gender", gender);
		editor.putString("address", address);
		editor.putString("email", email);
		editor.putString("userId", userId);
		editor.commit();

		Log.i(TAG, mPrefs.toString());
	}

	public String getUserId(Context context) {
		mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		String userId = mPrefs.getString("userId","");
		return userId;
	}
	public String CapitalizeFirstLetter(String capitalize) {
		StringBuffer result = new StringBuffer();

		// Each run of letters is rewritten with its first letter upper case and the rest lower
		// case, and other characters pass through unchanged, so "jOHN o'neil" becomes "John
		// O'Neil".
		Pattern regexp = Pattern.compile("([a-z])([a-z]*)",
				Pattern.CASE_INSENSITIVE);
		Matcher m = regexp.matcher(capitalize);
		while (m.find()){
			m.appendReplacement(result,
					m.group(1).toUpperCase() + m.group(2).toLowerCase());
		}
		return m.appendTail(result).toString();
	}
}
