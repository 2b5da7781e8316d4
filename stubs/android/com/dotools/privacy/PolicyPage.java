/*
 * Stand-in for the maker's privacy library: the user agreement and privacy policy are plain pages
 * with their title; the real texts are the maker's and are not reproduced. Views are built in code.
 */
package com.dotools.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class PolicyPage extends Activity {
    abstract String pageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(pageTitle());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText(pageTitle());
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        root.addView(back);
        setContentView(root);
    }
}
