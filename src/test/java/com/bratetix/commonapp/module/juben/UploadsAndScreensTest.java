/*
 * Drives the upload helper against the stub servers and checks the stored bytes, then clicks
 * through the upload-success and invite-writers screens, and feeds the multi-image picker a
 * two-picture answer. Each test runs between PlayTestSupport.start and PlayTestSupport.end. The
 * upload test has two parts. The first part reads the asynchronous video and image uploads through
 * recorded events. The second part checks the synchronous file upload by its return value. Every
 * check ends by reading the file back from StubServers.app.
 */
package com.bratetix.commonapp.module.juben;

import static com.bratetix.commonapp.module.juben.PlayTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.module.home.Events;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.bratetix.stub.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UploadsAndScreensTest {
    @Before
    public void setUp() {
        PlayTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        PlayTestSupport.end();
    }

    @Test
    public void uploadHelperStoresVideosImagesAndChatFilesOnTheServer() throws Exception {
        // Events are recorded only until stop, so the later uploadFile and uploadToOss calls are
        // checked through their return values and the stored files, not through events.
        Events events = Events.record();
        Activity activity = FormsTestSupport.open(Activity.class, null);
        OssUploadHelper helper = new OssUploadHelper(RuntimeEnvironment.getApplication());
        OssCache cache = OssCache.getCache(RuntimeEnvironment.getApplication());
        String dir = OssCache.upload_file_aliyun_filedir;

        // The video upload reports its stored name in an UpLoadVideoOssData event. The name must
        // look like 1001_<digits>.mp4, for example 1001_42.mp4, and sit under the upload dir with
        // the file's exact bytes.
        helper.uploadVideo(activity, PlayTestSupport.file("clip.mp4", "video").getPath(), PlayTestSupport.file("thumb.jpg", "jpg").getPath(), cache);
        String video = events.next(UpLoadVideoOssData.class).tempname;
        // The name itself is the assertion message, so a failing match shows what was produced.
        assertTrue(video, video.matches("1001_\\d+\\.mp4"));
        assertEquals("video", new String(StubServers.app.file(dir + video), "UTF-8"));
        // The thumbnail is stored under the video's name with .mp4 changed to .jpg, for example
        // 1001_42.jpg.
        assertNotNull(StubServers.app.file(dir + video.replace(".mp4", ".jpg")));
        helper.uploadImage(activity, PlayTestSupport.file("photo.png", "png").getPath(), false);
        assertNotNull(StubServers.app.file(dir + events.next(UpLoadFileOssData_lib.class).tempname));
        events.stop();

        // uploadFile blocks and returns its response, and the url in it is the full stored path,
        // not one relative to the upload dir.
        UpLoadFileResponse chatFile = helper.uploadFile(PlayTestSupport.file("voice.amr", "amr").getPath());
        assertEquals("amr", new String(StubServers.app.file(chatFile.url), "UTF-8"));
        // With an explicit name, uploadToOss reports success as a boolean and stores the file
        // under dir plus exactly that name, even with a null first argument.
        assertTrue(helper.uploadToOss(null, PlayTestSupport.file("pic.jpg", "jpg").getPath(), cache, "1001_9.jpg"));
        assertNotNull(StubServers.app.file(dir + "1001_9.jpg"));
    }

    @Test
    public void successScreenOpensInviteWritersWhichListsTheServersWriters() throws Exception {
        UploadPlaySuccessActivity success = FormsTestSupport.open(UploadPlaySuccessActivity.class, null);
        // The right-hand title button must start InviteWritersActivity; the same captured intent
        // is reused below to open that screen.
        success.findViewById(R.id.tv_right).performClick();
        Intent invite = shadowOf(success).getNextStartedActivity();
        assertEquals(InviteWritersActivity.class.getName(), invite.getComponent().getClassName());
        // The back button must finish the success screen.
        success.findViewById(R.id.iv_back).performClick();
        assertTrue(success.isFinishing());

        InviteWritersActivity writers = FormsTestSupport.open(InviteWritersActivity.class, invite);
        LinearLayout list = (LinearLayout) writers.findViewById(R.id.writersLL);
        // The writers list fills in asynchronously from the stub server, so the main looper is run
        // until both writer rows exist.
        until(() -> list.getChildCount() == 2);
        assertEquals("编剧老张", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void imagePickerReturnsAtMostCountPaths() throws Exception {
        // COUNT caps the selection at one picture, and the empty PICS list means nothing is
        // preselected.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MultiImagePickActivity.class)
                .putExtra("COUNT", 1).putStringArrayListExtra("PICS", new ArrayList<>());
        MultiImagePickActivity picker = FormsTestSupport.open(MultiImagePickActivity.class, start);
        String first = PlayTestSupport.file("a.jpg", "a").getPath();
        // The answer holds two pictures, so with COUNT 1 only the first (a.jpg) may come back.
        ClipData clip = ClipData.newRawUri("pics", Uri.fromFile(new java.io.File(first)));
        clip.addItem(new ClipData.Item(Uri.fromFile(PlayTestSupport.file("b.jpg", "b"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        Intent system = PlayTestSupport.answer(picker, Activity.RESULT_OK, picked);
        assertEquals("image/*", system.getType());
        // The result keeps the order of the answer, so the one kept path is the first one picked.
        ArrayList<String> pics = shadowOf(picker).getResultIntent().getStringArrayListExtra("PICS");
        assertEquals(1, pics.size());
        assertEquals(first, pics.get(0));
    }
}
