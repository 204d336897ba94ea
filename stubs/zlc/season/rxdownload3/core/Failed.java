// Stand-in for RxDownload3 (not served): the download stopped with an error.
package zlc.season.rxdownload3.core;

public class Failed extends Status {
    private final Throwable throwable;

    public Failed(long downloadSize, long totalSize, Throwable throwable) {
        super(downloadSize, totalSize);
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
