/*
 * Composes up to five images into one 200x200 picture and returns it clipped to a circle. Each
 * source is centre-cropped to a square and placed on a grey grid according to count. The grid is
 * then painted through a BitmapShader into an oval to give the round result.
 */
package com.jaltavik.jaltavik.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.List;

/**
 * 群头像: 把最多 5 个成员头像拼进一张圆形图片
 */
public class RoundPhoto {

    private static final int SIZE = 200;

    /**
     * @param bitmaps 成员头像 (null 的位置留空)
     * @param count   拼进去的头像个数, 1~5
     */
    public Bitmap getBitMap(List<Bitmap> bitmaps, int count) {
        Bitmap grid = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grid);
        canvas.drawColor(Color.rgb(0xDD, 0xDD, 0xDD));
        // 1 fills the square; 2 sit side by side; 3..5 put the first ones on the top row.
        int topCount = count <= 2 ? count : count / 2;
        int rows = count <= 2 ? 1 : 2;
        int cell = count == 1 ? SIZE : SIZE / 2;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Stops at count or at the list size, whichever is smaller; a null entry leaves its slot
        // grey.
        for (int i = 0; i < count && i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            if (b == null) {
                continue;
            }
            boolean top = i < topCount;
            int inRow = top ? topCount : count - topCount;
            int col = top ? i : i - topCount;
            // Worked: count 5 puts 2 on top and 3 below; the bottom row gets w = min(100, 66) =
            // 66, left = 1 + col * 66 and top = 100 + 17 = 117.
            int w = Math.min(cell, SIZE / inRow);
            int left = (SIZE - w * inRow) / 2 + col * w;
            int tp = (rows == 1 ? (SIZE - cell) / 2 : (top ? 0 : SIZE / 2)) + (cell - w) / 2;
            // Centre crop: takes the largest centred square of the source so it is not stretched.
            int side = Math.min(b.getWidth(), b.getHeight());
            Rect src = new Rect((b.getWidth() - side) / 2, (b.getHeight() - side) / 2,
                    (b.getWidth() + side) / 2, (b.getHeight() + side) / 2);
            canvas.drawBitmap(b, src, new Rect(left, tp, left + w, tp + w), paint);
        }
        Bitmap round = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setShader(new BitmapShader(grid, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Drawing an oval with the grid as its shader keeps only the pixels inside the circle; the
        // corners stay transparent.
        new Canvas(round).drawOval(new RectF(0, 0, SIZE, SIZE), shaderPaint);
        return round;
    }
}
