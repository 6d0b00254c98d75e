/*
 * Opens SelectMultiLabelActivity directly with the extras a form would pass and checks how tags
 * load, how many stay picked, and what is returned. TYPE decides whether tags come from the
 * v4/play/type route or from a list built into the screen. max_num caps the picks; once the cap is
 * full, a new tap drops the oldest pick. The last test walks the label request's error paths in
 * turn: an error reply, unreadable data and a stopped server.
 */
package com.bratetix.commonapp.module.juben;

import static com.bratetix.commonapp.module.juben.PlayTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectMultiLabelActivityTest {
    @Before
    public void setUp() {
        PlayTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        PlayTestSupport.end();
    }

    /**
     * max_num is put only when max > 0; otherwise the screen uses its own default.
     * select_label_name marks tags as picked when the screen opens.
     */
    private SelectMultiLabelActivity open(int type, int max, String selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMultiLabelActivity.class)
                .putExtra("TYPE", type).putExtra("TITLE", "剧本题材").putExtra("select_label_name", selected);
        if (max > 0) {
            intent.putExtra("max_num", max);
        }
        return FormsTestSupport.open(SelectMultiLabelActivity.class, intent);
    }

    /**
     * Tags may arrive from the server after create, so this polls until the named tag is in the
     * rows before returning it.
     */
    private TextView tag(Activity picker, String name) throws InterruptedException {
        LinearLayout rows = (LinearLayout) picker.findViewById(R.id.tagsLL);
        until(() -> PlayTestSupport.find(rows, name) != null);
        return PlayTestSupport.find(rows, name);
    }

    @Test
    public void serverLabelsKeepAtMostMaxNumAndReturnInListOrder() throws Exception {
        // Type 2 loads from the server with a cap of 2 and one tag already picked.
        SelectMultiLabelActivity picker = open(2, 2, "悬疑");
        assertEquals("剧本题材", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        // A picked tag has white text and a background; an unpicked one has #535353 text.
        assertEquals(Color.parseColor("#ffffff"), tag(picker, "悬疑").getCurrentTextColor());
        assertTrue(tag(picker, "悬疑").getBackground() != null);
        tag(picker, "爱情").performClick();
        tag(picker, "喜剧").performClick();
        // The two taps fill the cap of 2, so the oldest pick, the preselected tag, is dropped.
        assertEquals(Color.parseColor("#535353"), tag(picker, "悬疑").getCurrentTextColor());
        picker.findViewById(R.id.tv_submit).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Names come back comma-joined in list order, not in tap order.
        assertEquals("喜剧,爱情", result.getStringExtra("select_label_name"));
        assertEquals("-1,-1", result.getStringExtra("select_label_id"));      // both kept tags' ids
    }

    @Test
    public void builtInListsNeedNoServerAndBackCancels() throws Exception {
        // Type 3 uses the built-in list; with no max_num, only the last tap stays picked, and no
        // tag request is sent.
        SelectMultiLabelActivity picker = open(3, 0, null);
        tag(picker, "合作").performClick();
        tag(picker, "出售").performClick();
        picker.findViewById(R.id.tv_submit).performClick();
        assertEquals("出售", shadowOf(picker).getResultIntent().getStringExtra("select_label_name"));
        assertTrue(StubServers.app.posted("v4/play/type").isEmpty());

        picker = open(3, 0, null);
        // Back finishes the picker with RESULT_CANCELED.
        picker.findViewById(R.id.iv_back).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void labelRequestErrorsShowTheirMessages() throws Exception {
        // The error reply's message is shown as the toast exactly as sent.
        StubServers.app.route("v4/play/type", r -> AppServer.Reply.error("500", "标签服务繁忙"));
        open(1, 0, null);
        until(() -> "标签服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("标签服务繁忙", ShadowToast.getTextOfLatestToast());

        // A file reply that is not the expected tag data gives the generic data-error toast.
        StubServers.app.route("v4/play/type", r -> AppServer.Reply.file("[1,2]".getBytes(), "x.json"));
        open(1, 0, null);
        until(() -> "数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());

        // With the servers stopped, the toast starts with the network-failure text.
        StubServers.stop();
        open(1, 0, null);
        until(() -> ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
    }
}
