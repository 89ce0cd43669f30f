/*
 * Robolectric tests for feedback, reporting and the photo gallery. A ContentProvider registered
 * under the MediaStore authority lists image files created before each test. The tests pick images
 * through the album screen, submit the forms, and then check what the backend recorded and stored.
 * seeded is the upload count the backend starts with, so new uploads are measured against it.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.about.AdviceUI;
import com.lorvatix.app.prompt.SueDialog;
import com.lorvatix.app.ui.ReportBadUI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.torbevo.image.browser.PhotoGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.State;

/** Feedback, the media jobs from AdviceUI: pick, upload-and-submit, view, and the reports. */
public class AdviceTest extends ScreenTest {

    /** The device's MediaStore (images and videos): the files placed in it. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the registered provider instance and the test code share the same lists.
         * placeImages refills images before each test.
         */
        static final List<File> images = new ArrayList<>(), videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every row carries both image and video columns in one cursor, whichever table was
            // queried.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION});
            // The URI prefix picks the list: the video table, the image table, or an empty list
            // for any other URI.
            boolean video = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
            List<File> files = video ? videos : uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) ? images : new ArrayList<>();
            // Each row holds the absolute path, the byte size, a 40×30 size, dates counting up
            // from 1000, a MIME type by table, a 1-based id and the file name.
            for (int i = 0; i < files.size(); i++) // videos: 5 s long
                c.addRow(new Object[]{files.get(i).getAbsolutePath(), files.get(i).length(), 40, 30, 1000 + i, 1000 + i,
                        video ? "video/mp4" : "image/jpeg", i + 1, files.get(i).getName(), 5000});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** An item's bytes, by its content URI (…/media/ID), as the gallery hands it on. */
        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            List<File> files = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()) ? videos : images;
            // The last path segment is the 1-based id from query, so …/media/2 opens the second
            // file. An id that is not numeric or is out of range throws.
            return android.os.ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void placeImages() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage
        Album.images.clear();
        // Three new images named a.jpg, b.jpg and c.jpg, listed in that order, so ticks 0 and 1
        // pick a and b.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) Album.images.add(image(name));
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and file
        // opens to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    private static RecyclerView grid(AdviceUI ui) {
        // The nine-grid widget holds its own RecyclerView, so the lookup goes through the widget's
        // container.
        return ui.findViewById(R.id.nine_grid).findViewById(R.id.recyclerView);
    }

    /** The add cell of the nine-grid → 从相册选择图片 → the album lists the images; the first two are ticked and 完成 is tapped. */
    private static void pickTwo(AdviceUI ui) {
        RecyclerView grid = grid(ui);
        // The add cell sits last, after any images already picked.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        click(waitDialog("从相册选择图片").getWindow().getDecorView(), "从相册选择图片");
        tickInAlbum(ui, 0, 1);
        waitFor("two in the grid", () -> grid.getAdapter().getItemCount() == 3); // two images and the add cell
    }

    private static AdviceUI advice() {
        AdviceUI ui = start(AdviceUI.class, AdviceUI.getStartIntent(app()));
        // Waits until the feedback types appear, since they are shown only after the screen loads
        // them.
        waitFor("feedback types", () -> texts(ui).contains("新功能建议"));
        return ui;
    }

    @Test
    public void picksTwoImagesFromTheAlbum() {
        login("13800001709");
        AdviceUI ui = advice();
        pickTwo(ui);
        // Picking alone must not add to the backend's uploads.
        assertEquals(seeded, backend().uploads.size()); // nothing uploaded before submitting
    }

    @Test
    public void feedbackUploadsBothImagesAndSendsThemAsMedias() {
        State.User me = login("13800001710");
        AdviceUI ui = advice();
        // Submitting an empty form checks the reason first, then the images, each with its own
        // toast.
        tap(ui, R.id.tv_submit_advice);
        waitToast("请选择反馈原因");
        click(ui.getWindow().getDecorView(), "体验问题");
        tap(ui, R.id.tv_submit_advice);
        waitToast("请选择至少一个图片");

        pickTwo(ui);
        ((EditText) ui.findViewById(R.id.et_advice_entro)).setText("接单页面偶尔卡顿");
        tap(ui, R.id.tv_submit_advice);
        waitToast("反馈成功！");
        // A successful submit finishes the screen.
        assertTrue(ui.isFinishing());
        State.Rec rec = backend().feedbacks.get(0);
        assertEquals(me.uid, rec.uid);
        assertEquals("体验问题", rec.fields.get("type"));
        assertEquals("接单页面偶尔卡顿", rec.fields.get("content"));
        // medias is a comma-separated list of stored keys, one per image, and the backend must
        // hold each key.
        String[] medias = rec.fields.get("medias").split(",");
        assertEquals(2, medias.length);
        for (String key : medias) assertTrue(key, holds(key));
        // Exactly two new uploads, one for each picked image.
        assertEquals(seeded + 2, backend().uploads.size());
    }

    @Test
    public void galleryOpensOnAnUploadedImage() {
        login("13800001711");
        AdviceUI ui = advice();
        click(ui.getWindow().getDecorView(), "其他");
        pickTwo(ui);
        tap(ui, R.id.tv_submit_advice); // no text: the server refuses, the form stays with the uploaded images
        waitToast("请填写反馈内容");
        assertTrue(backend().feedbacks.isEmpty());
        // The images are uploaded before the text is rejected, so they stay stored while no
        // feedback is recorded.
        assertEquals(seeded + 2, backend().uploads.size());

        RecyclerView grid = grid(ui);
        // Child 1 is the second picked image. Tapping it opens PhotoGallery with the list of
        // uploaded URLs.
        grid.getChildAt(1).performClick();
        android.content.Intent open = opened(ui, PhotoGallery.class);
        ArrayList<String> urls = open.getStringArrayListExtra("urls");
        PhotoGallery gallery = start(PhotoGallery.class, open);
        // 2/2 shows that the gallery opened on the second of the two images.
        assertTrue(texts(gallery).contains("2/2"));
        View loading = gallery.findViewById(R.id.pb_loading);
        // The progress bar leaves the visible state once the image has loaded.
        waitFor("image from the stand-in", () -> loading.getVisibility() != View.VISIBLE);
        android.widget.ImageView shown = (android.widget.ImageView) ((View) loading.getParent()).findViewById(R.id.iv_photo);
        // 40*3 and 30*4 are both 120, so the drawable keeps the 4:3 shape of the picked image
        // whatever scaling is applied.
        assertEquals(shown.getDrawable().getIntrinsicWidth() * 3, shown.getDrawable().getIntrinsicHeight() * 4); // the 40×30 image picked
        assertTrue(urls.get(1), holds(urls.get(1)));
    }

    @Test
    public void reportAndSueDialogSendWhatTheyCollect() {
        State.User me = login("13800001712");
        // A bare Activity hosts both ReportBadUI.open and the SueDialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens a report for target type sns and id 42.
        ReportBadUI.open(host, "sns", "42");
        ReportBadUI ui = next(host, ReportBadUI.class);
        ((EditText) ui.findViewById(R.id.et_content)).setText("发小广告");
        click(ui.getWindow().getDecorView(), "虚假信息");
        RecyclerView grid = ui.findViewById(R.id.list_media);
        // With nothing picked yet, the only child is the add cell.
        grid.getChildAt(0).performClick();
        click(waitDialog("从相册选择").getWindow().getDecorView(), "从相册选择");
        tickInAlbum(ui, 0);
        // A count of 2 means one image plus the add cell.
        waitFor("one in the grid", () -> grid.getAdapter().getItemCount() == 2);
        tap(ui, R.id.tv_submit_advice);
        waitToast("举报已提交");
        assertTrue(ui.isFinishing());
        State.Rec rec = backend().reports.get(0);
        assertEquals(me.uid, rec.uid);
        // The joined fields are what=sns, which=42, type=4 for 虚假信息, then the content. The single
        // picked image gives a single media key.
        assertEquals("sns 42 4 发小广告", rec.fields.get("what") + " " + rec.fields.get("which") + " " + rec.fields.get("type")
                + " " + rec.fields.get("content"));
        assertTrue(holds(rec.fields.get("medias")));

        // Per the assertion below, 7 is sent as userId and 43 as which.
        SueDialog sue = new SueDialog(host, "王师傅", "7", "43");
        sue.show();
        ((View) find(sue.getWindow().getDecorView(), "人身攻击").getParent()).performClick(); // the row, as a touch on its text
        click(sue.getWindow().getDecorView(), "确定");
        waitToast("举报已提交");
        // Both the sue dialog and the newest dialog must be closed after the report is sent.
        assertFalse(sue.isShowing() || latestDialog().isShowing());
        rec = backend().reports.get(1);
        // 人身攻击 is recorded as type 3, alongside what=sns, which=43 and userId=7.
        assertEquals("sns 43 7 3", rec.fields.get("what") + " " + rec.fields.get("which") + " " + rec.fields.get("userId")
                + " " + rec.fields.get("type"));
    }
}
