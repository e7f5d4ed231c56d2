/*
 * Base fragment that gives its subclasses ready-made AlertDialogs: scrollable selectable text with
 * a copy button, a column of sign-in buttons, a plain message, and a text input. Text for the text
 * and message dialogs first goes through formatJson, which pretty-prints anything fastjson can
 * parse and returns anything else unchanged. Every dialog is built from getContext(), so these
 * methods should only be called while the fragment is attached. Choices and input reach the caller
 * through a Consumer2 listener, which may be null.
 */
package com.norvomex.base.test.view.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.norvomex.base.util.AppUtils;
import com.norvomex.base.util.rx.Consumer2;

import java.util.TimeZone;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

class TextDialogFragment extends Fragment {

    public TextDialogFragment() {}

    /**
     * Parses with the global parser config and default features. It resolves the reference tasks
     * queued during the parse and then serializes with PrettyFormat. Null input, or a parse that
     * yields null, returns the input unchanged, and any exception during parsing or formatting
     * also returns it unchanged.
     */
    private String formatJson(String json) {
        try {
            TimeZone timeZone = JSON.defaultTimeZone;
            Object jsonObject = null;
            if (json != null) {
                DefaultJSONParser parser = new DefaultJSONParser(json, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
                jsonObject = parser.parse(null);
                parser.handleResovleTask(jsonObject);
                parser.close();
            }
            return jsonObject == null ? json : JSON.toJSONString(jsonObject, SerializerFeature.PrettyFormat);
        }
        catch (Exception e) {
            // 如果解析失败，返回原始字符串
            return json;
        }
    }

    public void showTextDialog(String title, String text) {
        // Null or empty text opens no dialog at all, and callers rely on this to make taps on
        // empty rows do nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String formatted = formatJson(text);

        TextView textView = new TextView(getContext());
        textView.setText(formatted);
        // setPadding takes pixels, so the inset is 40px on every side whatever the screen density.
        textView.setPadding(40, 40, 40, 40);
        textView.setTextIsSelectable(true);  // 使文本可选，支持复制

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(textView);

        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(scrollView)
            .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This copies the original text rather than the pretty-printed version shown
                    // in the dialog.
                    AppUtils.copyToClipboard(text);
                }
            }).setNegativeButton("关闭", null).create();
        dialog.show();
    }

    public void showLoginDialog(String title, boolean bAnonymous, Consumer2<String> listener) {
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(body).setNegativeButton("关闭", null).create();
        // The dialog is created before this listener so that the listener can capture it and
        // dismiss it after a choice.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button's tag equals its label, so the listener receives the same string,
                // for example "Google".
                String type = (String)view.getTag();
                if (listener != null) {
                    listener.accept(type);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        Button btn = new Button(getContext());
        btn.setText("Google");
        btn.setTag("Google");
        btn.setOnClickListener(buttonListener);
        body.addView(btn);

        btn = new Button(getContext());
        btn.setText("PlayGames");
        btn.setTag("PlayGames");
        btn.setOnClickListener(buttonListener);
        body.addView(btn);

        btn = new Button(getContext());
        btn.setText("Facebook");
        btn.setTag("Facebook");
        btn.setOnClickListener(buttonListener);
        body.addView(btn);

        btn = new Button(getContext());
        btn.setText("Email");
        btn.setTag("Email");
        btn.setOnClickListener(buttonListener);
        body.addView(btn);

        // The anonymous option is added last and only when bAnonymous is true, which gives four or
        // five buttons.
        if (bAnonymous) {
            btn = new Button(getContext());
            btn.setText("匿名");
            btn.setTag("匿名");
            btn.setOnClickListener(buttonListener);
            body.addView(btn);
        }
        dialog.show();
    }

    public void showMessageDialog(String title, String text) {
        // Unlike showTextDialog, this still shows a dialog for empty or null text; null is passed
        // through formatJson unchanged.
        text = formatJson(text);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text).setPositiveButton("确定", null).create();
        dialog.show();
    }

    private static void onInputConfirmed(EditText input, Consumer2<String> listener, DialogInterface dialog, int which) {
        // The text is read when confirm is pressed, so the listener gets whatever is in the field
        // at that moment, which may be an empty string.
        String value = input.getText().toString();
        if (listener != null) {
            listener.accept(value);
        }
        dialog.dismiss();
    }

    public void showInputDialog(String title, String hint, Consumer2<String> listener) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(title).setView(input).setPositiveButton("确定", (inputDialog, which) -> onInputConfirmed(input, listener, inputDialog, which))
            .setNegativeButton("关闭", null).create();
        dialog.show();
    }
}
