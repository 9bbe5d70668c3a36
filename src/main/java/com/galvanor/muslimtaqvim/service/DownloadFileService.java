/*
 * Downloads one file per queued intent on the IntentService worker thread and replaces any file
 * already at the destination path. The intent supplies a URL path, which
 * UmumiyFunksiyalar.serverUrl resolves, the destination path, a filter id and a file id. The last
 * three go back unchanged with every status update sent through
 * UmumiyFunksiyalar.notifyFileDownloadProgress. Updates report PENDING after each chunk, then
 * COMPLETE. Otherwise the download ends with NO_INTERNET or ERROR, and after ERROR no partial file
 * is left behind.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileService extends IntentService {
    /**
     * Status codes handed to notifyFileDownloadProgress so listeners can tell progress, success
     * and failure apart.
     */
    public static final int DOWNLOAD_STATUS_STARTED = 0, DOWNLOAD_STATUS_PENDING = 1, DOWNLOAD_STATUS_COMPLETE = 2, DOWNLOAD_STATUS_NO_INTERNET = 3, DOWNLOAD_STATUS_ERROR = 4;
    Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public DownloadFileService() {
        super("Downloading files from internet");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this.getApplicationContext();
        long total = 0;
        // Stays 0 on the no-network and error reports; after connecting it holds Content-Length,
        // which is -1 when the server does not send one.
        int lenghtOfFile = 0;

        String urlPath = intent.getStringExtra("DOWNLOAD_URL");
        String fileName = intent.getStringExtra("DOWNLOADED_FILEPATH");
        String filterID = intent.getStringExtra("DOWNLOAD_FILTER_ID");
        // A missing file id is reported as 0.
        int fileID = intent.getIntExtra("DOWNLOADING_FILE_ID", 0);

        // first cehck net on
        if (!UmumiyFunksiyalar.isNetworkAvailable(mContext)) {
            UmumiyFunksiyalar.notifyFileDownloadProgress(mContext, 0, 0, DOWNLOAD_STATUS_NO_INTERNET, fileName, fileID, filterID);
        } else {
            File file = new File(fileName);
            if (file.exists()) {
                // Removing the old copy first means a failed download leaves no file at this path
                // at all.
                file.delete(); // delete old file
            }
            InputStream input = null;
            OutputStream output = null;
            try {

                URL url = new URL(UmumiyFunksiyalar.serverUrl(urlPath));
                // This connection is used only to read Content-Length; the bytes come from a
                // second stream opened by url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream to write file
                output = new FileOutputStream(fileName);

                byte data[] = new byte[1024];
                int count;
                // writing file chunkwise
                while ((count = input.read(data)) != -1) {
                    // total is a long so large files do not overflow; after three 1024-byte reads
                    // it is 3072, and that update reports 3072 of lenghtOfFile.
                    total += count;

                    Log.d(this.getClass().getName(), total + "");
                    // notify activities
                    UmumiyFunksiyalar.notifyFileDownloadProgress(mContext, total, lenghtOfFile, DOWNLOAD_STATUS_PENDING,
                            fileName, fileID, filterID);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                closeQuietly(output);
                closeQuietly(input);
                File fileToDelete = new File(fileName);
                if (fileToDelete.exists()) fileToDelete.delete(); // delete bad file
                UmumiyFunksiyalar.notifyFileDownloadProgress(mContext, 0, 0, DOWNLOAD_STATUS_ERROR, fileName, fileID, filterID);
                Log.e("Error: ", e.getMessage());
                return;
            }
            // at this moment file successfully downloaded
            // notify that.
            UmumiyFunksiyalar.notifyFileDownloadProgress(mContext, total, lenghtOfFile, DOWNLOAD_STATUS_COMPLETE,
                    fileName, fileID, filterID);
        }
    }

    /**
     * Closes a stream that may still be null on the error path, ignoring any IOException from
     * close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
