/*
 * Prepares an image for upload in steps that fit together in order. compressFromUri decodes a
 * downsampled bitmap from a URI, and rotatePhoto turns it upright using the EXIF data of a file
 * path that getFilePath can resolve. compressFile then writes the result as JPEG. CompressOptions
 * carries the URI, limits, quality and destination shared by the first and last steps. Read and
 * write errors are printed and end in null, except in rotatePhoto, which keeps the bitmap
 * unrotated.
 */
package com.jaltavik.jaltavik.utils.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的图片处理：按尺寸缩小读入、按拍摄方向转正、压成 JPEG 文件
 */
public class PhotoUtils {

    /**
     * uri has no default and must be set before compressFromUri is called.
     */
    public static class CompressOptions {
        public static final int DEFAULT_WIDTH = 720;
        public static final int DEFAULT_HEIGHT = 1280;

        public Uri uri;
        public int maxWidth = DEFAULT_WIDTH;
        public int maxHeight = DEFAULT_HEIGHT;
        /** JPEG 质量 0-100 */
        public int quality = 80;
        /** 压缩文件的位置，上传时读的就是它 */
        public File outFile = new File(Environment.getExternalStorageDirectory(), "compressedImg.jpg");
    }

    /**
     * 读入 uri 指向的图片，缩小到不超过 maxWidth x maxHeight 的 2 的幂分之一
     */
    public static Bitmap compressFromUri(Context context, CompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels, so its return value
        // is not used.
        bounds.inJustDecodeBounds = true;
        decode(context, options.uri, bounds);
        int sample = 1;
        // Doubles the sample while halving once more would still meet either limit. A 3000x4000
        // photo against 720x1280 goes to sample 2 (1500x2000), then 4 (750 is still at least 720),
        // and stops at 8 (375x500), giving a decode of about 750x1000.
        while (bounds.outWidth / (sample * 2) >= options.maxWidth || bounds.outHeight / (sample * 2) >= options.maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sample;
        return decode(context, options.uri, decodeOptions);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // A fresh stream is opened for each call because the bounds pass consumes the first one.
        // FileNotFoundException from openInputStream is an IOException, so it also ends in null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * uri 对应的本地文件路径
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file URI carries the path itself; any other URI is queried for the MediaStore DATA
        // column, and an empty or null cursor gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * 按照片 EXIF 里的方向把图转正
     */
    public static Bitmap rotatePhoto(String filePath, Bitmap bitmap) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The original object comes back when no rotation applies, including after a failed EXIF
        // read.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图压成 JPEG 写到 options.outFile
     */
    public static File compressFile(CompressOptions options, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(options.outFile)) {
            // A false result from compress also gives null, and the try still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return options.outFile;
    }
}
