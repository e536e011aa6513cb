/*
 * Robolectric tests for the storage access extension. Each test starts the entry activity, calls
 * Device.installStorage, writes Download/a.txt under the external storage directory, and then
 * calls the extension's functions by name with strings, booleans or byte arrays. Picker-based
 * functions are completed through Device.pick or Device.cancel, which answer the pending request
 * and return the intent that was sent. Results come back either as return values or as entries in
 * the context's events list, each a code and level pair whose level is often JSON. Helpers build
 * external-storage document and tree uris for the primary volume.
 */
package com.lordeNia.saf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import air.net.e_hearts.YoomMangaFree.AIRAppEntry;
import air.net.e_hearts.YoomMangaFree.Device;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SafTest {
    /**
     * Authority shared by every document and tree uri the helpers build; the tests expect the
     * extension to produce uris in this same form.
     */
    private static final String DOCUMENTS = "content://com.android.externalstorage.documents";
    private AIRAppEntry activity;
    private SAFExtensionContext context;
    private Map<String, FREFunction> functions;
    private File storage;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
        // Storage is set up before the first write, since write() resolves paths under
        // Environment.getExternalStorageDirectory().
        Device.installStorage(activity);
        storage = Environment.getExternalStorageDirectory();
        write("Download/a.txt", "hello\nworld");
        // A new context for each test, disposed in dispose(), gives every test an events list that
        // starts at index 0.
        context = (SAFExtensionContext) new SAFExtension().createContext("");
        functions = context.getFunctions();
    }

    @After
    public void dispose() {
        context.dispose();
    }

    private static String doc(String path) {
        // Example: doc("Download/a.txt") encodes "primary:Download/a.txt", so the colon and slash
        // become %3A and %2F, giving DOCUMENTS/document/primary%3ADownload%2Fa.txt.
        return DOCUMENTS + "/document/" + Uri.encode("primary:" + path);
    }

    private static String tree(String path) {
        // Same encoding under /tree/, the form directory picks take in these tests.
        return DOCUMENTS + "/tree/" + Uri.encode("primary:" + path);
    }

    private File write(String path, String text) throws Exception {
        File file = new File(storage, path);
        // Parent folders are made first so that nested paths like Download/sub/d.txt can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(storage, path).toPath()), StandardCharsets.UTF_8);
    }

    private static FREByteArray bytes(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        FREByteArray array = FREByteArray.newByteArray();
        // Length is set before acquire so the buffer has room for the bytes; acquire and release
        // bracket the direct access to them.
        array.setProperty("length", FREObject.newObject(bytes.length));
        array.acquire();
        array.getBytes().put(bytes);
        array.release();
        return array;
    }

    private FREObject call(String name, Object... values) throws Exception {
        FREObject[] args = new FREObject[values.length];
        for (int i = 0; i < values.length; i++) {
            // Values that are already FREObject pass through; anything else must be a Boolean or a
            // String, or the cast fails.
            args[i] = values[i] instanceof FREObject ? (FREObject) values[i]
                    : values[i] instanceof Boolean ? FREObject.newObject((Boolean) values[i]) : FREObject.newObject((String) values[i]);
        }
        return functions.get(name).call(context, args);
    }

    private String string(String name, Object... values) throws Exception {
        return call(name, values).getAsString();
    }

    private boolean bool(String name, Object... values) throws Exception {
        return call(name, values).getAsBool();
    }

    /** The i-th status event as "code level", waiting a little for those sent from other threads. */
    private String event(int i) throws Exception {
        // Waits up to 100 times 50 ms, about five seconds, then reads the entry anyway, so a
        // missing event fails with an index error.
        for (int wait = 0; wait < 100 && context.events.size() <= i; wait++) {
            Thread.sleep(50);
        }
        return context.events.get(i)[0] + " " + context.events.get(i)[1];
    }

    private JSONObject json(int i) throws Exception {
        event(i);
        // event(i) is called here only for its waiting; the JSON is parsed from the level field.
        return new JSONObject(context.events.get(i)[1]);
    }

    @Test
    public void readDocumentReadsWhatThePickerGives() throws Exception {
        // Arguments follow readDocument's order: text/plain, not base64, read content, not
        // persisted, no path, sync, no pick, no tree, single item.
        call("readDocument", "text/plain", false, true, false, "", false, false, false, false);
        Intent request = Device.pick(activity, Uri.parse(doc("Download/a.txt")));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        assertEquals("text/plain", request.getType());
        JSONObject read = json(0);
        assertEquals("hello\nworld", read.getString("content"));
        assertEquals(doc("Download/a.txt"), read.getString("uri"));
        assertFalse(read.getBoolean("isBase64"));

        // A tree, not read, and persisted.
        call("readDocument", "*/*", false, false, true, "", false, false, true, false);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, Device.pick(activity, Uri.parse(tree("Download"))).getAction());
        // With the read-content flag false, the content arrives as an empty string.
        assertEquals("", json(1).getString("content"));
        assertTrue(bool("isPersistableUri", tree("Download")));

        // With the pick flag and a media path, the request is ACTION_PICK, and cancelling yields a
        // CANCEL event whose level is empty.
        call("readDocument", "image/*", false, true, false, "content://media/external/images/media", false, true, false, false);
        assertEquals(Intent.ACTION_PICK, Device.cancel(activity).getAction());
        assertEquals("CANCEL ", event(2));

        // Several items, persisted with the result's grant flags.
        write("Download/b.txt", "second");
        call("readDocument", "text/plain", false, true, true, "", false, false, false, true);
        Device.pick(activity, Uri.parse(doc("Download/a.txt")), Uri.parse(doc("Download/b.txt")));
        // Two uris give two events, indexes 0 and 1, and nothing more: five events in total,
        // counting the three before.
        assertEquals(0, json(3).getInt("index"));
        assertEquals("second", json(4).getString("content"));
        assertEquals(1, json(4).getInt("index"));
        assertEquals(5, context.events.size());
        assertTrue(bool("isPersistableUri", doc("Download/a.txt")));
        assertTrue(bool("isPersistableUri", doc("Download/b.txt")));
    }

    @Test
    public void severalBase64ReadsAreHandedOverByDocumentBAAndDrained() throws Exception {
        write("Download/b.bin", "second");
        // Mime types are separated by semicolons and become EXTRA_MIME_TYPES, with two entries
        // here.
        call("readDocument", "text/plain;application/octet-stream", true, true, false, "", false, false, false, true);
        Intent request = Device.pick(activity, Uri.parse(doc("Download/a.txt")), Uri.parse(doc("Download/b.bin")));
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertArrayEquals(new String[] {"text/plain", "application/octet-stream"}, request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // With base64 and several items, the events carry a length of 2 and each index, and the
        // bytes themselves are then taken with documentBA.
        assertEquals(2, json(0).getInt("length"));
        assertEquals(1, json(1).getInt("index"));
        assertTrue(json(1).getBoolean("isBase64"));

        FREArray arrays = (FREArray) call("documentBA");
        assertEquals(2, arrays.getLength());
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            FREByteArray array = (FREByteArray) arrays.getObjectAt(i);
            array.acquire();
            byte[] bytes = new byte[(int) array.getLength()];
            array.getBytes().get(bytes);
            array.release();
            contents.append(new String(bytes, StandardCharsets.UTF_8)).append('|');
        }
        assertEquals("hello\nworld|second|", contents.toString());
        // documentBA empties what it hands over, so a second call returns an array of length zero.
        assertEquals(0, ((FREArray) call("documentBA")).getLength());

        // Read on threads of their own, the bytes still come in the order of the indexes.
        write("Download/big.bin", "x".repeat(1 << 22));
        call("readDocument", "*/*", true, true, false, "", true, false, false, true);
        Device.pick(activity, Uri.parse(doc("Download/big.bin")), Uri.parse(doc("Download/a.txt")));
        assertEquals(2, json(3).getInt("length"));
        FREByteArray first = (FREByteArray) ((FREArray) call("documentBA")).getObjectAt(0);
        first.acquire();
        // 1 << 22 is 4,194,304 bytes; that full length at position 0 shows the large first pick
        // kept its place although the small file was read alongside it.
        assertEquals(1 << 22, first.getLength());
    }

    @Test
    public void createDocumentWritesIntoWhatThePickerCreated() throws Exception {
        // The test creates the document itself through DocumentsContract and hands that uri to the
        // pending request, whose EXTRA_TITLE must carry the suggested name.
        call("createDocument", "new.txt", "created", false, "text/plain", false, false, "", false);
        Uri created = DocumentsContract.createDocument(activity.getContentResolver(), Uri.parse(doc("Download")), "text/plain", "new.txt");
        assertEquals("new.txt", Device.pick(activity, created).getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("editDocument " + doc("Download/new.txt"), event(0));
        assertEquals("created", read("Download/new.txt"));

        // A directory is only reported.
        call("createDocument", "dir", "", false, "text/plain", true, false, "", false);
        Device.pick(activity, DocumentsContract.createDocument(activity.getContentResolver(), Uri.parse(doc("Download")),
                DocumentsContract.Document.MIME_TYPE_DIR, "dir"));
        assertEquals("editDocument " + doc("Download/dir"), event(1));
        assertTrue(new File(storage, "Download/dir").isDirectory());
    }

    @Test
    public void editDocumentReplacesTheContent() throws Exception {
        call("editDocument", bytes("bytes"), true, "text/plain", false, "", false);
        Device.pick(activity, Uri.parse(doc("Download/a.txt")));
        assertEquals("editDocument " + doc("Download/a.txt"), event(0));
        // The picked document's old eleven-byte text is fully replaced by the five bytes, not
        // partly overwritten.
        assertEquals("bytes", read("Download/a.txt"));
    }

    @Test
    public void deleteDocumentDeletesWhatThePickerGives() throws Exception {
        call("deleteDocument", "text/plain", "", false);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, Device.pick(activity, Uri.parse(doc("Download/a.txt"))).getAction());
        // The deleted uri comes back in the JSON level of event 0.
        assertEquals(doc("Download/a.txt"), json(0).getString("uri"));
        assertFalse(new File(storage, "Download/a.txt").exists());

        // The directory type asks for a tree, which is turned into its root document.
        call("deleteDocument", DocumentsContract.Document.MIME_TYPE_DIR, "", false);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, Device.pick(activity, Uri.parse(tree("Download"))).getAction());
        // Worked form: the picked tree for Download becomes tree(...)/document/primary%3ADownload,
        // the tree's root document, and the whole folder is removed.
        assertEquals(tree("Download") + "/document/" + Uri.encode("primary:Download"), json(1).getString("uri"));
        assertFalse(new File(storage, "Download").exists());
    }

    @Test
    public void createDocumentFromUriCreatesUnderATree() throws Exception {
        // Created documents come back as tree-based document uris: the tree, then /document/, then
        // the encoded path.
        String created = tree("Download") + "/document/" + Uri.encode("primary:Download/b.txt");
        assertEquals(created, string("createDocumentFromUri", tree("Download"), "b.txt", "made", false, "text/plain", false, false, false));
        assertEquals("made", read("Download/b.txt"));

        assertEquals(tree("Download") + "/document/" + Uri.encode("primary:Download/dir"),
                string("createDocumentFromUri", tree("Download"), "dir", "", false, "text/plain", true, false, false));

        // With the last flag true, the call returns null and reports the new uri through an
        // editDocument event instead.
        assertNull(call("createDocumentFromUri", tree("Download"), "c.txt", bytes("async"), true, "text/plain", false, false, true));
        assertEquals("editDocument " + tree("Download") + "/document/" + Uri.encode("primary:Download/c.txt"), event(0));
        assertEquals("async", read("Download/c.txt"));

        // The grant of a persisted document reads and writes.
        String persisted = string("createDocumentFromUri", tree("Download"), "p.txt", "kept", false, "text/plain", false, true, false);
        // Index 0 works because no other call in this test persisted a grant.
        UriPermission grant = activity.getContentResolver().getPersistedUriPermissions().get(0);
        assertEquals(persisted, grant.getUri().toString());
        assertTrue(grant.isReadPermission() && grant.isWritePermission());

        // Content that can't be read creates nothing.
        assertNull(call("createDocumentFromUri", tree("Download"), "e.txt", FREObject.newObject(5), false, "text/plain", false, false, false));
        assertFalse(new File(storage, "Download/e.txt").exists());
    }

    @Test
    public void editDocumentFromUriTruncatesSyncOrAsync() throws Exception {
        // The two-byte "hi" replaces the eleven-byte "hello\nworld" in full, so the file is
        // truncated rather than overwritten in place.
        assertEquals(doc("Download/a.txt"), string("editDocumentFromUri", doc("Download/a.txt"), "hi", false, false));
        assertEquals("hi", read("Download/a.txt"));
        assertNull(call("editDocumentFromUri", doc("Download/a.txt"), "bye", false, true));
        assertEquals("editDocument " + doc("Download/a.txt"), event(0));
        assertEquals("bye", read("Download/a.txt"));

        // Content that can't be read leaves the document as it was.
        assertNull(call("editDocumentFromUri", doc("Download/a.txt"), FREObject.newObject(5), false, false));
        assertNull(call("editDocumentFromUri", doc("Download/a.txt"), "not bytes", true, true));
        assertEquals("bye", read("Download/a.txt"));
        assertEquals("ERROR", context.events.get(2)[0]);
    }

    @Test
    public void readDocumentFromUriSendsTheContentAndErrors() throws Exception {
        call("readDocumentFromUri", doc("Download/a.txt"), false, true);
        assertEquals("hello\nworld", json(0).getString("content"));

        // Even in sync mode a failed read is reported as an ERROR event, since readDocumentFromUri
        // always returns null.
        call("readDocumentFromUri", doc("Download/missing.txt"), false, false);
        assertEquals("ERROR", context.events.get(1)[0]);
        assertTrue(json(1).getString("message").contains("missing.txt"));
        assertTrue(json(1).has("errorID"));
    }

    @Test
    public void documentsAreDeletedRenamedCopiedAndMoved() throws Exception {
        write("Download/sub/d.txt", "d");
        // Deleting a directory removes it with its contents; deleting it again returns false and
        // sends an ERROR event.
        assertTrue(bool("deleteDocumentFromUri", doc("Download/sub")));
        assertFalse(new File(storage, "Download/sub").exists());
        assertFalse(bool("deleteDocumentFromUri", doc("Download/sub")));
        assertEquals("ERROR", context.events.get(0)[0]);

        assertEquals(doc("Download/r.txt"), string("renameDocument", doc("Download/a.txt"), "r.txt"));
        assertEquals("hello\nworld", read("Download/r.txt"));

        new File(storage, "Documents").mkdirs();
        // Copying into a tree returns the new document in the plain /document/ form, not the
        // tree-based one.
        assertEquals(doc("Documents/r.txt"), string("copyDocumentFromUri", doc("Download/r.txt"), tree("Documents")));
        assertEquals("hello\nworld", read("Documents/r.txt"));
        // Moving r.txt into Documents, which already holds a copy, yields the name "r (1).txt";
        // the second argument is the source's parent given as a tree.
        assertEquals(doc("Documents/r (1).txt"), string("moveDocumentFromUri", doc("Download/r.txt"), tree("Download"), doc("Documents")));
        assertFalse(new File(storage, "Download/r.txt").exists());
    }

    @Test
    public void directoriesAndDocumentsAreDescribed() throws Exception {
        write("Download/sub/d.txt", "d");
        // Both children, a.txt and sub, come back as strings in no fixed order, so they are joined
        // before the check.
        FREArray children = (FREArray) call("childrens", tree("Download"));
        assertEquals(2, children.getLength());
        String child = children.getObjectAt(0).getAsString() + children.getObjectAt(1).getAsString();
        assertTrue(child.contains(tree("Download") + "/document/" + Uri.encode("primary:Download/sub")));

        assertTrue(bool("documentExist", tree("Download")));
        assertFalse(bool("documentExist", doc("Download/none.txt")));
        assertTrue(bool("documentIsDirectory", tree("Download")));
        assertFalse(bool("documentIsDirectory", doc("Download/a.txt")));
        assertEquals("a.txt", string("documentGetName", doc("Download/a.txt")));
        assertTrue(bool("documentIsDocumentUri", tree("Download")));
        assertFalse(bool("documentIsDocumentUri", "content://media/external/images/media/1"));
    }

    @Test
    public void mimeTypesAndPathsAreMapped() throws Exception {
        assertEquals("text/plain", string("getMimeType", "txt"));
        assertEquals("txt", string("getExtension", "text/plain"));
        assertEquals("text/plain", string("getMimeTypeFromUri", doc("Download/a.txt")));
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, string("getMimeTypeFromUri", tree("Download")));

        String path = storage.getPath() + "/Download/a.txt";
        // Tree-based document uris resolve to files under the primary storage directory, and
        // getUriFromPath turns the path back into the plain document form.
        assertEquals(path, string("getPathFromUri", tree("Download") + "/document/" + Uri.encode("primary:Download/a.txt")));
        assertEquals(doc("Download/a.txt"), string("getUriFromPath", path));
        // A non-primary volume id maps to /storage/<id>, and back again.
        assertEquals("/storage/1234-5678/Music", string("getPathFromUri", DOCUMENTS + "/document/1234-5678%3AMusic"));
        assertEquals(DOCUMENTS + "/document/1234-5678%3AMusic", string("getUriFromPath", "/storage/1234-5678/Music"));
    }

    @Test
    public void mediaUrisAndGalleryDocuments() throws Exception {
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), string("getMediaUri", "Images", false));
        // A name that isn't a media collection, like DCIM/Camera, gives a document uri on the
        // primary volume instead.
        assertEquals(doc("DCIM/Camera"), string("getMediaUri", "DCIM/Camera", false));

        String image = string("createDocumentToGallery", "Images", "p.png", bytes("png"), true, "image/png", false);
        assertTrue(image.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Saving to the Images collection puts the file under Pictures on external storage.
        assertEquals("png", read("Pictures/p.png"));
    }

    @Test
    public void parentAndTreeUris() throws Exception {
        new File(storage, "Download/sub").mkdirs();
        assertEquals(tree("Download"), string("parentDirectory", doc("Download/a.txt")));
        assertEquals(tree("Download"), string("parentDirectory", tree("Download") + "/document/" + Uri.encode("primary:Download/sub")));
        // The parent of a folder on the volume's root is the root, which has no tree of its own.
        assertEquals(tree("Download") + "/document/" + Uri.encode("primary:"),
                string("parentDirectory", tree("Download") + "/document/" + Uri.encode("primary:Download")));
        // getTreeUri keeps the whole document path, so a file's tree uri names the file itself,
        // Download/a.txt.
        assertEquals(tree("Download/a.txt"), string("getTreeUri", doc("Download/a.txt")));
        assertEquals(tree("Download"), string("getTreeUri", tree("Download")));
    }

    @Test
    public void persistedPermissionsAreTakenListedAndRemoved() throws Exception {
        assertFalse(bool("isPersistableUri", tree("Download")));
        assertTrue(bool("takePersistableUri", tree("Download")));
        assertTrue(bool("isPersistableUri", tree("Download")));
        FREArray list = (FREArray) call("getPersistedUriPermissions");
        // The only persisted grant is the one just taken, so it sits at index 0.
        assertEquals(tree("Download"), list.getObjectAt(0).getAsString());
        assertTrue(bool("removePersistableUri", tree("Download")));
        // Removal is confirmed by asking again, not by reading the list.
        assertFalse(bool("isPersistableUri", tree("Download")));
    }
}
