/*
 * One shared instance draws a view's whole window into an ARGB bitmap and writes bitmaps as PNG
 * files into the pictures folder of external storage, returning the file it wrote.
 */
package in.crypto.tracker.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of a screen and saves it as a PNG in the pictures folder.
 */
public class ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    /**
     * Draws the whole window that holds the view, not just the view itself.
     */
    public Bitmap takeScreenShotOfRootView(View view) {
        View root = view.getRootView();
        // Uses the root's current size, so it must run after layout; createBitmap throws when the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as NAME.png, replacing an earlier one of that name.
     */
    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // An existing folder is used as is; when one cannot be created the caller gets an
        // IOException, as with any write error below.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, name + ".png");
        // The stream is closed even when compress throws; opening it fails if NAME.png already
        // exists as a directory. Quality 100 has no effect on PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
