// Stand-in for the device's media store (authority media), which Robolectric lacks: an insert
// makes the file in the collection's folder of the external storage directory (Pictures, Movies or
// Music, or the given relative path), and the new uri opens it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private final List<File> files = new ArrayList<File>();
    private final List<String> types = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String collection = uri.getPathSegments().get(1);
        String folder = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                : collection.equals("images") ? Environment.DIRECTORY_PICTURES
                : collection.equals("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC;
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.add(file);
        types.add(values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return types.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
