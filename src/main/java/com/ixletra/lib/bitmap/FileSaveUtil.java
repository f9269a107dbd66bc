package com.ixletra.lib.bitmap;

import com.priberio.lib.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saves decoder input as gray images (binary PGM) for debugging. A failure is logged, never
 * thrown, so decoding goes on.
 */
public class FileSaveUtil {

    private static final String TAG = FileSaveUtil.class.getSimpleName();

    /**
     * @param gray     width*height gray bytes, row by row
     * @param filePath the file to write, without its ".pgm" extension
     */
    public static void saveDecodeImage(byte[] gray, int width, int height, String filePath) {
        File file = new File(filePath);
        saveDecodeImage(gray, width, height, file.getParent(), file.getName());
    }

    /**
     * @param dirPath  folder, made if missing
     * @param fileName name without its ".pgm" extension
     */
    public static void saveDecodeImage(byte[] gray, int width, int height, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtil.w(TAG, "cannot make " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".pgm"))) {
            out.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            out.write(gray, 0, width * height);
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "saveDecodeImage failed: " + e);
        }
    }
}
