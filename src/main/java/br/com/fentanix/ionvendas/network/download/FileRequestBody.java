/*
 * Streams a file as an OkHttp request body in 2 KB chunks and reports upload progress to a
 * listener on the Android main thread. Each chunk posts a ProgressNotifier snapshot to the main
 * looper before the chunk is written. The callback therefore runs asynchronously and can trail the
 * bytes actually sent.
 */
package br.com.fentanix.ionvendas.network.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;
    private MediaType contentType;

    public FileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        // The length comes from the file itself at the moment it is asked for.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long total = 0;

        try {
            Handler handler = new Handler(Looper.getMainLooper());
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }

                // The snapshot is taken before total grows, so each report excludes the chunk
                // being written: a 5000-byte file reports 0, 2048 and 4096 bytes.
                handler.post(new ProgressNotifier(total, fileLength));

                total += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    public interface ProgressListener {
        void onProgress(long fileLength, long bytesSent, int progress);
    }

    private class ProgressNotifier implements Runnable {
        private long bytesWritten;
        private long totalBytes;

        public ProgressNotifier(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // The percentage is computed in long arithmetic before the int cast, so 4096 of 5000
            // bytes gives 409600 / 5000 = 81.
            listener.onProgress(totalBytes, bytesWritten, (int)(100 * bytesWritten / totalBytes));
        }
    }
}
