package com.galvanor.muslimtaqvim.controler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.receiver.SendMessageReceiver;
import com.galvanor.muslimtaqvim.widget.ToolTip;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	/** The image at url, or null when it cannot be fetched or decoded. */
	public static Bitmap getBitmap(String url) {
		try {
			InputStream in = new URL(serverUrl(url)).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes an encoded picture (JPEG, PNG); scaled to width x height when both are given. */
	public static Bitmap decodeByteArrayToBitmap(byte[] data, int width, int height) {
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bm != null && width > 0 && height > 0)
			bm = Bitmap.createScaledBitmap(bm, width, height, true);
		return bm;
	}

	private static File getPictureTempFile() {
		return new File(MyApp.getContext().getCacheDir(), "joy_rasmi.png");
	}

	/** Keeps the picture in the one temp file that getPictureArrayFromTempFile reads; returns its path. */
	public static String savePictureArrayToTempFile(Bitmap picture) {
		File file = getPictureTempFile();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	/** The picture last saved by savePictureArrayToTempFile, or null when there is none. */
	public static Bitmap getPictureArrayFromTempFile() {
		return BitmapFactory.decodeFile(getPictureTempFile().getPath());
	}

	/**
	 * The address a server call goes to: url itself, or, when the setting app.api.url names a server
	 * (the stand-in of runs and tests), the same path and query on that server.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("app.api.url");
		if (server == null) return url;
		URI uri = URI.create(url);
		return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	/** Body of a GET request to url; what was read so far (often "") when it fails. */
	public static String getUrlContents(String url) {
		StringBuilder content = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null)
						content.append(line).append("\n");
				} finally {
					reader.close();
				}
			} finally {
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

	/** Id of the resource named name of type defType ("id", "drawable", ...); 0 if there is none. */
	public static int getResourceId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	/** A copy of sana at 00:00:00.000 of the same day. */
	public static GregorianCalendar kunniBoshiniOl(GregorianCalendar sana) {
		GregorianCalendar kun = (GregorianCalendar) sana.clone();
		kun.set(Calendar.HOUR_OF_DAY, 0);
		kun.set(Calendar.MINUTE, 0);
		kun.set(Calendar.SECOND, 0);
		kun.set(Calendar.MILLISECOND, 0);
		return kun;
	}

	/** A copy of sana at 12:00:00.000 of the same day, so adding months or days never crosses a day edge. */
	public static GregorianCalendar kunniOrtasiniOl(GregorianCalendar sana) {
		GregorianCalendar kun = kunniBoshiniOl(sana);
		kun.set(Calendar.HOUR_OF_DAY, 12);
		return kun;
	}

	/** Day of the week, 1 for Sunday up to 7 for Saturday, the order of R.array.HaftaKunlari. */
	public static int getWeekDay(GregorianCalendar sana) {
		return sana.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Shows, once per key, a lime tooltip with textIds[i] under views[i]; a key is stored as "1"
	 * in the settings after its tooltip was shown.
	 */
	public static void addFirstStartToolTipView(Context context, ToolTipRelativeLayout layout, String[] keys,
			View[] views, Integer[] textIds) {
		UserInfosDatabase sql = new UserInfosDatabase(context);
		for (int i = 0; i < keys.length; i++) {
			if (sql.SozlamalarniOl().get(keys[i]) == null) {
				layout.showToolTipForView(new ToolTip().withText(context.getString(textIds[i]))
						.withColor(context.getResources().getColor(R.color.lime)), views[i]);
				sql.SozlamalarniSaqla(new Tuzilma(keys[i], "1"), false);
			}
		}
	}

	/** Lets the user pick an app to send text with. */
	public static void shareWithFriends(Context context, String text) {
		Intent chooser = Intent.createChooser(getShareIntent(context, text),
				context.getString(R.string.BahamKoring));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Opens this app's page in the app store to rate it. */
	/** Opens the app's page on that network; the addresses are string resources. */
	public static void goToFacebookAppPage(Context context) {
		openPage(context, context.getString(R.string.facebook_page_url));
	}

	public static void goToOKAppPage(Context context) {
		openPage(context, context.getString(R.string.ok_page_url));
	}

	public static void goToTwitterAppPage(Context context) {
		openPage(context, context.getString(R.string.twitter_page_url));
	}

	private static void openPage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void goToAppPage(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks the user to rate the app; the day it was asked (days since 1970) is stored under
	 * OHIRHI_FOYDALANICHI_FIKRI_SANA, so the home page asks again only after 30 days.
	 */
	public static void openUserOpinionDialog(final Context context) {
		new UserInfosDatabase(context).SozlamalarniSaqla(new Tuzilma("OHIRHI_FOYDALANICHI_FIKRI_SANA",
				String.valueOf(System.currentTimeMillis() / MyApp.DAY)), false);
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToAppPage(context);
					}
				})
				.setNegativeButton(R.string.KeyinroqEslat, null)
				.show();
	}

	/**
	 * Reciters listed in res/raw/quran_reciters.json, named in the app's language ("uz-CR" reads
	 * the Cyrillic "zz" name); path is the subfolder of their audio files.
	 */
	public static List<Recitation> getAuthorsList(Context context) {
		List<Recitation> list = new ArrayList<Recitation>();
		String til = "uz-CR".equals(MyApp.getLanguage()) ? "zz" : "ru".equals(MyApp.getLanguage()) ? "ru" : "uz";
		try {
			InputStream in = context.getResources().openRawResource(R.raw.quran_reciters);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder json = new StringBuilder();
			try {
				String line;
				while ((line = reader.readLine()) != null)
					json.append(line).append("\n");
			} finally {
				reader.close();
			}
			JSONArray items = new JSONArray(json.toString());
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject name = item.getJSONObject("name");
				Recitation r = new Recitation();
				r.setName(name.optString(til, name.optString("uz")));
				r.setSubfolder(item.getString("path"));
				list.add(r);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
