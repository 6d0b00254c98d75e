/*
 * Robolectric test of the recruiting form. Each field is filled through its real control, a
 * licence picture is uploaded, and the form is submitted; the test then checks what the stub
 * server received. Screens opened through FormsTestSupport's open are closed by closeAll after the
 * test, and the servers start with a cached user before each test.
 */
package com.bratetix.commonapp.module.zhaomu;

import static com.bratetix.commonapp.module.FormsTestSupport.await;
import static com.bratetix.commonapp.module.FormsTestSupport.fromChannel;
import static com.bratetix.commonapp.module.FormsTestSupport.open;
import static com.bratetix.commonapp.module.FormsTestSupport.awaitUploads;
import static com.bratetix.commonapp.module.FormsTestSupport.clickDialogButton;
import static com.bratetix.commonapp.module.FormsTestSupport.find;
import static com.bratetix.commonapp.module.FormsTestSupport.pickDate;
import static com.bratetix.commonapp.module.FormsTestSupport.pickLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.FormsTestSupport;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.city.activity.ChooseCityActivity;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.FormsRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishZhaoMuActivityTest {

    @After
    public void closeScreens() {
        FormsTestSupport.closeAll();
    }

    @Before
    public void serversAndUser() {
        StubServers.start();
        UserCache user = new UserCache();
        user.userid = "9";
        UserCache.getInstance().saveCache(user);
    }

    @Test
    public void recruitingFormSendsItsNonEmptyFieldsAndClosesOnSuccess() throws Exception {
        PublishZhaoMuActivity form = open(PublishZhaoMuActivity.class, fromChannel("publish_recruit"));
        ((EditText) form.findViewById(R.id.et_title)).setText("网剧《夏至》招募演员");
        ((EditText) form.findViewById(R.id.et_email)).setText("cast@example.com");
        ((EditText) form.findViewById(R.id.et_num)).setText("3");
        // The sent type and roles equal the label texts given here.
        pickLabel(form, R.id.typeLL, 12, "短视频");
        pickLabel(form, R.id.rolesLL, 13, "演员");
        // Month 8 is sent as 09, so months are zero-based as in Calendar.
        pickDate(form, R.id.starttimeLL, 2030, 8, 1);

        // City through "定位": the city list screen answers with ChooseCityData.
        form.findViewById(R.id.addressLL).performClick();
        // The neutral button of the address dialog starts the city list screen.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        Intent cities = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), cities.getComponent().getClassName());
        ChooseCityActivity chooser = open(ChooseCityActivity.class, cities);
        ((ListView) find(chooser.getWindow().getDecorView(), ListView.class)).performItemClick(null, 4, 4);
        // Idling lets the chosen city reach the form before the next step.
        ShadowLooper.idleMainLooper();

        // The temp file's content "jpg" is read back from the server at the end to prove it is
        // this upload.
        File licence = File.createTempFile("licence", ".jpg");
        Files.write(licence.toPath(), "jpg".getBytes());
        form.findViewById(R.id.iv_man_license).performClick();
        ArrayList<String> pics = new ArrayList<>();
        pics.add(licence.getPath());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", pics));
        // Submitting before the upload finishes would leave man_license unset.
        awaitUploads(1);

        form.findViewById(R.id.tv_submit).performClick();
        await(() -> form.isFinishing());
        Map<String, String> sent = StubServers.app.posted(FormsRoutes.RECRUIT_POST).get(0);
        assertEquals("网剧《夏至》招募演员", sent.get("title"));
        assertEquals("短视频", sent.get("type"));
        assertEquals("演员", sent.get("roles"));
        assertEquals("2030-09-01", sent.get("starttime"));
        assertEquals("石家庄", sent.get("city"));
        assertEquals("cast@example.com", sent.get("email"));
        assertEquals("3", sent.get("num"));
        // Submit sends status "1".
        assertEquals("1", sent.get("status"));
        assertEquals("jpg", new String(StubServers.app.file(sent.get("man_license"))));
        // Fields left empty are left out of the request rather than sent as empty values.
        assertFalse(sent.containsKey("money"));
        assertFalse(sent.containsKey("jointime"));
        assertEquals("招募已发布", ShadowToast.getTextOfLatestToast());
    }
}
