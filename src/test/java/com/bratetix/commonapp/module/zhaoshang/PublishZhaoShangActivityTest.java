/*
 * Robolectric tests of the business form. A review save sends three uploads and a shortened intro,
 * and a submit goes through only after a refusal from the server is corrected. Pictures come from
 * the camera and the album, and a document comes through a file Uri. Each upload is awaited by its
 * running total before the form is sent. Screens opened through FormsTestSupport are closed after
 * each test, and each test starts the servers with user "7" cached.
 */
package com.bratetix.commonapp.module.zhaoshang;

import static com.bratetix.commonapp.module.FormsTestSupport.await;
import static com.bratetix.commonapp.module.FormsTestSupport.fromChannel;
import static com.bratetix.commonapp.module.FormsTestSupport.open;
import static com.bratetix.commonapp.module.FormsTestSupport.awaitUploads;
import static com.bratetix.commonapp.module.FormsTestSupport.pickDate;
import static com.bratetix.commonapp.module.FormsTestSupport.pickLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.FormsRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishZhaoShangActivityTest {

    @After
    public void closeScreens() {
        FormsTestSupport.closeAll();
    }

    @Before
    public void serversAndUser() {
        StubServers.start();
        UserCache user = new UserCache();
        user.userid = "7";
        UserCache.getInstance().saveCache(user);
    }

    @Test
    public void businessFormIsSentForReviewWithItsPicturesAndFile() throws Exception {
        PublishZhaoShangActivity form = open(PublishZhaoShangActivity.class, fromChannel("publish_business"));
        ((android.widget.EditText) form.findViewById(R.id.et_title)).setText("新剧品牌植入招商");
        // 1200 characters go in, but only 1000 are sent, so the intro is cut to its first 1000.
        form.etIntro.setText("商".repeat(1200));
        pickLabel(form, R.id.stepLL, 6, "拍摄阶段");
        pickLabel(form, R.id.tradeLL, 8, "饮品");
        // Month 0 is sent as 01, since months are zero-based.
        pickDate(form, R.id.endtimeLL, 2031, 0, 20);

        // Camera for the pictures slot (the dialog's first button), album for the business licence.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The first slot takes its picture from the camera, which needs the permission granted
        // above.
        form.findViewById(R.id.iv_pics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // cameraPhotoPath is where the form expects the capture, so the test writes bytes there
        // before returning an empty OK result.
        Files.write(new File(form.cameraPhotoPath).toPath(), "jpeg".getBytes());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // awaitUploads counts the total so far, so the later waits use 2 and then 3.
        awaitUploads(1);

        File licence = File.createTempFile("licence", ".png");
        Files.write(licence.toPath(), "png".getBytes());
        form.findViewById(R.id.iv_bus_license).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> pics = new ArrayList<>();
        pics.add(licence.getPath());
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        awaitUploads(2);

        File intro = File.createTempFile("intro", ".pdf");
        // The document is picked as a file Uri in the result data; an empty temp file is enough
        // for its upload.
        form.findViewById(R.id.introFileLL).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(intro)));
        awaitUploads(3);

        form.findViewById(R.id.tv_review).performClick();
        await(() -> form.isFinishing());
        Map<String, String> sent = StubServers.app.posted(FormsRoutes.BUSINESS_POST).get(0);
        assertEquals("新剧品牌植入招商", sent.get("title"));
        assertEquals("拍摄阶段", sent.get("step"));
        assertEquals("饮品", sent.get("trade"));
        assertEquals("2031-01-20", sent.get("endtime"));
        assertEquals(1000, sent.get("intro").length());
        assertEquals("0", sent.get("status"));
        // Fields this form does not have are absent from the request.
        assertFalse(sent.containsKey("type"));
        assertFalse(sent.containsKey("man_license"));
        // The licence path is the upload dir with a leading slash, then the cached user id and an
        // underscore, for example a path starting with the dir and "7_" and ending in .png.
        String dir = "/" + OssCache.upload_file_aliyun_filedir;
        assertNotNull(StubServers.app.file(sent.get("pics")));
        assertEquals("png", new String(StubServers.app.file(sent.get("bus_license"))));
        assertEquals(true, sent.get("bus_license").startsWith(dir + "7_") && sent.get("bus_license").endsWith(".png"));
        assertEquals(true, sent.get("intro_file").endsWith(".pdf"));
        assertEquals("已保存，等待审核", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue intact, and no success screen is there after a
        // review.
        assertFalse(String.valueOf(shadowOf(form).peekNextStartedActivity()).contains("Success"));
    }

    @Test
    public void submitOpensTheSuccessScreenAndAServerRefusalKeepsTheForm() throws Exception {
        // Opened with no intent and an empty title, so the first submit is refused.
        PublishZhaoShangActivity form = open(PublishZhaoShangActivity.class, null);
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        ((android.widget.EditText) form.findViewById(R.id.et_title)).setText("招商");
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> form.isFinishing());
        assertEquals("招商已发布", ShadowToast.getTextOfLatestToast());
        // The refused attempt is still recorded as the first post, so the accepted one is at index
        // 1.
        assertEquals("1", StubServers.app.posted(FormsRoutes.BUSINESS_POST).get(1).get("status"));
        assertEquals(UploadZhaoShangSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
