package org.jalvevo.j8sdk;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileNotFoundException;

/**
 * The host device's gallery import by file path (the one-key dialog saves its screenshot there):
 * Robolectric's SDK 35 ImageDecoder reads no file, so the file is read with BitmapFactory.
 * Registered for every run in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class DeviceMediaStore {

    @Implementation
    protected static String insertImage(ContentResolver cr, String path, String name, String text)
            throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new FileNotFoundException(path);
        return MediaStore.Images.Media.insertImage(cr, bitmap, name, text);
    }
}
