/*
 * Drives the photo picker flow against a fake media content provider. The picker grid opens an
 * action sheet, the album screen groups images by bucket and the per-bucket screen toggles
 * selection. The static SelectPhotosAction.tempSelectBitmap list carries the choice back to the
 * grid, the preview and its delete action. A second test takes a photo through the camera intent
 * and its result.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.quaralia.resource.R;
import com.welvevo.action.SelectPhotosAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrmSelectPhotosActivityTest {

    /**
     * Registered under the media authority, so MediaStore queries land here. Each query returns
     * three images, two in bucket b1 and one in b2, with values laid out in the caller's
     * projection order, so the projection must have four columns.
     */
    public static class FakeMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"1", "/sdcard/DCIM/a.jpg", "b1", "Camera"});
            c.addRow(new Object[]{"2", "/sdcard/DCIM/b.jpg", "b1", "Camera"});
            c.addRow(new Object[]{"3", "/sdcard/Download/c.jpg", "b2", "Download"});
            return c;
        }
        /**
         * Answers any call with a Bundle whose EXTRA_STREAM is a file URI for the path passed as
         * arg.
         */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
            return b;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Searches depth-first for the first Button whose text equals text, clicks it and returns
     * true, or returns false if none matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Clicks a named entry of the latest dialog, such as the action sheet, and fails if no such
     * button exists.
     */
    private static void sheet(String item) {
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /**
     * Builds and sets up an activity from the next started intent, so its extras reach the new
     * screen. The intent is consumed.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickFromABucketPreviewAndDeleteTheLast() {
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        ActivityController<FrmSelectPhotosActivity> host = Robolectric.buildActivity(FrmSelectPhotosActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ((FrmSelectPhotosFragment) host.get().getFragmentManager()
                .findFragmentById(R.id.flSelectPhotos)).noScrollgridview;
        // With nothing selected the grid holds a single cell, and that cell opens the source
        // sheet.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        sheet("本地相册");
        FrmPhotoAlbumActivity album = next(host.get(), FrmPhotoAlbumActivity.class);
        GridView buckets = (GridView) album.findViewById(R.id.fileGridView);
        // There are two buckets, and the first shows a count of 2 from the two b1 rows.
        assertEquals(2, buckets.getAdapter().getCount());
        View cell = buckets.getAdapter().getView(0, null, buckets);
        assertEquals("2", ((TextView) cell.findViewById(R.id.filenum)).getText().toString());
        cell.findViewById(R.id.file_image).performClick();
        FrmShowAllPhotoActivity all = next(album, FrmShowAllPhotoActivity.class);
        GridView photos = (GridView) all.findViewById(R.id.fileGridView);
        // Clicks on positions 1, 0, 1 select b.jpg, then select a.jpg, then deselect b.jpg, which
        // leaves only a.jpg.
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        assertEquals("/sdcard/DCIM/a.jpg", SelectPhotosAction.tempSelectBitmap.get(0).imagePath);
        // Confirming finishes both the bucket screen and the album screen.
        all.getNbBar().nbRightText.performClick();
        assertTrue(all.isFinishing() && album.isFinishing());

        // Pausing and resuming refreshes the grid to two cells, one for the photo and one for
        // adding.
        host.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        FrmGalleryPreviewActivity preview = next(host.get(), FrmGalleryPreviewActivity.class);
        // The preview counter reads current/total for the single selected photo. Deleting through
        // the sheet empties the selection and closes the preview.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_count)).getText().toString());
        preview.findViewById(R.id.ib_operation).performClick();
        sheet("删除");
        assertTrue(SelectPhotosAction.tempSelectBitmap.isEmpty() && preview.isFinishing());
    }

    @Test
    public void takeAPhoto() {
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        FrmSelectPhotosActivity host = Robolectric.buildActivity(FrmSelectPhotosActivity.class).setup().get();
        FrmSelectPhotosFragment f = (FrmSelectPhotosFragment) host.getFragmentManager().findFragmentById(R.id.flSelectPhotos);
        f.noScrollgridview.performItemClick(null, 0, 0);
        sheet("拍照");
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Delivers the camera result directly with request code 1 and no data, after which the
        // captured file must exist.
        f.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(new java.io.File(SelectPhotosAction.tempSelectBitmap.get(0).imagePath).exists());
        // The selection list is static, so clearing it keeps this photo out of other tests.
        SelectPhotosAction.tempSelectBitmap.clear();
    }
}
