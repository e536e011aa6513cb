/*
 * Bridges the AIR runtime to the Android Storage Access Framework. The public request methods
 * store their options in fields and start a picker activity tagged with a request code.
 * onActivityResult later routes each chosen URI through activityResult, which reads, writes,
 * deletes or reports it. Results reach ActionScript only as status events ("readDocument",
 * "editDocument", "deleteDocument", "ERROR", "CANCEL") carrying JSON or a URI. Because options sit
 * in shared fields until the result arrives, a request started before the previous one returns
 * replaces them; async reads queue on one executor, while each async write gets its own thread.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.SAFActivityResultCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SAFExtensionContext extends FREContext implements SAFActivityResultCallback {
    /**
     * Request codes passed to startActivityForResult and matched in activityResult to choose the
     * action for each returned URI.
     */
    static final int READ_REQ = 24;
    static final int WRITE_REQ = 25;
    static final int EDIT_REQ = 26;
    static final int DELETE_REQ = 27;
    static final int GET_DIR = 42;

    /**
     * Text payload of the pending create or edit, written when isBase64 is false.
     */
    private String content = "";
    /**
     * Binary payload of the pending create or edit, used when isBase64 is true; activityResult
     * drops it after handling a result.
     */
    private byte[] bytes = null;
    /**
     * The bytes of each base64-mode read are appended here in completion order. Nothing in this
     * class clears the list, so entries from earlier requests stay ahead of new ones.
     */
    public ArrayList<byte[]> bytesArray = new ArrayList<byte[]>();
    /** Runs async reads one at a time in the order asked, so bytesArray follows the indexes. */
    private final ExecutorService reader = Executors.newSingleThreadExecutor();

    /**
     * Options of the pending request, read back when its result arrives.
     */
    private Boolean isBase64 = null;
    private Boolean persist = false;
    private Boolean readContent = false;
    private Boolean async = false;

    private AndroidActivityWrapper aaw;

    /**
     * Registers for activity results as soon as the context exists so that picker results reach
     * onActivityResult; dispose undoes this.
     */
    public SAFExtensionContext() {
        aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        aaw.addActivityResultListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A multi-selection arrives as ClipData, and each item is handled with its
                // position and the total; three picked files give indexes 0, 1 and 2 with length
                // 3.
                if (data.getClipData() != null) {
                    ClipData clip = data.getClipData();
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        activityResult(requestCode, data, clip.getItemAt(i).getUri(), i, clip.getItemCount());
                    }
                } else {
                    activityResult(requestCode, data, data.getData(), 0, 1);
                }
                data.setData(null);
            }
        } else if(resultCode == Activity.RESULT_CANCELED) { //resultCode == 0
            dispatchStatusEventAsync("CANCEL", "");
        }
    }

    /**
     * Runs once per returned URI, using the options stored by the request method called last.
     */
    private void activityResult(int requestCode, Intent data, Uri uri, int index, int length) {
        if(requestCode == READ_REQ) {
            takePersistableUri(data, uri);
            readFileAsync(uri, isBase64, readContent, async, index, length);
        } else if(requestCode == EDIT_REQ) {
            takePersistableUri(data, uri);
            // A clone is passed on because bytes is set to null at the end of this method while an
            // async write may still be running.
            editDocumentAsync(uri, content, isBase64, (isBase64) ? bytes.clone(): null, async);
        } else if(requestCode == WRITE_REQ) {
            takePersistableUri(data, uri);
            // When DocumentUtil reports the created URI as a directory, nothing is written and
            // only the editDocument event is sent.
            if(!DocumentUtil.isDirectoryFromUri(getActivity(), uri)) {
                editDocumentAsync(uri, content, isBase64, (isBase64) ? bytes.clone(): null, async);
            } else {
                dispatchStatusEventAsync("editDocument", uri.toString());
            }
        } else if(requestCode == DELETE_REQ) {
            // Delete results skip the persist handling, and DocumentUtil turns their URI into a
            // document URI before deletion.
            deleteFile(DocumentUtil.buildDocumentUriUsingTree(uri.toString()), index, length);
        } else if (requestCode == GET_DIR) {
            takePersistableUri(data, uri);
            // A picked folder is reported through the readDocument event with no content read,
            // base64 off and a single-item index.
            readFileAsync(uri, false, false, false, 0, 1);
        }
        if(bytes != null) bytes = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map and new function objects are built on each call; the keys are the names
        // ActionScript calls in by.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("readDocument", new ReadDocument());
        functionMap.put("createDocument", new CreateDocument());
        functionMap.put("deleteDocument", new DeleteDocument());
        functionMap.put("editDocument", new EditDocument());
        functionMap.put("documentExist", new DocumentExist());
        functionMap.put("renameDocument", new RenameDocument());
        functionMap.put("documentIsDirectory", new DocumentIsDirectory());
        functionMap.put("createDocumentFromUri", new CreateDocumentFromUri());
        functionMap.put("documentBA", new DocumentBA());
        functionMap.put("getMimeType", new GetMimeType());
        functionMap.put("getExtension", new GetExtension());
        functionMap.put("getMimeTypeFromUri", new GetMimeTypeFromUri());
        functionMap.put("getPathFromUri", new GetPathFromUri());
        functionMap.put("getUriFromPath", new GetUriFromPath());
        functionMap.put("readDocumentFromUri", new ReadDocumentFromUri());
        functionMap.put("isPersistableUri", new IsPersistableUri());
        functionMap.put("removePersistableUri", new RemovePersistableUri());
        functionMap.put("takePersistableUri", new TakePersistableUri());
        functionMap.put("editDocumentFromUri", new EditDocumentFromUri());
        functionMap.put("deleteDocumentFromUri", new DeleteDocumentFromUri());
        functionMap.put("getMediaUri", new GetMediaUri());
        functionMap.put("childrens", new DocumentChildrens());
        functionMap.put("parentDirectory", new GetParentDirectory());
        functionMap.put("createDocumentToGallery", new CreateDocumentToGallery());
        functionMap.put("getTreeUri", new GetTreeUri());
        functionMap.put("getPersistedUriPermissions", new GetPersistedUriPermissions());
        functionMap.put("copyDocumentFromUri", new CopyDocumentFromUri());
        functionMap.put("moveDocumentFromUri", new MoveDocumentFromUri());
        functionMap.put("documentGetName", new DocumentGetName());
        functionMap.put("documentIsDocumentUri", new DocumentIsDocumentUri());
        return functionMap;
    }

    @Override
    public void dispose() {
        if(aaw != null) {
            aaw.removeActivityResultListener(this);
            aaw = null;
        }
        // shutdown still lets reads already queued on the executor run, but it accepts no new
        // ones.
        reader.shutdown();
    }

    public void readFile(String mimeTypes, Boolean isBase64, Boolean readContent, Boolean persist, String path, Boolean async, Boolean pick, Boolean tree, Boolean allowMultiple)
    {
        this.isBase64 = isBase64;
        this.readContent = readContent;
        this.persist = persist;
        this.async = async;
        Intent intent = null;
        // There are three modes: ACTION_PICK on the given path, a folder picker answering with
        // GET_DIR, or the default document picker. Only the default picker honours allowMultiple,
        // and both non-pick modes use path as the initial location.
        if(!pick) {
            if(!tree) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if(allowMultiple) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                String[] mimetypes =  mimeTypes.split(";");
                if(mimetypes.length == 1) intent.setType(mimeTypes);
                else {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                }
                // An empty path leaves the picker at its default location.
                if(!path.isEmpty()) {
                    Uri uri = Uri.parse(path);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                getActivity().startActivityForResult(intent, READ_REQ);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if(!path.isEmpty()) {
                    Uri uri = Uri.parse(path);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }
                getActivity().startActivityForResult(intent, GET_DIR);
            }
        } else { //pick
            // In pick mode, path is parsed as the collection URI that ACTION_PICK selects from.
            intent = new Intent(Intent.ACTION_PICK, Uri.parse(path));
            String[] mimetypes =  mimeTypes.split(";");
            if(mimetypes.length == 1) intent.setType(mimeTypes);
            else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            }
            getActivity().startActivityForResult(intent, READ_REQ);
        }
    }

    public void createFile(String fileName, String content, Boolean isBase64, String mimeTypes, Boolean persist, byte[] bytes, String path, Boolean async)
    {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimetypes =  mimeTypes.split(";");
        if(mimetypes.length == 1) intent.setType(mimeTypes);
        else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
        if(!path.isEmpty()) {
            Uri uri = Uri.parse(path);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        // The file name is only a suggested title; the URI the user confirms comes back under
        // WRITE_REQ.
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // The payload is kept in fields because the write happens only after the user confirms a
        // location.
        this.content = content;
        this.bytes = bytes;
        this.isBase64 = isBase64;
        this.persist = persist;
        this.async = async;
        getActivity().startActivityForResult(intent, WRITE_REQ);
    }

    public void deleteFile(String path, String initialPath, Boolean allowMultiple)
    {
        Intent intent = null;
        // The same string is tested as a directory and, when it is not one, split as the MIME
        // filter for the document picker.
        if(!DocumentUtil.isDirectory(path)) {
            intent =  new Intent(Intent.ACTION_OPEN_DOCUMENT);
            if(allowMultiple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            String[] mimetypes =  path.split(";");
            if(mimetypes.length == 1) intent.setType(path);
            else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            }
        } else {
            // Directories are chosen with the folder picker, still under DELETE_REQ.
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        if(!initialPath.isEmpty()) {
            Uri uri = Uri.parse(initialPath);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        getActivity().startActivityForResult(intent, DELETE_REQ);
    }

    public void editDocument(String content, String mimeTypes, Boolean isBase64, byte[] bytes, Boolean persist, String path, Boolean async)
    {
        // Follows the same flow as createFile, except that the user picks an existing document,
        // which EDIT_REQ then truncates and rewrites.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimetypes =  mimeTypes.split(";");
        if(mimetypes.length == 1) intent.setType(mimeTypes);
        else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        }
        if(!path.isEmpty()) {
            Uri uri = Uri.parse(path);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        this.isBase64 = isBase64;
        this.content = content;
        this.bytes = bytes;
        this.persist = persist;
        this.async = async;
        getActivity().startActivityForResult(intent, EDIT_REQ);
    }

    public void editDocumentAsync(final Uri finalUri, final String finalContent, final Boolean finalIsBase64, final byte[] finalBytes, final Boolean runAsync)
    {
        ParcelFileDescriptor pfd = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Mode "rwt" truncates the document, so the new payload replaces the old content
            // rather than overwriting only its start. The descriptor is opened on the calling
            // thread.
            pfd = getActivity().getContentResolver().openFileDescriptor(finalUri, "rwt");
            fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
        } catch (Exception e) {
            dispatchError(e);
        }

        final ParcelFileDescriptor finalFileDescriptor = pfd;
        final FileOutputStream finalFileOutputStream = fileOutputStream;
        if(!runAsync) {
            editDocument(finalUri, finalFileDescriptor, finalFileOutputStream, finalContent, finalIsBase64, finalBytes, true);
        } else {
            // Each async write gets a fresh thread rather than the reader executor, so two writes
            // are not ordered against each other.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    editDocument(finalUri, finalFileDescriptor, finalFileOutputStream, finalContent, finalIsBase64, finalBytes, true);
                }
            });
            thread.start();
        }
    }


    /**
     * Writes the raw bytes in base64 mode, or else the text encoded in the platform default
     * charset, then closes the stream and the descriptor. With dispatchEvent false it returns the
     * URI string instead of sending the event; every other path returns null.
     */
    public String editDocument(Uri uri, ParcelFileDescriptor parcelFileDescriptor, FileOutputStream fileOutputStream, String content, Boolean isBase64, byte[] bytes, Boolean dispatchEvent) {
        try {
            fileOutputStream.write((isBase64) ? bytes : content.getBytes());
            fileOutputStream.close();
            parcelFileDescriptor.close();
            if(!dispatchEvent) {
                return uri.toString();
            } else {
                dispatchStatusEventAsync("editDocument", uri.toString());
                return null;
            }
        } catch (Exception e) {
            dispatchError(e);
            try { fileOutputStream.close(); parcelFileDescriptor.close(); } catch (Exception ex) { }
        }
        return null;
    }

    /**
     * The stream is opened on the calling thread; when runAsync is true, only the reading and the
     * event move to the executor.
     */
    public void readFileAsync(final Uri finalUri, final Boolean finalIsBase64, final Boolean finalReadContent, final Boolean runAsync, final int finalIndex, final int finalLength) {

        InputStream is = null;
        try {
            // The stream is only opened when content is wanted; with readContent false the event
            // carries just the URI.
            if (finalReadContent)
                is = getActivity().getContentResolver().openInputStream(finalUri);
        } catch (Exception e) {
            dispatchError(e);
        }

        final InputStream finalInput = is;
        if (!runAsync) {
            readFile(finalUri, finalInput, finalIsBase64, finalReadContent, finalIndex, finalLength);
        } else {
            reader.execute(new Runnable() {
                @Override
                public void run() {
                    readFile(finalUri, finalInput, finalIsBase64, finalReadContent, finalIndex, finalLength);
                }
            });
        }
    }

    private void readFile(Uri uri, InputStream inputStream, Boolean isBase64, Boolean readContent, int index, int length) {
        try {
            String result = "";
            // The event JSON carries uri, content, isBase64, index and length. content stays empty
            // in base64 mode because the bytes go to bytesArray instead.
            JSONObject json = new JSONObject();
            if (!readContent) {

                json.put("isBase64", false);

            } else if (!isBase64) {

                result = readTextFile(uri, inputStream);
                json.put("isBase64", false);

            } else {

                byte[] originalBytes = readBytes(uri, inputStream);
                if(originalBytes != null) {
                    bytesArray.add(originalBytes);
                } else {
                    // A failed read keeps its place, so the list stays aligned with the indexes.
                    bytesArray.add(new byte[0]);
                }
                json.put("isBase64", true);

            }
            json.put("uri", uri.toString());
            json.put("content", result);
            json.put("index", index);
            json.put("length", length);
            dispatchStatusEventAsync("readDocument", json.toString());
        } catch (Exception e) {
            // A failure sends ERROR instead of readDocument, so that index is never reported.
            dispatchError(e);
        }
    }

    //Read all bytes from the stream
    public byte[] readBytes(Uri uri, InputStream inputStream) {
        byte[] originalBytes = null;
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            // Copies the stream in 1 KB chunks into a growing buffer and closes it on both success
            // and failure. A null result means the read failed after the error was sent.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            inputStream.close();
            originalBytes = byteBuffer.toByteArray();
            byteBuffer.close();
            return originalBytes;
        } catch (Exception e) {
            dispatchError(e);
            try { inputStream.close(); } catch (Exception ex) { }
        }
        return null;
    }

    //Read the stream as text
    public String readTextFile(Uri uri, InputStream inputStream) {
        String finalTxt = "";
        try {
            // Lines are joined with "\n" and no trailing newline, so "a\r\nb\n" comes back as
            // "a\nb"; bytes are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            List<String> lines = new ArrayList<String>();
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            inputStream.close();
            for (int i = 0; i < lines.size(); i++) {
                finalTxt += lines.get(i);
                if (i < lines.size() - 1) {
                    finalTxt += "\n";
                }
            }
            return finalTxt;
        } catch (Exception e) {
            dispatchError(e);
            try { inputStream.close(); } catch (Exception ex) { }
        }
        // On failure the error is sent and an empty string is returned, since finalTxt is only
        // built after every line has been read.
        return finalTxt;
    }

    private void deleteFile(Uri uri, int index, int length) {
        try {
            // The JSON is built first, but the deleteDocument event is only sent if the delete
            // call does not throw.
            JSONObject objDelete = new JSONObject();
            objDelete.put("uri", uri.toString());
            objDelete.put("index", index);
            objDelete.put("length", length);
            DocumentsContract.deleteDocument(getActivity().getContentResolver(), uri);
            dispatchStatusEventAsync("deleteDocument", objDelete.toString());
        } catch (Exception e) { dispatchError(e); }
    }

    public void dispatchError(Exception e) {
        try {
            JSONObject obj = new JSONObject();
            // errorID is the exception object's hash code, so it differs per occurrence and does
            // not name a kind of error.
            obj.put("errorID", e.hashCode());
            obj.put("message", e.getMessage());
            dispatchStatusEventAsync("ERROR", obj.toString());
        } catch (Exception ex) { }
    }

    private void takePersistableUri(Intent data, Uri uri) {
        // Brings the grant in line with the request's persist option: take it when persist is
        // asked for and not yet held, and release it when not asked for but held from before.
        if(persist) {
            if (!isPersistableUriPermission(uri.toString())) {
                takePersistableUriPermission(data, uri);
            }
        } else {
            if (isPersistableUriPermission(uri.toString())) {
                releasePersistableUriPermission(data, uri);
            }
        }
    }

    private void takePersistableUriPermission(Intent data, Uri uri) {
        try {
            // Only the read and write grant bits the picker put on the result intent are kept,
            // since takePersistableUriPermission accepts only those.
            int modeFlags =  (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            getActivity().getContentResolver().takePersistableUriPermission(uri, modeFlags);
        } catch(Exception e) {
            dispatchError(e);
        }
    }

    private void releasePersistableUriPermission(Intent data, Uri uri) {
        try {
            int modeFlags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // Mirrors the take path and releases the same grant bits found on the result intent.
            getActivity().getContentResolver().releasePersistableUriPermission(uri, modeFlags);
        } catch(Exception e) {
            dispatchError(e);
        }
    }

    /**
     * Compares the string form of each persisted URI exactly, so an equivalent URI spelled
     * differently counts as not held; an error also gives false.
     */
    Boolean isPersistableUriPermission(String uri) {
        try {
            ContentResolver cr = getActivity().getContentResolver();
            List<UriPermission> uriPermissionList =  cr.getPersistedUriPermissions();
            for(int i=0; i<uriPermissionList.size();i++) {
                if(uri.equals(uriPermissionList.get(i).getUri().toString())) {
                    return true;
                }
            }
        } catch(Exception e) {
            dispatchError(e);
        }
        return false;
    }
}
