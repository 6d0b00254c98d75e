/*
 * Robolectric tests that drive the project publishing form end to end against stub servers that
 * are started again for each test. They cover the text limits, the label, city and date pickers,
 * and the producer and maker lists fed from their search screens and from EventBus. They also
 * cover the photo, licence, video and document uploads, and the review and submit outcomes. Every
 * screen opened through open() is recorded so tearDown can pause, stop and destroy it before the
 * servers stop. Uploads and requests finish asynchronously, so tests poll with await while reading
 * the form's private saveParams by reflection.
 */
package com.bratetix.commonapp.module.xiangmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.xiangmu.pojo.CompanyItem;
import com.bratetix.commonapp.module.xiangmu.pojo.ProjectSaveParams;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.stub.StubServers;
import com.bratetix.stub.server.ProjectRoutes;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PublishProjectActivityTest {
    /**
     * Holds every controller opened through open(), search screens included, so tearDown can shut
     * each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The form under test, opened in setUp with no intent and shared by every helper that looks up
     * views or params.
     */
    private PublishProjectActivity form;

    @Before
    public void setUp() {
        // Servers start before anything is seeded, because the seeds below are written into
        // StubServers.app.
        StubServers.start();
        UserCache user = new UserCache();
        user.userid = "42";
        UserCache.getInstance().saveCache(user);
        // The first two nicknames share the keyword later searched for producers, which is why
        // that search waits for exactly 2 items.
        ProjectRoutes.addPerson(StubServers.app, Map.of("id", "7", "nickname", "光影影业"));
        ProjectRoutes.addPerson(StubServers.app, Map.of("id", "8", "nickname", "星河影业"));
        // Only this third person has a job, so an empty maker search returns 3 people and the
        // job-rebinding test can tell a filled job from an empty one.
        ProjectRoutes.addPerson(StubServers.app, Map.of("id", "9", "nickname", "王导", "job", "导演"));
        // The form opens last, after the cached user and the seeded people are in place.
        form = open(PublishProjectActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        // Each controller is run through pause, stop and destroy so that no screen outlives its
        // test.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        StubServers.stop();
    }

    @Test
    public void nameAndIntroTrimOnlyPastExactly15And500() {
        EditText name = form.findViewById(R.id.et_name);
        name.setText("一二三四五六七八九十甲乙丙丁戊");
        // Confirms all 15 characters were kept, so the cap is not lower than 15.
        assertEquals(15, name.length());
        name.append("己");
        assertEquals("一二三四五六七八九十甲乙丙丁戊", name.getText().toString());
        assertEquals("15/15", text(R.id.tv_name_num));
        EditText intro = form.findViewById(R.id.et_intro);
        intro.setText("a".repeat(500));
        assertEquals("500/500", text(R.id.tv_intro_num));
        intro.append("b");
        assertEquals("a".repeat(500), intro.getText().toString());
    }

    @Test
    public void formFieldsFromLabelsCityDateAndInputsReachTheServerOnReview() {
        ((EditText) form.findViewById(R.id.et_name)).setText("山海");
        click(R.id.typeLL);
        // The type picker is asked for TYPE 15, and the returned label text becomes the type as
        // given.
        Intent typePick = pickResult("select_label_name", "横竖屏短剧");
        assertEquals(15, typePick.getIntExtra("TYPE", 0));
        click(R.id.themeLL);
        Intent themePick = pickResult("select_label_name", "悬疑,爱情");
        // The theme picker allows at most 2 labels, and the comma-joined result is sent unchanged
        // as subject.
        assertEquals(2, themePick.getIntExtra("max_num", 0));
        // The address dialog needs the province list, which loads asynchronously, so the test
        // waits for it first.
        await(() -> form.provinceList != null);
        click(R.id.addressLL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.tv_address).contains(" "));
        // A selected ChooseCityData posted afterwards replaces the city, so the value sent is this
        // posted cityName and not the dialog's pick.
        ChooseCityData city = new ChooseCityData();
        city.isChoosed = true;
        city.cityName = "杭州";
        EventBus.getDefault().post(city);
        click(R.id.endTimeLL);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.MARCH, 5);
        // The date is set in millis, and the field shows it as year-month-day joined by dashes.
        date.setDate(day.getTimeInMillis());
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030-03-05", text(R.id.tv_endtime));
        ((EditText) form.findViewById(R.id.et_money)).setText("300");
        ((EditText) form.findViewById(R.id.et_shares)).setText("10");
        // Review posts the form, and the form finishes once the server accepts it.
        click(R.id.tv_review);
        await(form::isFinishing);
        Map<String, String> held = ProjectRoutes.projects(StubServers.app).get(0);
        // Status "0" marks a review save; the submit test expects "1" for the same request.
        assertEquals(Arrays.asList("山海", "横竖屏短剧", "悬疑,爱情", "杭州", "2030-03-05", "300", "10", "0"),
                Arrays.asList(held.get("name"), held.get("type"), held.get("subject"), held.get("city"),
                        held.get("endtime"), held.get("money"), held.get("shares"), held.get("status")));
        // started() drains the queue of started activities, so this sees every screen the review
        // opened.
        assertFalse(started().toString().contains(UploadProjectSuccessActivity.class.getName()));
    }

    @Test
    public void producersPickedInTheSearchJoinTheFormAndLeaveFromIt() {
        row(R.id.rv_list_producer, 0).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        // The search screen receives the ids already on the form, which are none at this point.
        assertEquals(new ArrayList<String>(), open.getStringArrayListExtra("data"));
        AddProducerWithSearchActivity search = open(AddProducerWithSearchActivity.class, open);
        ((EditText) search.findViewById(R.id.et_search)).setText("影业");
        search.findViewById(R.id.tv_search).performClick();
        await(() -> search.items.size() == 2);
        rowIn(search.rvList, 0).findViewById(R.id.iv_add).performClick();
        rowIn(search.rvList, 1).findViewById(R.id.iv_add).performClick();
        // Two producers plus the add entry give 3.
        assertEquals(3, count(R.id.rv_list_producer));
        // Searched again, both show as picked, and a second tap takes the first off the form.
        CompanyItem first = search.items.get(0);
        search.findViewById(R.id.tv_search).performClick();
        // A new search builds new item objects, so a changed first instance shows the second
        // search has finished.
        await(() -> search.items.get(0) != first);
        // Both fresh items come back marked selected even though they are new objects.
        assertTrue(search.items.get(0).selected && search.items.get(1).selected);
        rowIn(search.rvList, 0).findViewById(R.id.iv_add).performClick();
        // Tapping add on a picked item takes it off the form, leaving only the second producer, id
        // 8.
        assertEquals(2, count(R.id.rv_list_producer));
        form.collectSaveParams();
        assertEquals("8", params().producer);
        // After that removal, row 0 is producer 8 and its remove button empties the list down to
        // the add entry.
        row(R.id.rv_list_producer, 0).findViewById(R.id.tv_remove).performClick();
        assertEquals(1, count(R.id.rv_list_producer));
    }

    @Test
    public void producerListAddsAndRemovesByIdNotByInstance() {
        EventBus.getDefault().post(producer("7", true));
        EventBus.getDefault().post(producer("7", true));
        assertEquals(2, count(R.id.rv_list_producer));
        EventBus.getDefault().post(producer("7", false));
        assertEquals(1, count(R.id.rv_list_producer));
        EventBus.getDefault().post(producer("7", true));
        CompanyItem found = new CompanyItem();                       // a search entry: its own id, no target
        found.isSearchItem = true;
        found.id = "5";
        found.selected = true;
        EventBus.getDefault().post(found);
        form.collectSaveParams();
        // Order follows adds: 7 is re-added first, then the search entry's own id 5 is appended.
        assertEquals("7,5", params().producer);
    }

    @Test
    public void makersPickedInTheSearchComeBackAndOneIsRemoved() {
        row(R.id.rv_list_team, 0).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(0, ((List<?>) open.getSerializableExtra("LIST")).size());
        AddMakerWithSearchActivity search = open(AddMakerWithSearchActivity.class, open);
        search.findViewById(R.id.tv_search).performClick();
        await(() -> search.items.size() == 3);
        rowIn(search.rvList, 1).findViewById(R.id.tv_remove).performClick();
        rowIn(search.rvList, 2).findViewById(R.id.tv_remove).performClick();
        // Pressing back alone carries the picks to the form; the test delivers no result intent.
        search.findViewById(R.id.iv_back).performClick();
        // Two makers plus the add entry give 3, and removing the first leaves only id 9.
        assertEquals(3, count(R.id.rv_list_team));
        row(R.id.rv_list_team, 0).findViewById(R.id.iv_remove).performClick();
        assertEquals(2, count(R.id.rv_list_team));
        form.collectSaveParams();
        assertEquals("9", params().maker);
    }

    @Test
    public void aSearchRowReboundToAnEntryWithoutAJobShowsItEmpty() {
        row(R.id.rv_list_team, 0).performClick();
        AddMakerWithSearchActivity search = open(AddMakerWithSearchActivity.class, shadowOf(form).getNextStartedActivity());
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("王导");
        search.findViewById(R.id.tv_search).performClick();
        await(() -> search.items.size() == 1);
        assertEquals("导演", ((TextView) rowIn(search.rvList, 0).findViewById(R.id.tv_job)).getText().toString());
        keyword.setText("光影");
        search.findViewById(R.id.tv_search).performClick();
        // The wait ends once row 0 is bound to id 7, the seeded person without a job.
        await(() -> "7".equals(search.items.get(0).target.id));
        assertEquals("", ((TextView) rowIn(search.rvList, 0).findViewById(R.id.tv_job)).getText().toString());
    }

    @Test
    public void galleryPhotosPickedTogetherUploadEachUnderItsOwnPathAndPicsDropTheDeletedOnesPlace() throws Exception {
        row(R.id.rv_photo, 0).performClick();
        chooseAlbum();
        String[] picked = {"a.jpg", "b.jpg", "c.jpg", "d.jpg"};
        // With no photos yet, the album is asked for up to 12 pictures.
        albumResult(12, file(picked[0]), file(picked[1]), file(picked[2]), file(picked[3]));
        await(() -> params().pics != null && params().pics.split(",").length == 4);
        List<String> pics = new ArrayList<>(Arrays.asList(params().pics.split(",")));
        for (int i = 0; i < 4; i++) {                                // in pick order, each serving its own picture
            // Each stored upload holds the content that file() wrote for that name, which proves
            // that no path serves another picture.
            assertEquals("content of " + picked[i], new String(StubServers.app.file(pics.get(i))));
        }
        // Deleting the second photo removes exactly its own path from pics. The list count stays
        // 4: three photos plus the add slot.
        row(R.id.rv_photo, 1).findViewById(R.id.iv_delete).performClick();
        pics.remove(1);
        assertEquals(String.join(",", pics), params().pics);        // the deleted photo's own path left
        assertEquals(4, count(R.id.rv_photo));

        // The camera choice only starts a capture once the permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 3 is the add slot after the three remaining photos.
        row(R.id.rv_photo, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Nothing is captured, so the test writes a byte to the form's chosen output path before
        // returning the result.
        try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
            photo.write(1);
        }
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Four photos plus the add slot give 5, and pics grows back to 4 once the upload lands.
        assertEquals(5, count(R.id.rv_photo));
        await(() -> params().pics.split(",").length == 4);
    }

    @Test
    public void licenceSlotsFillTheirFieldsAndAReplacedFileIsDeleted() throws Exception {
        int[] slots = {R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3, R.id.iv_pic4};
        String[] exts = {".jpg", ".png", ".webp", ".gif"};
        for (int i = 0; i < 4; i++) {
            click(slots[i]);
            chooseAlbum();
            albumResult(1, file("licence" + exts[i]));
            final int slot = i;
            // Each wait needs the slot's own extension, so a later slot that overwrote an earlier
            // field would time out here.
            await(() -> fields().get(slot) != null && fields().get(slot).endsWith(exts[slot]));
        }
        // This list holds the paths as they are now and is reused below after slot 1 is replaced.
        List<String> fields = fields();
        for (int i = 0; i < 4; i++) {
            assertTrue(fields.get(i), fields.get(i).endsWith(exts[i]));
            assertNotNull(StubServers.app.file(fields.get(i)));
        }
        click(R.id.iv_pic1);
        chooseAlbum();
        albumResult(1, file("again.bmp"));
        // Replacing slot 1's picture deletes the old upload from the server, and the new .bmp path
        // takes over bus_license.
        await(() -> StubServers.app.file(fields.get(0)) == null);
        assertTrue(params().bus_license.endsWith(".bmp"));
        assertNotNull(StubServers.app.file(params().bus_license));
    }

    @Test
    public void videoUploadsWithItsFrameAndTheDocumentWithItsName() throws Exception {
        String video = file("clip.mp4");
        // Registers a frame for this path at time 1 so that thumbnail extraction from the clip
        // returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(R.id.iv_upload_video);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The video picker is limited to one clip, answered through the VIDEOS extra.
        assertEquals(1, pick.intent.getIntExtra("COUNT", 0));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("VIDEOS", new ArrayList<>(List.of(video))));
        await(() -> params().video != null);
        assertTrue(params().video.endsWith(".mp4"));
        assertNotNull(StubServers.app.file(params().video));
        // The extracted frame is kept as the thumbnail and shown in the upload slot.
        assertNotNull(form.videoThumbPath);
        assertNotNull(((android.widget.ImageView) form.findViewById(R.id.iv_upload_video)).getDrawable());

        click(R.id.uploadBookLL);
        pick = shadowOf(form).getNextStartedActivityForResult();
        // The document arrives as a file Uri in the result data, and its last path segment is
        // shown as its name.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file("filing.pdf")))));
        assertEquals("filing.pdf", text(R.id.tv_book_name));
        await(() -> params().intro_file != null);
        assertTrue(params().intro_file.endsWith(".pdf"));
        assertNotNull(StubServers.app.file(params().intro_file));
        assertEquals(null, params().pho_license);                    // slot 3's field stays its own
    }

    @Test
    public void submitPostsTheProjectAndOpensTheSuccessScreen() {
        ((EditText) form.findViewById(R.id.et_name)).setText("山海");
        click(R.id.tv_submit);
        await(form::isFinishing);
        assertEquals("1", ProjectRoutes.projects(StubServers.app).get(0).get("status"));
        assertTrue(started().toString().contains(UploadProjectSuccessActivity.class.getName()));
        assertEquals("项目已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedProjectShowsTheServerMessageAndKeepsTheForm() {
        click(R.id.tv_review);
        await(() -> "项目名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertTrue(ProjectRoutes.projects(StubServers.app).isEmpty());
    }

    /**
     * setup() runs the activity through create, start and resume, and the controller is recorded
     * for tearDown.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Answers the next for-result request with RESULT_OK and one extra, then returns the request
     * so callers can check what it asked for.
     */
    private Intent pickResult(String key, String value) {
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(key, value));
        return pick.intent;
    }

    /**
     * The latest dialog is the picture source chooser opened by the last click.
     */
    private void chooseAlbum() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_album).performClick();
    }

    /**
     * Checks the maximum picture count the form asked for, then answers with the given paths under
     * PICS.
     */
    private void albumResult(int count, String... paths) {
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(count, pick.intent.getIntExtra("COUNT", 0));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Each call consumes the started-activity queue, so a second call only sees screens started
     * after the first.
     */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(form).getNextStartedActivity()) != null; ) {
            names.add(String.valueOf(next.getComponent()));
        }
        return names;
    }

    /**
     * The order matches iv_pic1 to iv_pic4.
     */
    private List<String> fields() {
        ProjectSaveParams p = params();
        return Arrays.asList(p.bus_license, p.man_license, p.pho_license, p.pho_record);
    }

    /**
     * Returns the form's live saveParams object, so reads reflect updates made after the call. A
     * reflection failure fails the test.
     */
    private ProjectSaveParams params() {
        try {
            Field field = PublishProjectActivity.class.getDeclaredField("saveParams");
            field.setAccessible(true);
            return (ProjectSaveParams) field.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A producer event carrying a target user with the given id, not marked as a search item.
     */
    private static CompanyItem producer(String id, boolean selected) {
        CompanyItem item = new CompanyItem();
        item.target = new User();
        item.target.id = id;
        item.selected = selected;
        return item;
    }

    /**
     * Writes "content of " followed by the name into the cache dir, overwriting a file with the
     * same name, and returns its absolute path for upload checks.
     */
    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + name).getBytes());
        }
        return file.getAbsolutePath();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * The adapter count includes the add entry that these lists keep.
     */
    private int count(int listId) {
        return ((RecyclerView) form.findViewById(listId)).getAdapter().getItemCount();
    }

    private View row(int listId, int position) {
        return rowIn(form.findViewById(listId), position);
    }

    /**
     * Rows only exist after layout, so the list is measured at 1080 wide and up to 4000 high. A
     * position that is not laid out gives no view holder and throws here.
     */
    private static View rowIn(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each round first runs pending main-looper work and then checks. 500 rounds of 10 ms sleeps
     * give a limit of about 5 s plus idle time.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }
}
