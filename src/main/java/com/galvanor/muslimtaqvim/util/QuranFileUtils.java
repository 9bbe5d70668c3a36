/*
 * Maps a recitation, sura and ayah to a local MP3 path in the app folder and to a remote URL. An
 * existing file is reported through UmumiyFunksiyalar.notifyFileDownloadProgress, and a missing
 * one is fetched by starting DownloadFileService. Both names use the recitation's subfolder plus
 * the sura and ayah numbers, each zero-padded to three digits, so local and remote files pair one
 * to one. Static helpers count the ayahs of a sura already on disk, and getQuranInfos builds the
 * sura list from two raw resources read in step.
 */
package com.galvanor.muslimtaqvim.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Foast;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.service.DownloadFileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class QuranFileUtils {

	private static final int DOWNLOAD_STATUS_CHEKER_DELAYTIME = 5;

	public static final String EVERYAYAH_URL = "http://www.everyayah.com/data/";

	public static final String EVERYAYAH_QURAN_RESITATIONS_LIST_XML = "data/recitations.js";

	Context context;
	ProgressBar progressBar;
	private String filterID;
	private Handler downloadStatusChecker;

	public QuranFileUtils(Context context, final String filterID) {
		this.context = context;
		this.filterID = filterID;
		// Sets progressBar from the integer stored under the "progress" key of each message's
		// Bundle.
		this.downloadStatusChecker = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				int total = (Integer) b.get("progress");
				progressBar.setProgress(total);
			}
		};
	}

	/**
	 * fileId and the current filterID are passed on along both paths, either to the progress
	 * notification or to DownloadFileService.
	 */
	public void getQuranSuraAyahFile(Recitation recitation, int suraNum,
			int ayahNum, int fileId) {
		String mp3FileName = getSurahRecitaionLocalFileName(suraNum, ayahNum,
				recitation);
		String mp3FileFullName = getQuranFolder() + "/" + mp3FileName;
		String downloadUrl = getSurahRecitationRemoteFileNem(suraNum, ayahNum,
				recitation);
		File check = new File(mp3FileFullName);

		if (check.exists()) {
			// file already present: report it as finished
			UmumiyFunksiyalar.notifyFileDownloadProgress(context, 0, 0,
					2,
					check.getPath(), fileId, filterID);
		} else {
			Foast.makeText(
					context,
					context.getString(R.string.SuraOyatiYuklabOlinmoqda,
							ayahNum), 0).show();

			downloadFromServer(downloadUrl, mp3FileFullName,
					recitation.getName(), fileId, filterID);
		}
	}

	private void downloadFromServer(String url, String filePath,
			String filterDescription, int fileId, String filterID) {
		// All request data reaches DownloadFileService as intent extras: the target path, source
		// URL, file id and filter id.
		Intent i = new Intent(context, DownloadFileService.class);
		i.putExtra("DOWNLOADED_FILEPATH", filePath);
		i.putExtra("DOWNLOAD_URL", url);
		i.putExtra("DOWNLOADING_FILE_ID", fileId);
		i.putExtra("DOWNLOAD_FILTER_ID", filterID);
		context.startService(i);
	}

	public void setFilterId(String filterID) {
		this.filterID = filterID;
	}

	/**
	 * Creates the folder if it is missing. Returns null when mkdirs fails; otherwise returns the
	 * folder path.
	 */
	public static String getQuranFolder() {
		String folderPath = UmumiyFunksiyalar.getAppLocation()
				+ "/QuranSurahMP3s";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			if (!folder.mkdirs())
				return null;
		}

		return folderPath;
	}

	/**
	 * Example: sura 2, ayah 7 gives the subfolder, an underscore, then 002007.mp3, so files of
	 * every recitation share one flat folder.
	 */
	public static String getSurahRecitaionLocalFileName(int suraNum,
			int ayahNum, Recitation recitation) {
		String fileName = recitation.getSubfolder()
				+ "_"
				+ String.format("%03d", suraNum)
				+ String.format("%03d", ayahNum) + ".mp3";
		return fileName;
	}

	/**
	 * Uses the same padded pair as the local name, but under the recitation's subfolder of
	 * EVERYAYAH_URL. For example, sura 114, ayah 6 ends in subfolder/114006.mp3.
	 */
	public static String getSurahRecitationRemoteFileNem(int suraNum,
			int ayahNum, Recitation recitation) {
		String fileName = EVERYAYAH_URL
				+ recitation.getSubfolder()
				+ "/"
				+ String.format("%03d", suraNum)
				+ String.format("%03d", ayahNum) + ".mp3";
		return fileName;
	}

	/**
	 * Checks ayahs 1 through ayahCount by file existence only. An ayahCount of 0 or less returns
	 * 0.
	 */
	public static int getDownloadedAyahCount(int suraNum, int ayahCount,
			Recitation recitation) {
		int downloadedCount = 0;
		String folder = getQuranFolder() + "/";
		for (int i = 1; i <= ayahCount; i++) {
			String ayahFilePath = folder
					+ getSurahRecitaionLocalFileName(suraNum, i, recitation);
			File check = new File(ayahFilePath);
			if (check.exists()) {
				downloadedCount++;
			}
		}
		return downloadedCount;
	}

	public List<Tuzilma> getQuranInfos() {
		Resources res = context.getResources();

		// Line i of quran_sura_names is taken as the name of sura i + 1.
		InputStream inputStream = res.openRawResource(R.raw.quran_sura_names);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		List<String> surahNamesList = new ArrayList<String>();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				surahNamesList.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}

		InputStream infosstream = res.openRawResource(R.raw.quran_infos);
		reader = new BufferedReader(new InputStreamReader(infosstream));
		List<Integer> surahOriginList = new ArrayList<Integer>();
		List<Integer> surahAyahsList = new ArrayList<Integer>();
		try {
			while ((line = reader.readLine()) != null) {
				// Each quran_infos line is split on commas. Field 1 is kept as the origin and
				// field 2 as the ayah count; field 0 is not read.
				String[] parts = line.split(",");
				surahOriginList.add(Integer.parseInt(parts[1]));
				surahAyahsList.add(Integer.parseInt(parts[2]));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}

		List<Tuzilma> list = new ArrayList<Tuzilma>();
		// The loop runs over the name count, so quran_infos needs at least that many lines, or get
		// throws IndexOutOfBoundsException.
		for (int i = 0, surahCount = surahNamesList.size(); i < surahCount; i++) {
			String name = surahNamesList.get(i);
			int origin = surahOriginList.get(i);
			int ayahs = surahAyahsList.get(i);

			// The comma-separated key string names the four values that follow, in the same order.
			Tuzilma surah = new Tuzilma(
					"SURAH_ORDER,SURAH_NAME,SURAH_ORIGIN,SURAH_AYAHS", i + 1,
					name, origin, ayahs);
			list.add(surah);
		}

		return list;
	}

	/**
	 * Close errors are printed and swallowed, so the finally blocks never throw.
	 */
	private static void closeQuietly(BufferedReader reader) {
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
