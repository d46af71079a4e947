/*
 * Runs a Retrofit call synchronously on the calling thread and streams a successful body into a
 * file in 8 KB chunks. The running byte count goes to an optional listener after each chunk. Any
 * exception ends in onFailure; otherwise onComplete runs from the finally block after both streams
 * are closed.
 */
package br.com.fentanix.ionvendas.network.download;

import br.com.fentanix.libraries.ionutilities.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FileDownloader {
    public static void download(Call<ResponseBody> call, File destinationFile, DownloadListener listener) {
        Response<ResponseBody> response = null;
        boolean success = true;
        int downloadResultStatus = 0;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        long downloadedBytes = 0;

        try {
            // An existing file is removed first; if deletion fails the download still proceeds,
            // and the non-appending stream below truncates it.
            if (destinationFile.exists()) {
                if (!destinationFile.delete()) {
                    Logger.warn("FileDownloader", "File " + destinationFile.toString() + " couldn't be deleted");
                }
            }

            response = call.execute();

            // A non-successful response writes nothing, yet success stays true, so onComplete
            // still fires with that status code and zero bytes.
            if (response.isSuccessful()) {
                byte[] fileReader = new byte[8192];

                inputStream = response.body().byteStream();
                outputStream = new FileOutputStream(destinationFile, false);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }

                    // The counter is a long, matching the listener, so it holds sizes past about
                    // 2 GB.
                    downloadedBytes += read;
                    outputStream.write(fileReader, 0, read);

                    if (listener != null) {
                        listener.onProgress(downloadedBytes);
                    }
                }
            }
        } catch (Exception ex) {
            success = false;
            Logger.warn("FileDownloader", "Problemas durante o download do arquivo " + ex.getMessage());

            if (listener != null) {
                // The status is 0 when execute() itself threw, since response is still null at
                // that point.
                listener.onFailure(response != null ? response.code() : 0, ex);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Silenced
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Silenced
                }
            }

            if (success) {
                if (listener != null) {
                    // For example, a 200 response of 20000 bytes reports status 200 and 20000
                    // bytes, after progress calls of 8192, 16384 and 20000.
                    listener.onComplete(response != null ? response.code() : downloadResultStatus, downloadedBytes, destinationFile);
                }
            }
        }
    }
}
