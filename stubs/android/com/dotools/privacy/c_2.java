/*
 * Stand-in for the maker's privacy library: the app-rating prompt. A dialog built in code with
 * close, thumbs-up and complain buttons and a "don't ask again" box, each reported to e_2; the
 * buttons also close it. No store is opened.
 */
package com.dotools.privacy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class c_2 {
    private final Dialog mDialog;

    public c_2(Context context, final e_2 listener) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView message = new TextView(context);
        message.setText("喜欢这个应用吗？给个评价吧");
        root.addView(message);
        Button thumbUp = new Button(context);
        thumbUp.setText("好评");
        thumbUp.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onThumbUpClick();
        });
        root.addView(thumbUp);
        Button complain = new Button(context);
        complain.setText("吐槽");
        complain.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onComplainClick();
        });
        root.addView(complain);
        CheckBox noMore = new CheckBox(context);
        noMore.setText("不再提示");
        noMore.setOnCheckedChangeListener((v, isChecked) -> listener.onCheckedClick(isChecked));
        root.addView(noMore);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onCloseClick();
        });
        root.addView(close);
        mDialog.setContentView(root);
    }

    public void b() {
        mDialog.show();
    }

    public interface e_2 {
        void onCloseClick();

        void onThumbUpClick();

        void onComplainClick();

        void onCheckedClick(boolean isChecked);
    }
}
