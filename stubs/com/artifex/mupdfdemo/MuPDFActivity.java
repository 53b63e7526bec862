/*
 * Stand-in for MuPDF's viewer activity (a PDF renderer, not rebuilt): shows which file it was asked
 * to open, the name and size of the file in the intent's data Uri, in a TextView.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        Uri uri = getIntent().getData();
        if (uri == null || uri.getPath() == null) {
            textView.setText("No file");
        } else {
            File file = new File(uri.getPath());
            textView.setText(file.getName() + "\n" + (file.isFile() ? file.length() + " bytes" : "not found"));
        }
        setContentView(textView);
    }
}
