/*
 * Reads a whole asset file into a UTF-8 string. On IOException it prints the stack trace and
 * returns a fixed Chinese message instead of throwing, so callers get a string either way.
 */
package com.cytedex.answer.wiki.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String readAssetsFile(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // Decodes the raw bytes as UTF-8.
            String json = new String(buffer, "utf-8");
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
    }

}
