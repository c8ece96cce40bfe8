/*
 * Static helpers over one stored activity for opening links, checking connectivity, vibrating,
 * reading device and package info, and checking the app signature. init must be called with the
 * main activity before any helper, since each of them reads the stored activity.
 */
package com.lorsarix.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    //Перед использованием любой функции нужно вызвать init на главной активити.
    public static void init(Activity activity){
        Utils.activity= activity;
    }

    static Activity getActivity(){
        return activity;
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    public static void openStorePage() {
        // The market scheme hands the link to a store app; if no app handles it, startActivity
        // throws ActivityNotFoundException.
        openUrl("market://details?id=" + getActivity().getPackageName());
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static void vibrate(float seconds) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Seconds become milliseconds with rounding, so 0.25 gives 250 ms.
        v.vibrate(Math.round(1000 * seconds));
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        // Fallback returned when the package lookup fails.
        String versionName = "0.0";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Passes when the SHA-1 of any signing certificate equals one of the given tags, with tag case
     * ignored; otherwise it finishes the activity. With no tags nothing is checked.
     */
    public static void Validate(String... sha1tags) {
        try {
            if ((sha1tags.length > 0)) {
                try {
                    Signature[] sigs = getActivity()
                            .getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES).signatures;

                    for (Signature sig : sigs) {
                        String currentSignature = getSHA1(sig.toByteArray());
                        for (String tag : sha1tags) {
                            if (tag.toLowerCase().equals(currentSignature)) {
                                return;
                            }
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException ignored) {}
                // Reached when no signature matched or the package lookup failed; the outer catch
                // turns this into finishing the activity.
                throw new SecurityException();
            }
        } catch (SecurityException ignored) {
            getActivity().finish();
        }
    }

    public static String getSHA1(byte[] input) {
        try {
            // "SHA" selects SHA-1, giving 20 bytes written as 40 lowercase hex characters, which
            // is why tags are lowercased before comparison.
            MessageDigest mDigest = MessageDigest.getInstance("SHA");
            mDigest.update(input);

            Formatter formatter = new Formatter();
            for (byte b : mDigest.digest()) {
                formatter.format("%02x", b);
            }
            String sha1 = formatter.toString();
            formatter.close();
            return sha1;
        } catch (NoSuchAlgorithmException ignored) {
            return "";
        }
    }
}
