/*
 * Drives the call-for-scripts form in Robolectric against the local stub servers. Fields are
 * filled directly or through the FormsTestSupport pickers, then a button is clicked. The test
 * checks the parameters recorded for FormsRoutes.WORK_POST, the latest toast and the next started
 * screen. Each test starts fresh servers and caches a user with id "5" before any form opens, and
 * closes every screen afterwards.
 */
package com.bratetix.commonapp.module.zhenggao;

import static com.bratetix.commonapp.module.FormsTestSupport.await;
import static com.bratetix.commonapp.module.FormsTestSupport.fromChannel;
import static com.bratetix.commonapp.module.FormsTestSupport.open;
import static com.bratetix.commonapp.module.FormsTestSupport.clickDialogButton;
import static com.bratetix.commonapp.module.FormsTestSupport.pickDate;
import static com.bratetix.commonapp.module.FormsTestSupport.pickLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.module.juben.InviteWritersActivity;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServer;
import com.bratetix.stub.server.FormsRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishZhengGaoActivityTest {

    @After
    public void closeScreens() {
        FormsTestSupport.closeAll();
    }

    @Before
    public void servers() {
        StubServers.start();
        UserCache user = new UserCache();
        user.userid = "5";
        UserCache.getInstance().saveCache(user);
    }

    private static PublishZhengGaoActivity openForm() {
        return open(PublishZhengGaoActivity.class, null);
    }

    @Test
    public void callForScriptsIsSubmittedAndOpensTheSuccessScreen() throws Exception {
        PublishZhengGaoActivity form = open(PublishZhengGaoActivity.class, fromChannel("publish_draft"));
        form.etName.setText("春季短剧征稿");
        // 600 characters go in, yet 500 are expected in the post, so the intro's 500-character cap
        // trims the text before it is sent.
        form.etIntro.setText("剧".repeat(600));
        pickLabel(form, R.id.typeLL, 9, "网络电影");
        pickLabel(form, R.id.themeLL, 10, "喜剧,悬疑");
        pickLabel(form, R.id.hideNameLL, 11, "匿名");
        // The month argument counts from zero: 2030, 5, 1 is expected back as endtime
        // "2030-06-01".
        pickDate(form, R.id.endtimeLL, 2030, 5, 1);
        // The address picker needs the loaded province list, so the click waits for it.
        await(() -> form.provinces != null);
        form.findViewById(R.id.addressLL).performClick();
        // Confirming at once accepts the picker's starting choice, which the post carries as city
        // "北京 北京".
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        form.findViewById(R.id.tv_submit).performClick();
        // Waiting for the form to finish means the upload has answered and its parameters are
        // recorded.
        await(() -> form.isFinishing());

        Map<String, String> sent = StubServers.app.posted(FormsRoutes.WORK_POST).get(0);
        assertEquals("春季短剧征稿", sent.get("title"));
        assertEquals("网络电影", sent.get("type"));
        assertEquals("喜剧,悬疑", sent.get("theme"));
        assertEquals("2030-06-01", sent.get("endtime"));
        assertEquals("北京 北京", sent.get("city"));
        assertEquals("1", sent.get("hide_name"));
        assertEquals(500, sent.get("intro").length());
        assertEquals("1", sent.get("status"));
        // Money was never filled in, so the key must be absent rather than sent empty.
        assertFalse(sent.containsKey("money"));
        assertEquals("征稿已发布", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(UploadZhengGaoSuccessActivity.class.getName(), next.getComponent().getClassName());

        // Opens the success screen with the very intent the form started, extras included.
        UploadZhengGaoSuccessActivity success = open(UploadZhengGaoSuccessActivity.class, next);
        success.findViewById(R.id.tv_right).performClick();
        assertEquals(InviteWritersActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        success.findViewById(R.id.tv_left).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void countersCapNameAt50AndIntroAt500() {
        PublishZhengGaoActivity form = openForm();
        assertEquals("0/50", form.tvNameNum.getText().toString());
        // 51 characters are typed, but the field keeps 50 and the counter reads "50/50".
        form.etName.setText("名".repeat(51));
        assertEquals(50, form.etName.length());
        assertEquals("50/50", form.tvNameNum.getText().toString());
        form.etIntro.setText("介".repeat(499));
        assertEquals("499/500", form.tvIntroNum.getText().toString());
        // From 499, appending two characters keeps only one, and the overflow also shows the
        // "最多输入500字" toast.
        form.etIntro.append("介介");
        assertEquals(500, form.etIntro.length());
        assertEquals("500/500", form.tvIntroNum.getText().toString());
        assertEquals("最多输入500字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewSendsPublicAsHideName0AndStatus0WithoutTheSuccessScreen() throws Exception {
        PublishZhengGaoActivity form = openForm();
        form.etName.setText("征稿");
        pickLabel(form, R.id.hideNameLL, 11, "公开");
        pickLabel(form, R.id.typeLL, 9, "网络电影");
        // Choosing the empty label clears the earlier type, so the post leaves out "type" instead
        // of sending it empty.
        pickLabel(form, R.id.typeLL, 9, "");                         // cleared in the picker
        // Tapped before the cities had loaded, the address picker shows them once they have.
        await(() -> form.provinces != null);
        // Clearing provinces restores the not-yet-loaded state, so the first tap is dismissed.
        // Running LoadCityDataTask directly on the test thread then refills the list before the
        // second tap.
        form.provinces = null;
        form.findViewById(R.id.addressLL).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        new LoadCityDataTask(form).run();
        form.findViewById(R.id.addressLL).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // tv_review posts status "0", and "公开" goes as hide_name "0", against "1" and "1" for a
        // submit with "匿名".
        form.findViewById(R.id.tv_review).performClick();
        await(() -> form.isFinishing());
        Map<String, String> sent = StubServers.app.posted(FormsRoutes.WORK_POST).get(0);
        assertEquals("0", sent.get("hide_name"));
        assertEquals("0", sent.get("status"));
        assertFalse(sent.containsKey("type"));
        assertEquals("北京 北京", sent.get("city"));
        assertEquals("已保存，等待审核", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity gives null when nothing was started; String.valueOf turns that
        // into "null", which also passes.
        assertFalse(String.valueOf(shadowOf(form).peekNextStartedActivity()).contains("Success"));
    }

    @Test
    public void uploaderShowsRefusalBadReplyAndNetworkFailureAndKeepsTheForm() throws Exception {
        PublishZhengGaoActivity form = openForm();
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The route now answers an HTML file instead of the JSON reply, which the form reports as
        // bad data.
        StubServers.app.route(FormsRoutes.WORK_POST, request -> AppServer.Reply.file("<html>".getBytes(), "x.html"));
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        StubServers.stop();
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
