package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.receiver.SendMessageReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers shared by the screens, services and receivers of the older package.
 */
public class UmumiyFunksiyalar {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Once the network is back, messages still waiting in the outbox are sent. */
	public static void checkNetworkState(Context context) {
		if (isNetworkAvailable(context) && MyApp.isMessageOutboxIsDirty())
			SendMessageReceiver.setSender(context);
	}

	/**
	 * Broadcasts (locally, with filterID as the action) how far a download is: status is one of
	 * DownloadFileService.DOWNLOAD_STATUS_*.
	 */
	public static void notifyFileDownloadProgress(Context context, long downloadedSize, long totalSize,
			int status, String filePath, int fileId, String filterID) {
		Intent intent = new Intent(filterID);
		intent.putExtra("DOWNLOADED", status);
		intent.putExtra("DOWNLOADED_SIZE", downloadedSize);
		intent.putExtra("DOWNLOADINGFILE_TOTALSIZE", totalSize);
		intent.putExtra("DOWNLOADED_FILEPATH", filePath);
		intent.putExtra("DOWNLOADING_FILE_ID", fileId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/** Julian day of a Gregorian date; month is 1-12. */
	public static double julianDate(int year, int month, int day) {
		double y = year, m = month;
		if (m < 3) {
			y -= 1;
			m += 12;
		}
		double a = Math.floor(y / 100);
		double b = 2 - a + Math.floor(a / 4);
		if (y < 1583) b = 0;
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524;
	}

	/** Body of a GET request to url; what was read so far (often "") when it fails. */
	public static String getUrlContents(String url) {
		StringBuilder content = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null)
					content.append(line).append("\n");
			} finally {
				reader.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	/** Settings are stored as text: "true" or "1" is on. */
	public static boolean getBooleanFromString(String value) {
		return Boolean.parseBoolean(value) || "1".equals(value);
	}

	/** Folder where the app keeps downloaded files. */
	public static String getAppLocation() {
		return MyApp.getContext().getExternalFilesDir(null).getPath();
	}

	public static Intent getShareIntent(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/** Uri of a sound under res/raw, named without its extension. */
	public static Uri getAssetFileUri(Context context, String name) {
		return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
	}
}
