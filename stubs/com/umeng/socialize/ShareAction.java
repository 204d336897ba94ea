// Stand-in for Umeng share (not served): collects a share; share() hands title, text, link and image URL with
// ACTION_SEND to the platform's app and reports the result, or reports the error and throws when no app takes it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        // Only the title, text and link go out here; the media description is dropped, though
        // Umeng shares it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
                .putExtra(Intent.EXTRA_SUBJECT, media.getTitle()).putExtra(Intent.EXTRA_TEXT, text + "\n" + media.getUrl());
        if (media.getThumbUrl() != null) send.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getThumbUrl()));
        // With no app to take it, this stub calls onError and then throws, while Umeng only
        // reports via onError; onCancel never fires here.
        if (activity.getPackageManager().resolveActivity(send, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ActivityNotFoundException e = new ActivityNotFoundException("no app takes the share: " + platform.packageName);
            callback.onError(platform, e);
            throw e;
        }
        activity.startActivity(send);
        callback.onResult(platform);
    }
}
