/*
 * Launches Android intents that hand text to other apps: a tweet page, an email or share chooser,
 * a prefilled feedback email, a web page and a Facebook share. Every method starts activities from
 * mContext, and sendEmail, share and sendFeedback all go through sendTo, which builds a plain-text
 * ACTION_SEND and shows a chooser.
 */
package com.garrizo.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class SocialBase {
//constants for call
public static int CALL_TWITTER = 201;
public static int CALL_EMAIL = 202;
public static int CALL_FACEBOOK = 203;
public static int CALL_FEEDBACK = 204;
public static int CALL_RATE = 205;
public static int CALL_SHARE = 206;

public Context mContext;
/**
 * Market name added in lower case to feedback emails; sendFeedback needs it to be non-null.
 */
public String mMarket;

public SocialBase(Context _context, String _market) {
	mContext = _context;
	mMarket = _market;
}

/**
 * Returns 0 in this class, and socialCall ignores its argument; the CALL_ constants 201 to 206 are
 * the ids defined for these calls.
 */
public int getSocialCall() { return 0; }
public void socialCall(int _call_id) { }
	
public void postTweet(String _tweet) {
		String tweetUrl = "https://twitter.com/intent/tweet?text="+_tweet;
		Uri uri = Uri.parse(tweetUrl);
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));	
}

public void sendEmail(String _subject, String _text) {
	// An empty recipient makes sendTo leave EXTRA_EMAIL unset, so the user enters the address in
	// the chosen app.
	sendEmailTo("", _subject, _text);
}

public void sendEmailTo(String _to, String _subject, String _text) {
	sendTo(_to, _subject, _text, "Send mail...");
}

public void share(String _subject, String _text) {
	sendTo("", _subject, _text, "Share ...");
}


public void sendTo( String _to, String _subject, String _text, String _title) 
{
    Intent email = new Intent(Intent.ACTION_SEND);
    
    email.setType("text/plain");
    if (!"".equals(_to))
    	email.putExtra( Intent.EXTRA_EMAIL, new String[]{ _to });
    email.putExtra( Intent.EXTRA_SUBJECT, _subject);
    email.putExtra( Intent.EXTRA_TEXT, _text);
    
    email.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

    // If no activity handles the chooser, a short toast is shown instead of an exception; share
    // shows the same email wording.
    try {
        mContext.startActivity( Intent.createChooser( email, _title ));
    } catch ( ActivityNotFoundException ex ) {
        Toast.makeText( mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
    }
}

public void sendFeedback() 
{
	String app_version = "?";
	String app_name = "unknown app";
	String device = getDeviceName();
	String os_version = android.os.Build.VERSION.RELEASE;
	
	PackageManager pm = mContext.getPackageManager();
	
	// Each lookup can fail on its own; on failure the defaults "?" and "unknown app" stay in the
	// subject and body.
	try {
	    PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);	
	    app_version = pInfo.versionName;
	} catch(PackageManager.NameNotFoundException e) {
	}	
	try {
		ApplicationInfo  ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
		app_name = (String)pm.getApplicationLabel(ai);
	} catch(PackageManager.NameNotFoundException e) {
	}
              
    
    // For example, app Foo 1.2 on a Samsung SM-X gives "Feedback for Foo 1.2 on Samsung SM-X
    // (android)".
    String subject = "Feedback for " + app_name + " " + app_version + " on " + device + " (android)";     
    String body = "\n\n-----------\n" + "Application: " + app_name + "\n" + "Application Version: " + app_version + "\n" + 
    "Device Firmware: " + os_version + "\n" + "Device Model: " + device + "\n" +  
    "Market: " + mMarket.toLowerCase();  
    sendEmailTo("support@developer.example", subject, body);
}

public String getDeviceName() {
	  String manufacturer = android.os.Build.MANUFACTURER;
	  String model = android.os.Build.MODEL;
	  // Avoids repeating the maker: manufacturer Google with model Pixel gives "Google Pixel",
	  // while a model already "Google Pixel" is returned as is; the match is case-sensitive.
	  if (model.startsWith(manufacturer)) {
		  return model;
	  } else {
	    return manufacturer + " " + model;
	  }
}

public void showWebPage(String _link) {
	// Any failure, such as no app for the link, is swallowed, and nothing is shown.
	try {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(_link));
		mContext.startActivity(i);
	}
	catch(Exception e) {
    	
	}	
}
	
public void shareFacebook( String _url_to_share) 
{
	Intent intent = new Intent("android.intent.action.SEND");
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_TEXT, _url_to_share);
	
	boolean facebookAppFound = false;
	// Picks the first handler whose package name, lower-cased, starts with com.facebook and pins
	// the intent to that package.
	List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
	for (ResolveInfo info : matches) {
		if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
			intent.setPackage(info.activityInfo.packageName);
			facebookAppFound = true;
			break;
		}
	}

	// Without such an app, the intent is replaced by a browser view of the web sharer, with the
	// link as the u parameter.
	if (!facebookAppFound) {
		String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + _url_to_share;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
	}
	mContext.startActivity(intent);
}

}
