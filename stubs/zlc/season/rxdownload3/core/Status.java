// Stand-in for RxDownload3 (not served): download progress of one URL.
package zlc.season.rxdownload3.core;

public class Status {
    private final long downloadSize, totalSize;

    public Status() {
        this(0, 0);
    }

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
