// Stand-in for RxDownload3 (not served): an action run on a downloaded file.
package zlc.season.rxdownload3.extension;

import android.content.Context;

import java.io.File;

public interface Extension {
    void action(Context context, File file);
}
