/*
 * Drives PublishPlayActivity end to end with StubServers: the form's counters and tip, the label
 * pickers, file, read and cover uploads, and the review and submit saves. Each pick is answered
 * through PlayTestSupport.answer, and each upload is waited for by its index among the server's
 * upload posts, so tests must pick in the order they read uploads. The saved script is read back
 * from PlayRoutes.scripts; setUp opens a form with no intent, and end closes all forms and stops
 * the servers.
 */
package com.bratetix.commonapp.module.juben;

import static com.bratetix.commonapp.module.juben.PlayTestSupport.answer;
import static com.bratetix.commonapp.module.juben.PlayTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServer;
import com.bratetix.stub.server.PlayRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishPlayActivityTest {
    PublishPlayActivity form;

    @Before
    public void setUp() {
        PlayTestSupport.start();
        // A null intent opens the form as a plain start, not from a channel call.
        form = FormsTestSupport.open(PublishPlayActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        PlayTestSupport.end();
    }

    private TextView text(int id) {
        return (TextView) form.findViewById(id);
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    /** Runs the label picker the form started: taps the tags, confirms, and hands its result back. */
    private void pickLabels(int rowId, String... tags) throws Exception {
        click(rowId);
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectMultiLabelActivity picker = FormsTestSupport.open(SelectMultiLabelActivity.class, started);
        LinearLayout rows = (LinearLayout) picker.findViewById(R.id.tagsLL);
        until(() -> PlayTestSupport.find(rows, tags[0]) != null);
        for (String tag : tags) {
            PlayTestSupport.find(rows, tag).performClick();
        }
        picker.findViewById(R.id.tv_submit).performClick();
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void formOpensWithHintsCountersAndTheTipUntilNotWanted() {
        assertEquals("请输入剧本名称（20字以内）", ((EditText) form.findViewById(R.id.et_name)).getHint().toString());
        assertEquals("0/20", text(R.id.tv_name_num).getText().toString());
        assertEquals("0/100", text(R.id.tv_intro_num).getText().toString());
        assertEquals("0/1000", text(R.id.tv_other_num).getText().toString());
        ((EditText) form.findViewById(R.id.et_bio)).setText("主角");
        assertEquals("2/1000", text(R.id.tv_bio_num).getText().toString());
        EditText name = (EditText) form.findViewById(R.id.et_name);
        // Input past 20 characters is cut to 20, and the counter shows "20/20".
        name.setText("一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(20, name.getText().length());
        assertEquals("20/20", text(R.id.tv_name_num).getText().toString());

        // The tip shows on the first open; its "not show" choice closes it and is remembered, so a
        // form opened after ShadowDialog.reset() shows no dialog.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_not_show).performClick();
        assertFalse(tip.isShowing());
        ShadowDialog.reset();
        FormsTestSupport.open(PublishPlayActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fromUploadScriptReviewThenSubmitSendLabelsFilesAndCover() throws Exception {
        // The form from setUp is closed first, so only the form opened from the "upload_script"
        // call is live.
        FormsTestSupport.closeAll();
        form = FormsTestSupport.open(PublishPlayActivity.class, FormsTestSupport.fromChannel("upload_script"));
        ((EditText) form.findViewById(R.id.et_name)).setText("雾城");
        ((EditText) form.findViewById(R.id.et_intro)).setText("一座城的秘密");
        pickLabels(R.id.typeLL, "网络电影");
        // Three taps on the theme picker leave two, the first tap dropped, shown comma-joined in
        // list order.
        pickLabels(R.id.themeLL, "喜剧", "悬疑", "科幻");
        pickLabels(R.id.guishuLL, "合作");
        assertEquals("网络电影", text(R.id.tv_type).getText().toString());
        assertEquals("悬疑,科幻", text(R.id.tv_theme).getText().toString());

        File episode = PlayTestSupport.file("ep1.pdf", "第一集");
        click(R.id.episodeLL);
        // Picking a file shows its name and starts its upload at once; index 0 is this test's
        // first upload.
        answer(form, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(episode)));
        assertEquals(episode.getName(), text(R.id.tv_episode_name).getText().toString());
        String episodeKey = PlayTestSupport.upload(0);
        // Episode keys are a play folder with digit groups, then the user id, an underscore,
        // digits and the file's extension.
        assertTrue(episodeKey, episodeKey.matches("static_data/uploaddata/play/\\d{4}_\\d{2}/1001_\\d+\\.pdf"));
        Thread.sleep(2);
        click(R.id.readLL);
        answer(form, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PlayTestSupport.file("read.doc", "试读"))));
        String readKey = PlayTestSupport.upload(1);

        click(R.id.iv_upload_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // An empty pick uploads nothing, so this pass only checks that the album starts
        // MultiImagePickActivity with COUNT 1.
        Intent picker = answer(form, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", new ArrayList<>()));
        assertEquals(MultiImagePickActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("COUNT", 0));
        ArrayList<String> pics = new ArrayList<>();
        pics.add(PlayTestSupport.file("cover.png", "png").getPath());
        click(R.id.iv_upload_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        answer(form, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        String coverKey = PlayTestSupport.upload(2);
        // The server holds the episode's bytes unchanged.
        assertEquals("第一集", new String(StubServers.app.file(episodeKey), "UTF-8"));

        // Clears earlier starts so the null check after review sees only what review started.
        shadowOf(form).clearNextStartedActivities();
        // Review saves with status "0", shows the toast, finishes, and opens no success screen.
        // The upload keys are sent with a leading "/", and a field never filled, such as summary,
        // is left out.
        click(R.id.tv_review);
        until(() -> form.isFinishing());
        assertEquals("已保存，等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, String> script = PlayRoutes.scripts.get(0);
        assertEquals("0", script.get("status"));
        assertEquals("雾城", script.get("name"));
        assertEquals("网络电影", script.get("type"));
        assertEquals("悬疑,科幻", script.get("theme"));
        assertEquals("1", script.get("belone_type"));
        assertEquals("一座城的秘密", script.get("recommend_words"));
        assertEquals("/" + episodeKey, script.get("class_file_address"));
        assertEquals("/" + readKey, script.get("try_read_address"));
        assertEquals("/" + coverKey, script.get("dci"));
        assertFalse(script.containsKey("summary"));
        assertNull(shadowOf(form).getNextStartedActivity());

        // A second form needs only a name. Submit saves with status "1" and then opens
        // UploadPlaySuccessActivity.
        form = FormsTestSupport.open(PublishPlayActivity.class, null);
        ((EditText) form.findViewById(R.id.et_name)).setText("雾城");
        click(R.id.tv_submit);
        until(() -> form.isFinishing());
        assertEquals("1", PlayRoutes.scripts.get(1).get("status"));
        assertEquals(UploadPlaySuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coverFromTheCameraAfterThePermission() throws Exception {
        // With the permission already granted, the camera choice goes straight to IMAGE_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.iv_upload_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        File shot = new File(form.cameraPicPath);
        // Nothing writes the photo here, so the test creates the file at cameraPicPath before the
        // result arrives; the form uploads that file as a .jpg.
        shot.getAbsoluteFile().getParentFile().mkdirs();
        assertTrue(shot.createNewFile());
        Intent camera = answer(form, Activity.RESULT_OK, null);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        assertTrue(PlayTestSupport.upload(0).endsWith(".jpg"));
        shot.delete();
    }

    @Test
    public void aSecondUploadIntoASlotDeletesTheFirst() throws Exception {
        // Each new upload into the episode slot deletes the one before it. After each later pick
        // the loop waits for keys[0] to go; the first round passes at once because key is the same
        // String object as keys[0].
        String[] keys = new String[3];
        for (int i = 0; i < 3; i++) {
            click(R.id.episodeLL);
            answer(form, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PlayTestSupport.file("ep.txt", "v" + i))));
            keys[i] = PlayTestSupport.upload(i);
            final String key = keys[i];
            until(() -> key == keys[0] || StubServers.app.file(keys[0]) == null);
        }
        // The third upload's deletion of the second is waited for separately, since the loop only
        // waited on the first key.
        until(() -> StubServers.app.file(keys[1]) == null);
        assertNull(StubServers.app.file(keys[0]));
        assertNull(StubServers.app.file(keys[1]));
        assertNotNull(StubServers.app.file(keys[2]));
    }

    @Test
    public void aFileWithoutAPathOrAnEmptyPickUploadsNothing() throws Exception {
        click(R.id.episodeLL);
        // A content URI with no file path shows the path-failure toast and then the empty-name
        // toast, and uploads nothing.
        answer(form, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/42")));
        assertTrue(ShadowToast.showedToast("获取文件路径失败"));
        assertEquals("文件名为空", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_upload_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        answer(form, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", new ArrayList<>()));
        // Gives any upload that might have started time to reach the server before asserting that
        // none did.
        Thread.sleep(200);
        assertTrue(StubServers.app.posted("upload").isEmpty());
    }

    @Test
    public void refusedBadAndUnsentRepliesKeepTheForm() throws Exception {
        // Each case ends in its own toast and the form stays open; until only waits, so each
        // following assert does the checking.
        click(R.id.tv_submit);
        until(() -> "剧本名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("剧本名称不能为空", ShadowToast.getTextOfLatestToast());

        // The upload route now answers with an HTML file instead of data, which shows the generic
        // data-error toast.
        StubServers.app.route(PlayRoutes.UPLOAD, r -> AppServer.Reply.file("<html>".getBytes(), "x.html"));
        click(R.id.tv_submit);
        until(() -> "数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());

        // With the servers stopped, the request cannot connect and the toast starts with the
        // network-failure text.
        StubServers.stop();
        click(R.id.tv_submit);
        until(() -> ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
        assertFalse(form.isFinishing());
    }
}
