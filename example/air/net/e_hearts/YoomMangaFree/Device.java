package air.net.e_hearts.YoomMangaFree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.android.externalstorage.ExternalStorageProvider;
import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Plays the device's part for the SAF extension under Robolectric: registers the storage
 * stand-ins as a device has them, and answers a system picker as the system does, with an
 * activity result.
 */
public final class Device {
    private Device() {
    }

    /** The primary volume, its documents provider and the media store. */
    public static void installStorage(Context context) {
        ProviderInfo documents = new ProviderInfo();
        documents.authority = ExternalStorageProvider.AUTHORITY;
        documents.packageName = "com.android.externalstorage";
        documents.name = ExternalStorageProvider.class.getName();
        documents.exported = true;
        documents.grantUriPermissions = true;
        documents.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        documents.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(documents);
        // DocumentsContract.isDocumentUri asks the package manager for the documents providers.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(documents.packageName, documents.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated;0",
                Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
    }

    /** Answers the activity's last picker with the picked uris, several as ClipData; returns its request. */
    public static Intent pick(Activity activity, Uri... uris) {
        Intent data = new Intent();
        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        return answer(activity, Activity.RESULT_OK, data);
    }

    /** Answers the activity's last picker as a user who backs out of it. */
    public static Intent cancel(Activity activity) {
        return answer(activity, Activity.RESULT_CANCELED, null);
    }

    private static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        return request;
    }
}
