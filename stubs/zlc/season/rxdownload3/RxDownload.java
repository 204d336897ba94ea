// Stand-in for RxDownload3 (not served): downloads a URL with OkHttp into the app's download folder and reports its Status.
package zlc.season.rxdownload3;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.extension.Extension;

public final class RxDownload {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, BehaviorProcessor<Status>> STATUS = new ConcurrentHashMap<>();
    private static final Set<String> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private RxDownload() {
    }

    public static Flowable<Status> create(String url) {
        BehaviorProcessor<Status> processor = processor(url);
        if (processor.getValue() instanceof Succeed && !fileOf(url).exists()) processor.onNext(new Status());
        return processor.onBackpressureLatest();
    }

    public static Maybe<Object> start(final String url) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                if (RUNNING.add(url)) {
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            download(url);
                        }
                    });
                }
                return url;
            }
        });
    }

    public static Maybe<File> file(final String url) {
        return Maybe.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                File file = fileOf(url);
                return file.exists() ? file : null;
            }
        });
    }

    /** Runs the extension on the downloaded file at once; a failure is thrown to the caller. */
    public static Maybe<Object> extension(String url, Class<? extends Extension> type) {
        try {
            type.newInstance().action(context(), fileOf(url));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return Maybe.just((Object) url);
    }

    private static synchronized BehaviorProcessor<Status> processor(String url) {
        BehaviorProcessor<Status> processor = STATUS.get(url);
        if (processor == null) {
            processor = BehaviorProcessor.createDefault(new Status());
            STATUS.put(url, processor);
        }
        return processor;
    }

    private static void download(String url) {
        BehaviorProcessor<Status> processor = processor(url);
        File file = fileOf(url), part = new File(file.getPath() + ".part");
        long done = 0, total = -1;
        // Fetches the whole body in one plain request with no Range header, so every start begins
        // again from byte zero, whereas RxDownload3 can resume a download and split it into ranged
        // chunks.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            ResponseBody body = response.body();
            total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    processor.onNext(new Status(done, total));
                }
            }
            if (!part.renameTo(file)) throw new IOException("cannot rename " + part);
            processor.onNext(new Succeed(done, total < 0 ? done : total));
        } catch (Exception e) {
            // A failed download only drops the partial file and emits nothing, so subscribers keep
            // the last progress value, unlike RxDownload3, which reports a Failed status.
            part.delete();
        } finally {
            RUNNING.remove(url);
        }
    }

    private static File fileOf(String url) {
        Context context = context();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, TextUtils.isEmpty(name) ? "download.apk" : name);
    }

    /** The running application, as no init call hands one over. */
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
