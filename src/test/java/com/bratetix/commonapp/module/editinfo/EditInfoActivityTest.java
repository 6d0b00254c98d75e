/*
 * Exercises EditInfoActivity under Robolectric, with the stub servers holding serverUser, the map
 * the tests read saved values back from. Each test seeds the server and the user cache with the
 * same user and opens the screen. It then drives the screen with clicks, dialogs and activity
 * results passed back by hand, and uses until and awaitSaved to wait until the server map, the
 * cached user and the on-screen text agree. Child screens are built from the intents the screen
 * starts. settle and until are public static so other screen tests can reuse them for teardown and
 * waiting.
 */
package com.bratetix.commonapp.module.editinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.widget.EditJobActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditSummaryActivity;
import com.bratetix.commonapp.module.identy.merge.AuthStatusData;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.EditInfoRoutes;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    /**
     * The tests read saves back from this map, so the routes given it by putUser must write into
     * this same instance.
     */
    Map<String, Object> serverUser;
    EditInfoActivity activity;
    ActivityController<EditInfoActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before open() ran, so the destroy is skipped.
        if (controller != null) {
            controller.destroy();
        }
        settle();
    }

    /**
     * Stops the servers and delivers what is still on its way to the main thread: an EventBus MAIN
     * post left queued when a test ends would stall EventBus's main-thread delivery for later tests.
     */
    public static void settle() throws Exception {
        StubServers.stop();
        // Ten rounds of a 30 ms sleep and an idle, about 300 ms in all, give background threads
        // time to post their last callbacks before the looper drains them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        StubServers.start();
        // Map.of gives an immutable map, so it is copied into a HashMap that the routes and the
        // tests can change.
        serverUser = new HashMap<>(Map.of("userid", "1001", "nickname", "阿明", "gender", "1", "summary", "爱唱歌",
                "birthday", "2000-03-25", "age", "25", "hometown_province", "广东", "hometown_city", "深圳", "job", "导演"));
        serverUser.put("photo_pics", "/pics/a.jpg,/pics/b.jpg");
        EditInfoRoutes.putUser(serverUser, true);
        // A JSON round trip copies the map's string values onto the UserCache fields of the same
        // names.
        UserCache.getInstance().saveCache(new Gson().fromJson(new Gson().toJson(serverUser), UserCache.class)); // a past sign-in
    }

    /**
     * Tests that change serverUser or the cache do so before calling this, since the screen reads
     * the cached user while setup() creates it.
     */
    void open() {
        controller = Robolectric.buildActivity(EditInfoActivity.class).setup();
        activity = controller.get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The grid's tile at position, as its adapter binds it now. */
    View tile(int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // A freshly created and bound holder reflects the adapter's current data, even for
        // positions the grid has not laid out, and clicks on it reach the listeners the adapter
        // sets.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Each call pops one intent started for a result; it returns null once none are left.
     */
    ShadowActivity.IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits (15 s at most: the machine is shared) for the condition, running the main looper. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 750 rounds of a 20 ms sleep make the 15 s limit; it returns without failing when time
        // runs out, so callers assert afterwards.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The server and the cache hold value, and the screen shows text in textId (0: no text). */
    void awaitSaved(String field, String value, int textId, String text) throws Exception {
        // With textId 0 the wait checks the cache instead of screen text, so a call such as
        // awaitSaved("photo_pics", list, 0, null) never reads the null text.
        until(() -> value.equals(serverUser.get(field)) && (textId == 0 ? value.equals(field(field)) : text.equals(text(textId))));
        assertEquals(value, serverUser.get(field));
        assertEquals(value, field(field));
        if (textId != 0) {
            assertEquals(text, text(textId));
        }
    }

    /**
     * Reads a public UserCache field by reflection; a missing or non-public name, or a non-String
     * value, becomes an AssertionError.
     */
    String field(String name) {
        try {
            return (String) UserCache.class.getField(name).get(UserCache.getInstance().getCache());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensWithTheCachedUserAndThePhotoGrid() {
        open();
        assertEquals("阿明", text(R.id.tv_nick));
        assertEquals("Male", text(R.id.tv_gender));
        assertEquals("爱唱歌", text(R.id.tv_sign));
        // The age part is the cached age value: the next test shows that an empty age replaces the
        // whole text with the select hint.
        assertEquals("25 years · 白羊座", text(R.id.tv_birth));
        assertEquals("广东 深圳", text(R.id.tv_address));
        assertEquals("导演", text(R.id.tv_job));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount()); // avatar, a, b, add
    }

    @Test
    public void birthTextIsTheSelectHintWithoutAnAge() {
        serverUser.put("age", "");
        UserCache.getInstance().saveCache(new Gson().fromJson(new Gson().toJson(serverUser), UserCache.class));
        open();
        assertEquals("Please select", text(R.id.tv_birth));
    }

    @Test
    public void nicknameSummaryAndJobAreEditedInTheirScreensAndSaved() throws Exception {
        open();
        // Each row holds the row to click, the screen it must start, the user field, its current
        // value, the new value and the TextView that shows it.
        Object[][] rows = {{R.id.nickLL, EditNickActivity.class, "nickname", "阿明", "小明", R.id.tv_nick},
                {R.id.summaryLL, EditSummaryActivity.class, "summary", "爱唱歌", "爱跳舞", R.id.tv_sign},
                {R.id.jobLL, EditJobActivity.class, "job", "导演", "编剧", R.id.tv_job}};
        for (Object[] row : rows) {
            activity.findViewById((int) row[0]).performClick();
            ShadowActivity.IntentForResult started = next();
            assertEquals(((Class<?>) row[1]).getName(), started.intent.getComponent().getClassName());
            // The child screen is built from the exact intent the profile started, so the current
            // value it shows must come from that intent.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) row[1], started.intent).setup().get();
            EditText edit = screen.findViewById(R.id.et_text);
            assertEquals(row[3], edit.getText().toString());
            edit.setText((String) row[4]);
            screen.findViewById(R.id.tv_save).performClick();
            // The child's result code and data are passed back by hand; finishing the separately
            // built screen does not deliver them to the profile.
            shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            awaitSaved((String) row[2], (String) row[4], (int) row[5], (String) row[4]);
        }
    }

    @Test
    public void authStatusFromTheServerBlocksNicknameAndSummaryOnly() throws Exception {
        // With nag_pass "1" the nickname row answers with the auth_statu_ing_tip toast instead of
        // opening its editor.
        serverUser.put("nag_pass", "1");
        open();
        until(() -> {                                              // until the server's status has arrived
            activity.findViewById(R.id.nickLL).performClick();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        // Clicks made while waiting may already have started editors, so the loop discards every
        // pending start and the checks below see only new ones.
        while (next() != null) {
        }
        assertEquals(activity.getString(R.string.auth_statu_ing_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.summaryLL).performClick();
        assertNull(next());

        AuthStatusData other = new AuthStatusData();       // another screen's status is ignored
        // The status names its screen by hashCode; one off from this activity's, the post must
        // change nothing.
        other.hashCode = activity.hashCode() + 1;
        other.status = new AuthStatusData.AuthStatus();
        other.status.nag_pass = "0";
        EventBus.getDefault().post(other);
        // The same object is reposted with this activity's hashCode and nag_pass "2"; the nickname
        // then gives the auth_statu_ok_tip toast and still opens nothing.
        other.hashCode = activity.hashCode();
        other.status.nag_pass = "2";
        EventBus.getDefault().post(other);
        activity.findViewById(R.id.nickLL).performClick();
        assertEquals(activity.getString(R.string.auth_statu_ok_tip), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // The job row is never blocked by the status, so its editor still opens.
        activity.findViewById(R.id.jobLL).performClick();
        assertEquals(EditJobActivity.class.getName(), next().intent.getComponent().getClassName());
    }

    @Test
    public void birthdayGenderAndHometownArePickedAndSaved() throws Exception {
        open();
        activity.findViewById(R.id.birthLL).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is July, matching the 1995-07-15 expected
        // below.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 6, 15);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The age is worked out from today's date, so the expected text holds on any run date.
        String age = String.valueOf(java.time.Period.between(java.time.LocalDate.of(1995, 7, 15), java.time.LocalDate.now()).getYears());
        awaitSaved("birthday", "1995-07-15", R.id.tv_birth, age + " years · 巨蟹座");

        activity.findViewById(R.id.genderLL).performClick();
        // Item 1 of the gender list saves gender "2" and shows Female.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        awaitSaved("gender", "2", R.id.tv_gender, "Female");

        // The hometown dialog needs the province list, which loads asynchronously.
        until(() -> activity.provinces != null);
        activity.findViewById(R.id.addressLL).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming without scrolling saves the first province together with that province's
        // first city.
        String province = activity.provinces.get(0).name;
        awaitSaved("hometown_province", province, R.id.tv_address, province + " " + activity.cityMap.get(activity.provinces.get(0)).get(0).name);
    }

    /**
     * Depth-first search that returns the root itself if it matches, else the first match among
     * its children in order. It returns null when nothing matches, and a view that is not a
     * ViewGroup has no children to search.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndReloaded() throws Exception {
        // The camera permission is granted before opening so that choosing the camera can start
        // the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        tile(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen chose where the shot goes through EXTRA_OUTPUT, so the test writes three
        // bytes there in place of a real capture.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        // RESULT_OK comes with no data intent, as a capture into EXTRA_OUTPUT returns; the screen
        // must then start the cropper with the file's path in PICPATH.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = next();
        assertEquals(shot.getPath(), crop.intent.getStringExtra("PICPATH"));
        Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.tv_ok).performClick();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The avatar key appears once the upload has been saved, and the file the stub stored
        // under it must be non-empty.
        until(() -> serverUser.get("avatar") != null);
        assertTrue(StubServers.app.file((String) serverUser.get("avatar")).length > 0);
        awaitSaved("update_avatar_time", (String) serverUser.get("update_avatar_time"), 0, null); // the screen's user is reloaded
    }

    @Test
    public void galleryJoinsServerPhotosWithNewUploadsAndSavesDeletes() throws Exception {
        open();
        tile(3).performClick();                                      // the add tile
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = next();
        assertEquals(MultiImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is asked for at most 3 pictures.
        assertEquals(3, pick.intent.getIntExtra("COUNT", 0));
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {                               // picked together, so named in one loop
            File local = new File(activity.getCacheDir(), "new" + i + ".jpg");
            Files.write(local.toPath(), new byte[]{(byte) i, 7});
            picked.add(local.getPath());
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", picked));
        // The two server paths plus three uploads make five comma-separated entries.
        until(() -> String.valueOf(serverUser.get("photo_pics")).split(",").length == 5);
        String[] pics = ((String) serverUser.get("photo_pics")).split(",");
        assertEquals("/pics/a.jpg", pics[0]);
        assertEquals("/pics/b.jpg", pics[1]);
        for (int i = 1; i <= 3; i++) {                               // in pick order, each serving its own picture
            assertArrayEquals(new byte[]{(byte) i, 7}, StubServers.app.file(pics[i + 1]));
        }
        assertEquals(3, StubServers.app.posted("upload").size());    // the server's photos are not uploaded again

        tile(1).findViewById(R.id.iv_delete).performClick();         // photo a
        // Deleting photo a leaves entries 1 to 4 of the five: b and the three uploads.
        awaitSaved("photo_pics", String.join(",", Arrays.asList(pics).subList(1, 5)), 0, null);
        // Six tiles: the avatar, four photos and the add tile.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Still three uploads, because the delete only rewrote photo_pics.
        assertTrue(StubServers.app.posted("upload").size() == 3);
    }
}
