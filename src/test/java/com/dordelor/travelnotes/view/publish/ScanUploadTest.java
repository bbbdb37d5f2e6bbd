/*
 * Scans a tour's upload code with the camera and uploads a photo into that tour. Robolectric gets
 * a back camera; show draws the code into a preview frame and passes it to the scanner's camera
 * callback. A code carrying another user's id brings a refusal toast. A matching code opens the
 * upload screen, whose picked photo must end up as a new item of the seeded journal and as a
 * stored file.
 */
package com.dordelor.travelnotes.view.publish;

import static com.dordelor.travelnotes.view.publish.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.GridView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.TestBackend;
import com.dordelor.travelnotes.view.MainActivity;
import com.dordelor.travelnotes.view.home.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import backend.Backend;
import backend.Journal;
import backend.Store;

/**
 * The code shown for a tour on the computer is scanned with the camera, and a photo from the
 * phone is uploaded into that tour; another user's code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanUploadTest {

    @Test
    public void scanCodeAndUploadPhotoIntoTour() throws Exception {
        Backend backend = TestBackend.start();
        Store.User user = logIn(backend);
        // A journal of the logged-in user, created now, for the code to point at.
        Journal tour = new Journal();
        tour.journalId = backend.store().newId();
        tour.userId = user.userId;
        tour.createTime = Store.now();
        backend.store().journals.put(tour.journalId, tour);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera with id 0 so the scanner view has a camera to open.
        ShadowCamera.addCameraInfo(0, back);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QRCodeActivity.start(main);
        Activity scanner = open(main);
        // The code's query carries the journal id and a user id appended per scan.
        String code = "http://pc.example/upload?action=getJournalItemImageToken&journalId=" + tour.journalId + "&userId=";
        // 9999 is not the logged-in user's id, so the scan is refused by the toast checked next.
        show(scanner, code + "9999&sort=0");
        assertEquals("二维码与当前的用户不是同一用户，请重新扫描", ShadowToast.getTextOfLatestToast());
        show(scanner, code + user.userId + "&sort=0");
        // A code with the user's own id makes the scanner start the upload screen.
        Activity upload = open(scanner);

        GridView grid = (GridView) upload.findViewById(R.id.gv_activity_publish_circle_imgs);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
        tapInDialog("从相册中选择");
        pick(upload, photo(Color.CYAN));
        titleRight(upload, R.id.mt_activity_uploadpics_title);
        assertEquals("图片上传成功", winText());
        // The seeded Journal object gains the uploaded item.
        assertEquals(1, tour.journalItemList.size());
        // The uploaded file is stored under the journal and item ids.
        assertTrue(backend.store().files.containsKey(
                "journal/" + tour.journalId + "/item/" + tour.journalItemList.get(0).jiId));
    }

    /** Holds the code in front of the camera until the scanner has read a frame of it. */
    private static void show(Activity scanner, String text) throws Exception {
        // Advances the main looper by two seconds so the scanner's delayed work has run before the
        // camera is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The camera sits in QRCodeView's private mCamera field, read by reflection.
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.findViewById(R.id.zxingview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as a YUV 4:2:0 preview buffer: one luminance byte per pixel plus half as many for
        // colour, e.g. 640 by 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All bytes at 255 make a white frame, so only the code is dark.
        Arrays.fill(frame, (byte) 255);
        // The code is a third of the shorter side, e.g. 480 / 3 = 160 pixels for a 640 by 480
        // preview.
        int side = Math.min(size.width, size.height) / 3;
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, side);
        // Centres the code, e.g. left = (640 - 160) / 2 = 240 and top = (480 - 160) / 2 = 160.
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Writes only the luminance plane, row by row: black code pixels become 0 and all
                // others stay 255.
                frame[(top + y) * size.width + left + x] = (byte) (qr.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }
        // Counts toasts before the frame so a new refusal toast can be told apart from older ones.
        final int before = ShadowToast.shownToastCount();
        shadowOf(camera).invokePreviewCallback(frame);
        // Waits for either outcome of the scan: a new toast or a started activity.
        TestBackend.idleUntil(() -> ShadowToast.shownToastCount() > before
                || shadowOf(scanner).peekNextStartedActivity() != null);
    }
}
