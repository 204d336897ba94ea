// Stand-in for RxDownload3 (not served): the download finished and the file is in place.
package zlc.season.rxdownload3.core;

public class Succeed extends Status {
    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
