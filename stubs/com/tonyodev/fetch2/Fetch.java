// Stand-in for Fetch2 (com.tonyodev.fetch2.Fetch), which no registry serves: only the members the app calls.
// Downloads each request with OkHttp on a pool of worker threads (the configured concurrent limit),
// resuming a partial file with an HTTP Range request, and reports to the listeners on the main thread, as Fetch2 does.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ConcurrentHashMap;

public interface Fetch {

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch cancelAll();

    Fetch deleteAll();

    void close();

    final class Impl implements Fetch {
        private static final OkHttpClient CLIENT = new OkHttpClient();
        private final ExecutorService executor;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
        private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
            final Task task = new Task(request, func2);
            tasks.put(task.getId(), task);
            if (func != null) handler.post(() -> func.call(request));
            dispatch(l -> l.onAdded(task));
            dispatch(l -> l.onQueued(task, false));
            task.future = executor.submit(task);
            return this;
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        @Override
        public Fetch cancelAll() {
            for (Task task : tasks.values()) {
                if (task.future != null && task.future.cancel(true)) dispatch(l -> l.onCancelled(task));
            }
            return this;
        }

        @Override
        public Fetch deleteAll() {
            for (Task task : tasks.values()) {
                if (task.future != null) task.future.cancel(true);
                new File(task.request.getFile()).delete();
                tasks.remove(task.getId());
                dispatch(l -> l.onDeleted(task));
            }
            return this;
        }

        @Override
        public void close() {
            executor.shutdownNow();
        }

        private interface Call {
            void run(FetchListener listener);
        }

        private void dispatch(Call call) {
            handler.post(() -> {
                for (FetchListener listener : listeners) call.run(listener);
            });
        }

        private final class Task implements Download, DownloadBlock, Runnable {
            final Request request;
            final Func<Error> onFailure;
            volatile long downloaded;
            volatile long total = -1;
            volatile Error error = Error.NONE;
            Future<?> future;

            Task(Request request, Func<Error> onFailure) {
                this.request = request;
                this.onFailure = onFailure;
            }

            @Override
            public void run() {
                File file = new File(request.getFile());
                // A partial file left by an earlier run is resumed from its length, as Fetch2 does.
                long have = file.length();
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
                // A header without a value (no cookie for the page) is not sent.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
                }
                if (have > 0) builder.header("Range", "bytes=" + have + "-");
                try (Response response = CLIENT.newCall(builder.build()).execute()) {
                    int code = response.code();
                    if (!response.isSuccessful()) {
                        fail(code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                        return;
                    }
                    boolean resumed = code == 206;
                    downloaded = resumed ? have : 0;
                    long length = response.body().contentLength();
                    total = length < 0 ? -1 : downloaded + length;
                    dispatch(l -> l.onStarted(this, Collections.singletonList(this), 1));
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long start = System.currentTimeMillis();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (Thread.currentThread().isInterrupted()) return;
                            out.write(buffer, 0, read);
                            downloaded += read;
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            long speed = downloaded * 1000 / elapsed;
                            long eta = total > 0 && speed > 0 ? (total - downloaded) * 1000 / speed : -1;
                            dispatch(l -> l.onProgress(this, eta, speed));
                        }
                    }
                    if (total < 0) total = downloaded;
                    dispatch(l -> l.onCompleted(this));
                } catch (Exception e) {
                    fail(Error.UNKNOWN_IO_ERROR, e);
                }
            }

            private void fail(Error reason, Throwable throwable) {
                error = reason;
                if (onFailure != null) handler.post(() -> onFailure.call(reason));
                dispatch(l -> l.onError(this, reason, throwable));
            }

            @Override
            public int getId() {
                return request.getId();
            }

            @Override
            public String getUrl() {
                return request.getUrl();
            }

            @Override
            public String getFile() {
                return request.getFile();
            }

            @Override
            public int getProgress() {
                return total > 0 ? (int) (downloaded * 100 / total) : -1;
            }

            @Override
            public long getDownloaded() {
                return downloaded;
            }

            @Override
            public long getTotal() {
                return total;
            }

            @Override
            public Error getError() {
                return error;
            }

            @Override
            public int getDownloadId() {
                return getId();
            }

            @Override
            public long getDownloadedBytes() {
                return downloaded;
            }
        }
    }
}
