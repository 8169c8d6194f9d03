package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.quaralia.resource.R;
import com.welvevo.action.SelectPhotosAction;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrmSelectPhotosActivityTest {

    public static class FakeMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"1", "/sdcard/DCIM/a.jpg", "b1", "Camera"});
            c.addRow(new Object[]{"2", "/sdcard/DCIM/b.jpg", "b1", "Camera"});
            c.addRow(new Object[]{"3", "/sdcard/Download/c.jpg", "b2", "Download"});
            return c;
        }
        public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<FrmSelectPhotosActivity> host;
    private FrmSelectPhotosFragment fragment;

    @Before
    public void setUp() {
        SelectPhotosAction.tempSelectBitmap.clear();
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        host = Robolectric.buildActivity(FrmSelectPhotosActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (FrmSelectPhotosFragment) host.get().getFragmentManager().findFragmentById(R.id.flSelectPhotos);
        assertEquals(1, grid(0));
    }

    private int grid(int click) {
        if (click >= 0) fragment.noScrollgridview.performItemClick(null, click, click);
        return fragment.noScrollgridview.getAdapter().getCount();
    }

    private static boolean click(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void sheet(String item) {
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickFromABucketPreviewAndDeleteTheLast() {
        sheet("本地相册");
        FrmPhotoAlbumActivity album = next(host.get(), FrmPhotoAlbumActivity.class);
        GridView buckets = (GridView) album.findViewById(R.id.fileGridView);
        assertEquals(2, buckets.getAdapter().getCount());
        View cell = buckets.getAdapter().getView(0, null, buckets);
        assertEquals("2", ((TextView) cell.findViewById(R.id.filenum)).getText().toString());
        cell.findViewById(R.id.file_image).performClick();
        FrmShowAllPhotoActivity all = next(album, FrmShowAllPhotoActivity.class);
        GridView photos = (GridView) all.findViewById(R.id.fileGridView);
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        assertEquals("/sdcard/DCIM/a.jpg", SelectPhotosAction.tempSelectBitmap.get(0).imagePath);
        all.getNbBar().nbRightText.performClick();
        assertTrue(all.isFinishing() && album.isFinishing());

        host.pause().resume();
        assertEquals(2, grid(0));
        FrmGalleryPreviewActivity preview = next(host.get(), FrmGalleryPreviewActivity.class);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_count)).getText().toString());
        preview.findViewById(R.id.ib_operation).performClick();
        sheet("删除");
        assertTrue(SelectPhotosAction.tempSelectBitmap.isEmpty() && preview.isFinishing());
    }

    @Test
    public void takeAPhoto() {
        sheet("拍照");
        Intent camera = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(fragment.cameraDirPath + fragment.cameraFileName);
        assertTrue(shot.exists());
        shadowOf(host.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), SelectPhotosAction.tempSelectBitmap.get(0).imagePath);
        host.pause().resume();
        assertEquals(2, grid(-1));
    }
}
