// Stand-in for the automatic-share module's settings screen (not in this checkout): a plain screen.
package com.xyun.automaticshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AutoMaticShareSettingActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AutoMaticShareSettingActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("自动分享设置");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("自动分享设置");
        setContentView(text);
    }
}
