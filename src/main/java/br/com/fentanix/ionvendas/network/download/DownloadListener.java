/*
 * Callbacks through which FileDownloader reports byte progress, then failure or completion.
 */
package br.com.fentanix.ionvendas.network.download;

import java.io.File;

public interface DownloadListener {
    void onFailure(int status, Exception ex);
    void onComplete(int status, long bytesRead, File file);
    void onProgress(long bytesRead);
}
