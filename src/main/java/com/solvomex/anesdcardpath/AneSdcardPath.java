/*
 * Finds the root path of a removable storage volume, typically an SD card. It returns the first
 * such root it finds, or an empty string when there is none. On Lollipop and later it takes each
 * removable external files directory and strips the app-specific suffix from it. On older systems
 * it calls StorageManager's hidden volume list by reflection and keeps removable volumes whose
 * path appears in /proc/mounts. The package name and suffix are cached in static fields the first
 * time GetSdCardPath runs, and the Lollipop helper reads that suffix.
 */
package com.solvomex.anesdcardpath;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部ストレージ ( SDカード ) のパスを取得する
 */
public final class AneSdcardPath {
    private static final String 	TAG = "ANE";

    /**
     * Filled from the first context passed in and reused afterwards.
     */
    private static String PackageName="";
    /**
     * App-specific suffix removed from each files directory to leave the storage root.
     */
    private static String MyDir="";

    public static String GetPackageName( Context _context ){
        //static 変数に保持
        if(PackageName == ""){
            PackageName=_context.getPackageName();
        }
        return PackageName;
    }


    public static String GetSdCardPath(Context p_context) {
        if(MyDir == ""){
            // For package com.example.app this becomes "/Android/data/com.example.app/files".
            MyDir = "/Android/data/" + GetPackageName(p_context) + "/files";
        }

        List<String> results;
        // Lollipop and later use getExternalFilesDirs; older ones use the reflective volume
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	//Build.VERSION_CODES.LOLLIPOP:21
            results = getSdCardPathListForLollipop(p_context);
        } else {
            results = getSdCardPathListForPrev(p_context);
        }
        Log.d(TAG,"リスト長: " + results.size() );
        // An empty list is padded with "", so callers get an empty string rather than an index
        // exception.
        if ( results.size() == 0 ) {
            results.add( "" );
        }

        return results.get( 0 );
    }

    /*
        API21 (Lollipop) 以降対応
            Context#getExternalFilesDirs() を使い File[] から SDカードパスを取得する
     */
    @TargetApi(21)
    private static List<String> getSdCardPathListForLollipop(Context p_context) {
        List<String>    sdCardFilesDirPathList  = new ArrayList<String>();
        String          sdCardFilesDirPath      = null;
        // Entries may be null for volumes that are not currently available, which the loop skips.
        File[]          dirArr                  = p_context.getExternalFilesDirs(null);

        // 取得した getExternalFilesDirs リスト( Array )をチェックして、取り外し可能な外部ストレージ ( 通常は SDカード ) が存在すれば、そのパスを取得する
        for ( File dir : dirArr ) {
            if ( dir != null ) {
                sdCardFilesDirPath = dir.getAbsolutePath();
                // 取り外し可能な外部ストレージ ( 通常は SDカード ) の場合は true
                if ( Environment.isExternalStorageRemovable( dir ) ) {
                    if (!sdCardFilesDirPathList.contains(sdCardFilesDirPath)) {
                        // Example: "/storage/sdcard1/Android/data/com.example.app/files" becomes
                        // "/storage/sdcard1".
                        sdCardFilesDirPath = sdCardFilesDirPath.replace(MyDir,"");
                        sdCardFilesDirPathList.add( sdCardFilesDirPath );	// アプリ固有のフォルダを除いたストレージのルート
                        Log.d(TAG,"SDカード: " + sdCardFilesDirPath );
                    }
                } else {
                    // Non-removable directories, such as primary internal storage, are logged and
                    // not returned.
                    Log.d(TAG,"内部ストレージ: " + sdCardFilesDirPath );
                }
            }
        }
        return sdCardFilesDirPathList;
    }

    /*
        API19 (KitKat) / API20 以前対応
            StorageManager#getVolumeList() をリフレクション経由で呼び出し、それにより得られる Volume(android.os.storage.StorageVolume) から SDカードパスを取得する
     */
    private static List<String> getSdCardPathListForPrev(Context p_context){
        List<String>    sdCardFilesDirPathList  = new ArrayList<String>();
        String          sdCardFilesDirPath      = null;
        StorageManager  sm                      = (StorageManager)p_context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumeList, getPathFile and isRemovable are looked up by name at runtime. A
            // reflection failure prints the trace and keeps the volumes already collected.
            Method getVolumeListMethod = sm.getClass().getDeclaredMethod( "getVolumeList" );
            Object[] volumeList = (Object[])getVolumeListMethod.invoke( sm );
            for ( Object volume : volumeList ) {
                Method  getPathFileMethod   = volume.getClass().getDeclaredMethod( "getPathFile" );
                File    file                = (File)getPathFileMethod.invoke( volume );
                String  storageBasePath     = file.getAbsolutePath();
                Method  isRemovableMethod   = volume.getClass().getDeclaredMethod( "isRemovable" );
                boolean isRemovable         = (Boolean)isRemovableMethod.invoke( volume );
                if ( isRemovable ) {
                    // A removable volume is kept only if its path appears in the mount table, so
                    // unmounted card slots are skipped.
                    if ( isMountedBasePath( storageBasePath ) ) {
                        if (!sdCardFilesDirPathList.contains(storageBasePath)) {
                            sdCardFilesDirPath = storageBasePath;
                            sdCardFilesDirPathList.add( sdCardFilesDirPath );
                            Log.d(TAG,"SDカード: " + sdCardFilesDirPath );
                        }
                    }
                } else {
                    Log.d(TAG,"内部ストレージ: " + storageBasePath );
                }
            }
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        }

        // Runs only on API 19 and 20, where getExternalFilesDirs exists but the Lollipop branch is
        // not taken; the result is discarded.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            // 戻り値は使用しない
            p_context.getExternalFilesDirs( null );
        }

        return sdCardFilesDirPathList;
    }

    private static boolean isMountedBasePath( String storageBasePath ) {
        // The kernel's mount table lists one mounted filesystem per line.
        final File  mountsFile  = new File( "/proc/mounts" );
        boolean     isMounted   = false;

        if ( mountsFile.exists() ) {
            BufferedReader      br      = null;
            try {
                br = new BufferedReader( new FileReader( mountsFile ) );
                String  line;
                while ( ( line = br.readLine() ) != null ) {
                    // Matches by substring, so any line containing the path counts, including one
                    // where it is part of a longer path.
                    if ( line.contains( storageBasePath ) ) {
                        isMounted = true;
                        break;
                    }
                }
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
            } catch ( IOException e ) {
                e.printStackTrace();
            } finally {
                // The reader is closed on every path. A read error before a match leaves the
                // result false.
                try {
                    if ( br != null ) {
                        br.close();
                    }
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }

        return isMounted;
    }
}
