/*
 * Reads an asset into a string and copies a stream into a file, both through one buffered copy
 * loop, turning IOException into RuntimeException.
 */
package com.prilevio.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取assets中的文本（UTF-8）
     */
    public static String readJson(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 把流写入dir/name，目录不存在时创建
     */
    public static void writeFile(String dir, String name, InputStream in) {
        File folder = new File(dir);
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        // An existing file of that name is overwritten; only the output stream is closed here, so
        // the caller still owns in.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            copy(in, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1)
            out.write(buffer, 0, len);
    }
}
