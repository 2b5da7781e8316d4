/*
 * Stand-in for the maker's privacy library: the app-rating prompt. A dialog built in code with
 * close, thumbs-up and complain buttons and a "don't ask again" box, each reported to its
 * listener; the buttons also close it. No store is opened.
 */
package com.dotools.privacy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppMarketDialog {
    private final Dialog mDialog;

    public AppMarketDialog(Context context, final OnClickListener listener) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView message = new TextView(context);
        message.setText("喜欢这个应用吗？给个评价吧");
        root.addView(message);
        addButton(root, "好评", listener::onThumbUpClick);
        addButton(root, "吐槽", listener::onComplainClick);
        CheckBox noMore = new CheckBox(context);
        noMore.setText("不再提示");
        noMore.setOnCheckedChangeListener((v, isChecked) -> listener.onCheckedClick(isChecked));
        root.addView(noMore);
        addButton(root, "关闭", listener::onCloseClick);
        mDialog.setContentView(root);
    }

    private void addButton(LinearLayout root, String text, Runnable onClick) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            mDialog.dismiss();
            onClick.run();
        });
        root.addView(button);
    }

    public void show() {
        mDialog.show();
    }

    public interface OnClickListener {
        void onCloseClick();

        void onThumbUpClick();

        void onComplainClick();

        void onCheckedClick(boolean isChecked);
    }
}
