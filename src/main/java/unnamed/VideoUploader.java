/*
 * Runs uploads one after another on a single background thread. Both entry points call the private
 * post method, which builds the multipart form, registers the call and maps any problem to an
 * UploadError. FilePartBody streams one byte range of the file and reports progress. Every result
 * goes through the other post method, which checks the shared generation counter that cancel
 * raises, so a cancelled upload's handlers stay silent. setPostUrl has to run before an upload is
 * queued, because each upload reads the URL when it is queued.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a video file to the post URL that the publish answer gives: one multipart POST (token, file),
 * or for large files one POST per 4 MB part (token, key, chunk, chunks, file). A reply counts as done when
 * it is HTTP 2xx with a JSON body whose "code" is 0. Results and progress reach the handlers on the main
 * thread.
 */
public final class VideoUploader {
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes per part.
     */
    static final int SLICE_SIZE = 1024 * 1024 * 4;
    private static final MediaType VIDEO = MediaType.parse("video/mp4");

    /**
     * Read when an upload is queued, so a later change does not affect uploads already waiting.
     */
    private static String postUrl;
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * One thread, so queued uploads and their parts run in order and never overlap.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, because the upload thread adds and removes calls while cancel may loop
     * over them from another thread.
     */
    private static final List<Call> calls = new CopyOnWriteArrayList<>();
    /**
     * Each upload keeps the value it saw when it was queued. A different value later means cancel
     * ran after that upload started.
     */
    private static volatile int generation;

    private VideoUploader() {
    }

    public static void setPostUrl(String url) {
        postUrl = url;
    }

    public static void upload(Context context, final String token, final File file,
                              final Map<String, String> params, final JsonResponseHandler handler) {
        final String url = postUrl;
        final int started = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final UploadRequest request = new UploadRequest(url, token, file);
                try {
                    // The whole file is sent as a single range, from 0 to its length.
                    final JSONObject json = post(request, params, null, 0, file.length(), started,
                            new Progress() {
                                @Override
                                public void onProgress(final long sent) {
                                    post(started, new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.onProgress(request, sent, request.total);
                                        }
                                    });
                                }
                            });
                    post(started, new Runnable() {
                        @Override
                        public void run() {
                            // Any accepted reply is reported with status 200, whatever its actual
                            // 2xx code was.
                            handler.onSuccess(200, json);
                        }
                    });
                } catch (final UploadError error) {
                    post(started, new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    public static void uploadSliced(final String key, Context context, final String token, final File file,
                                    final Map<String, String> params, final TextResponseHandler handler) {
        final String url = postUrl;
        final int started = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final UploadRequest request = new UploadRequest(url, token, file);
                final long total = request.total;
                // Ceiling division: a 10,485,760-byte file gives 3 parts of 4, 4 and 2 MB. An
                // empty file still gives 1 part, of length 0.
                int chunks = (int) Math.max(1, (total + SLICE_SIZE - 1) / SLICE_SIZE);
                JSONObject last = null;
                HashSet<String> failed = new HashSet<>();
                for (int i = 0; i < chunks; i++) {
                    final long offset = (long) i * SLICE_SIZE;
                    long length = Math.min(SLICE_SIZE, total - offset);
                    // Name/value pairs in one flat array, which the private post method reads two
                    // entries at a time.
                    String[] part = new String[]{"key", key, "chunk", String.valueOf(i), "chunks", String.valueOf(chunks)};
                    try {
                        last = post(request, params, part, offset, length, started, new Progress() {
                            @Override
                            public void onProgress(final long sent) {
                                post(started, new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.onProgress(offset + sent, total);
                                    }
                                });
                            }
                        });
                    } catch (UploadError error) {
                        // The loop stops at the first failed part, so the set holds at most one
                        // message.
                        failed.add("chunk " + i + ": " + error.code + " " + error.getMessage());
                        break;
                    }
                }
                // The reply of the last part that went through, which is handed to onSuccess when
                // no part failed.
                final JSONObject result = last;
                final HashSet<String> failures = failed;
                post(started, new Runnable() {
                    @Override
                    public void run() {
                        if (failures.isEmpty()) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(failures);
                        }
                    }
                });
            }
        });
    }

    /** Stops the uploads in flight; their handlers are not called any more. */
    public static void cancel(Context context) {
        // The counter is raised first. Results already queued for the main thread are then
        // dropped, and a request that registers after this point cancels itself.
        generation++;
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    private interface Progress {
        void onProgress(long sent);
    }

    private static void post(int started, final Runnable runnable) {
        // The check runs twice: here, and again on the main thread, because cancel can run between
        // the two.
        if (started == generation) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (started == generation) {
                        runnable.run();
                    }
                }
            });
        }
    }

    private static JSONObject post(UploadRequest request, Map<String, String> params, String[] part, long offset,
                                   long length, int started, Progress progress) throws UploadError {
        // A missing URL or file fails with code -1 before anything is sent.
        if (request.url == null || !request.file.isFile()) {
            throw new UploadError(-1, request.url == null ? "no post url" : "no file " + request.file);
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", request.token == null ? "" : request.token);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (part != null) {
            for (int i = 0; i < part.length; i += 2) {
                body.addFormDataPart(part[i], part[i + 1] == null ? "" : part[i + 1]);
            }
        }
        body.addFormDataPart("file", request.file.getName(),
                new FilePartBody(request.file, offset, length, progress));
        Call call = client.newCall(new okhttp3.Request.Builder().url(request.url).post(body.build()).build());
        // The call is registered before the generation check, so a concurrent cancel either finds
        // it in the list or is caught by the check.
        calls.add(call);
        if (started != generation) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            // The whole body is read as text, so a non-2xx reply carries the server's text as its
            // message.
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new UploadError(response.code(), text);
            }
            JSONObject json = new JSONObject(text);
            // A missing "code" counts as 0, which means success.
            if (json.optInt("code", 0) != 0) {
                throw new UploadError(json.optInt("code"), json.optString("msg"));
            }
            request.sent = offset + length;
            return json;
        } catch (IOException e) {
            // A call that was cancelled reports "cancelled", although its handlers are skipped
            // anyway because the generation has changed.
            throw new UploadError(-1, started == generation ? e.getMessage() : "cancelled");
        } catch (JSONException e) {
            // A 2xx reply whose body is not JSON fails with code -1.
            throw new UploadError(-1, "bad reply: " + e.getMessage());
        } finally {
            // Runs on every path, so finished calls never stay in the list.
            calls.remove(call);
        }
    }

    /** Streams one range of the file, reporting the bytes written. */
    private static final class FilePartBody extends RequestBody {
        private final File file;
        private final long offset;
        private final long length;
        private final Progress progress;

        FilePartBody(File file, long offset, long length, Progress progress) {
            this.file = file;
            this.offset = offset;
            this.length = length;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return VIDEO;
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] buffer = new byte[64 * 1024];
            long written = 0;
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // Reading starts at the range's offset, so each part sends only its own bytes.
                in.seek(offset);
                while (written < length) {
                    // A read never asks for more than what is left of the range, so it never runs
                    // into the next part.
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - written));
                    // If the file is shorter than expected, writing stops early and the body ends
                    // up shorter than contentLength.
                    if (read < 0) {
                        break;
                    }
                    sink.write(buffer, 0, read);
                    written += read;
                    // The count covers this range only. uploadSliced adds the part's offset to get
                    // the position in the whole file.
                    progress.onProgress(written);
                }
            }
        }
    }
}
