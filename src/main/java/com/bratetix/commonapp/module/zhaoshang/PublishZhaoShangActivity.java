/*
 * Runs the 招商 publish screen. Picture slots open a camera-or-album dialog and the intro-file row
 * opens the system file chooser. Each chosen file is uploaded at once under a generated name, and
 * its result event fills the matching saveParams field. Title, labels, end time and intro are
 * copied into saveParams only when review or submit is tapped, and ZhaoShangUploader sends them.
 * The answer returns as an UploadZhaoShangEvent, which shows its message and closes the screen.
 */
package com.bratetix.commonapp.module.zhaoshang;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.zhaoshang.pojo.UploadZhaoShangEvent;
import com.bratetix.commonapp.module.zhaoshang.pojo.ZhaoShangSaveParams;
import com.bratetix.commonapp.dialog.photo.DialogHelper;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Publish form for a 招商 post: title, labels from the built-in lists, end time, pictures and
 * licences (camera or album, uploaded as picked), an intro file and the intro (1000 at most).
 * Review sends status "0", submit "1"; only "1" opens the success screen after the reply.
 */
public class PublishZhaoShangActivity extends BaseTitleActivity {

    /** Label rows: type, subject, step, insertway, trade; request code = 121 + index. */
    private static final int[] LABEL_TYPES = {4, 5, 6, 7, 8};
    /**
     * Index i in LABEL_TYPES, LABEL_TITLES, LABEL_ROWS and LABEL_TEXTS belongs to one label row,
     * so the arrays must keep the same order.
     */
    private static final String[] LABEL_TITLES = {"项目类型", "项目题材", "项目阶段", "植入方式", "植入行业"};
    private static final int[] LABEL_ROWS = {R.id.typeLL, R.id.subjectLL, R.id.stepLL, R.id.insertwayLL, R.id.tradeLL};
    private static final int[] LABEL_TEXTS = {R.id.tv_type, R.id.tv_subject, R.id.tv_step, R.id.tv_insertway, R.id.tv_trade};
    /** Upload slots: pics, bus_license, man_license, pho_license, pho_record, then the intro file. */
    private static final int[] SLOT_VIEWS = {R.id.iv_pics, R.id.iv_bus_license, R.id.iv_man_license, R.id.iv_pho_license, R.id.iv_pho_record};
    /**
     * The intro file has no image view, so its name sits after the five picture slots, at index 5
     * of slotFileNames.
     */
    private static final int INTRO_FILE_SLOT = 5;

    private ImageView ivBack;
    private EditText etTitle;
    private final TextView[] tvLabels = new TextView[5];
    private final String[] selectedLabels = new String[5];
    /**
     * Left package-visible, as are etIntro, tvIntroNum and cameraPhotoPath, so other classes in
     * this package that are given this activity can reach them.
     */
    TextView tvEndtime;
    private final ImageView[] slotViews = new ImageView[5];
    private TextView tvIntroFile;
    EditText etIntro;
    TextView tvIntroNum;
    private TextView tvReview;
    private TextView tvSubmit;

    /**
     * Read when the camera returns with request code 3; nothing in this class assigns it.
     */
    String cameraPhotoPath;
    /**
     * Slot of the last tapped picture view; results for codes 2 and 3 are applied to it.
     */
    private int currentSlot;
    /**
     * Holds six names: indexes 0 to 4 follow SLOT_VIEWS and index 5 is the intro file. An upload
     * result is matched to its slot by name.
     */
    private final String[] slotFileNames = new String[6];

    private ZhaoShangSaveParams saveParams;
    private ZhaoShangUploader uploader;
    private DatePickerDialog endtimePicker;
    private DialogHelper photoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_zhao_shang);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etTitle = (EditText) findViewById(R.id.et_title);
        for (int i = 0; i < LABEL_TEXTS.length; i++) {
            tvLabels[i] = (TextView) findViewById(LABEL_TEXTS[i]);
        }
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        for (int i = 0; i < SLOT_VIEWS.length; i++) {
            slotViews[i] = (ImageView) findViewById(SLOT_VIEWS[i]);
        }
        tvIntroFile = (TextView) findViewById(R.id.tv_intro_file);
        etIntro = (EditText) findViewById(R.id.et_intro);
        tvIntroNum = (TextView) findViewById(R.id.tv_intro_num);
        tvReview = (TextView) findViewById(R.id.tv_review);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initHints(Bundle savedInstanceState) {
        super.initHints(savedInstanceState);
        // Starts the counter at 0 of the 1000-character limit before any text is typed.
        tvIntroNum.setText(String.format(getString(R.string.publish_zhaoshang_intro_num), 0, 1000));
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        etIntro.addTextChangedListener(new IntroLimitWatcher(this));
        for (int id : LABEL_ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        for (ImageView slotView : slotViews) {
            slotView.setOnClickListener(this);
        }
        findViewById(R.id.endtimeLL).setOnClickListener(this);
        findViewById(R.id.introFileLL).setOnClickListener(this);
        tvReview.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveParams = new ZhaoShangSaveParams();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_review || id == R.id.tv_submit) {
            // Overwritten on every tap; onUploadZhaoShangEvent reads it later to decide whether to
            // open the success screen, so the latest tap decides.
            saveParams.status = id == R.id.tv_submit ? "1" : "0";
            collectParams();
            if (uploader == null) {
                uploader = new ZhaoShangUploader(getApplication());
            }
            uploader.postBusiness(this, saveParams);
        } else if (id == R.id.endtimeLL) {
            if (endtimePicker == null) {
                endtimePicker = new DatePickerDialog(this);
                // End-time mode is switched on before the dialog is first shown, and the dialog is
                // reused for later taps.
                endtimePicker.setEndTimeMode(true);
                endtimePicker.setListener(new TextPickCallback(this));
            }
            endtimePicker.show();
        } else if (id == R.id.introFileLL) {
            // Request code 126 brings the chosen file back to onActivityResult, where its path is
            // resolved and uploaded into the intro-file slot.
            SysUtil.chooseFile(this, 126);
        }
        // Checked after the if/else chain for every tap; only label row ids start the picker, with
        // request codes 121 to 125.
        for (int i = 0; i < LABEL_ROWS.length; i++) {
            if (id == LABEL_ROWS[i]) {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", selectedLabels[i]);
                // Index 1 is the subject row, the only row capped by max_num at two choices.
                if (i == 1) {
                    intent.putExtra("max_num", 2);
                }
                intent.putExtra("TYPE", LABEL_TYPES[i]);
                intent.putExtra("TITLE", LABEL_TITLES[i]);
                startActivityForResult(intent, 121 + i);
            }
        }
        for (int i = 0; i < SLOT_VIEWS.length; i++) {
            if (id == SLOT_VIEWS[i]) {
                // Set here because takePhoto takes no index, and the camera result relies on
                // currentSlot alone.
                currentSlot = i;
                if (photoDialog == null) {
                    photoDialog = new DialogHelper(this);
                }
                // A new handler carrying this slot index replaces the shared dialog's previous
                // listener each time.
                photoDialog.setListener(new DialogActionHandler(this, i));
                photoDialog.show();
            }
        }
    }

    /** Camera (the dialog's camera button) for the slot last tapped. */
    void takePhoto() {
        // The CAMERA permission result is handled by CameraPermissionObserver, which receives this
        // activity.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new CameraPermissionObserver(this));
    }

    /** Album (the dialog's album button): one picture for slot index. */
    void pickFromAlbum(int index) {
        // Re-sets currentSlot from the index the dialog handler was given, so the album result
        // applies to that slot.
        currentSlot = index;
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", 1);
        intent.putExtra("PICS", new ArrayList<String>());
        // Request code 2 is shared by all slots; only currentSlot tells onActivityResult which
        // view and field to fill.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and the chooser do nothing unless they return RESULT_OK, which also
        // keeps a null data intent from being read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2 || requestCode == 3) {
            // Code 2 carries a list of paths and only its first entry is used; code 3 carries
            // none, so its path comes from cameraPhotoPath.
            ArrayList<String> pics = requestCode == 2 ? data.getStringArrayListExtra("PICS") : null;
            String path = requestCode == 3 ? cameraPhotoPath : (pics == null || pics.isEmpty() ? null : pics.get(0));
            // With no usable path, neither the preview nor the upload changes.
            if (path != null) {
                ImageLoader.loadImage(this, slotViews[currentSlot], path);
                upload(currentSlot, path);
            }
        } else if (requestCode == 126) {
            // SysUtil turns the chooser's URI into a path; on failure, a toast is shown and the
            // intro file stays as it was.
            String path = SysUtil.getFilePath(this, data.getData());
            if (StringUtil.isEmptyOrNull(path)) {
                showToast("获取文件路径失败");
            } else {
                // Shows only the last path segment, so "/sdcard/docs/plan.pdf" becomes "plan.pdf".
                tvIntroFile.setText(path.substring(path.lastIndexOf('/') + 1));
                upload(INTRO_FILE_SLOT, path);
            }
        } else if (requestCode >= 121 && requestCode <= 125) {
            // As in the other forms, an empty result hides and clears the label, so the old one is
            // no longer sent.
            int i = requestCode - 121;
            String names = data.getStringExtra("select_label_name");
            if (StringUtil.isEmptyOrNull(names)) {
                tvLabels[i].setVisibility(View.INVISIBLE);
                tvLabels[i].setText("");
            } else {
                selectedLabels[i] = names;
                tvLabels[i].setVisibility(View.VISIBLE);
                tvLabels[i].setText(names);
            }
        }
    }

    private void upload(int slot, String path) {
        // Keeps the extension with its dot, such as ".jpg"; a path with no dot uploads without
        // one.
        String suffix = path.contains(".") ? path.substring(path.lastIndexOf('.')) : "";
        // A later pick for the same slot replaces the stored name, so the result of the slot's
        // earlier upload no longer matches any entry.
        slotFileNames[slot] = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
        new OssUploadHelper(getApplication()).uploadFile(this, path, null, OssCache.getCache(getApplication()), slotFileNames[slot], getString(R.string.up_files_ing));
    }

    /** An upload of one of this form's slots gives that field its stored path; pics collects several. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        // Results whose tempname matches none of the six names are skipped.
        for (int slot = 0; slot < slotFileNames.length; slot++) {
            if (data.tempname != null && data.tempname.equals(slotFileNames[slot])) {
                dismissProgress();
                // With directory value d and name "42_<ms>.jpg", the key becomes "/" + d +
                // "42_<ms>.jpg".
                String key = "/" + OssCache.upload_file_aliyun_filedir + data.tempname;
                switch (slot) {
                    case 0:
                        // Pictures accumulate as a comma-separated list: the first key alone, then
                        // ",key" appended each time, e.g. "/d/a.jpg,/d/b.jpg".
                        saveParams.pics = StringUtil.isEmptyOrNull(saveParams.pics) ? key : saveParams.pics + "," + key;
                        break;
                    case 1:
                        saveParams.bus_license = key;
                        break;
                    case 2:
                        saveParams.man_license = key;
                        break;
                    case 3:
                        saveParams.pho_license = key;
                        break;
                    case 4:
                        saveParams.pho_record = key;
                        break;
                    // Index 5, the intro-file slot, is the only index that reaches default.
                    default:
                        saveParams.intro_file = key;
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadZhaoShangEvent(UploadZhaoShangEvent event) {
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            showToast(event.msg);
        }
        // Reads the status left by the last tap, so a review still finishes the screen but skips
        // the success screen.
        if ("1".equals(saveParams.status)) {
            startActivity(new Intent(this, UploadZhaoShangSuccessActivity.class));
        }
        finish();
    }

    /** Copies on-screen values into saveParams; blank inputs are skipped. */
    private void collectParams() {
        if (!StringUtil.isEmptyOrNull(etTitle.getText().toString())) {
            saveParams.title = etTitle.getText().toString();
        }
        // The local array holds copies of the five references, so assigning its entries does not
        // touch saveParams; that is why the values are written back below.
        String[] labels = {saveParams.type, saveParams.subject, saveParams.step, saveParams.insertway, saveParams.trade};
        for (int i = 0; i < labels.length; i++) {
            // A non-empty row text means selectedLabels[i] is taken; an empty row keeps the stored
            // value.
            if (!StringUtil.isEmptyOrNull(tvLabels[i].getText().toString())) {
                labels[i] = selectedLabels[i];
            }
        }
        saveParams.type = labels[0];
        saveParams.subject = labels[1];
        saveParams.step = labels[2];
        saveParams.insertway = labels[3];
        saveParams.trade = labels[4];
        // An empty end time or intro leaves the previous value in place.
        if (!StringUtil.isEmptyOrNull(tvEndtime.getText().toString())) {
            saveParams.endtime = tvEndtime.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(etIntro.getText().toString())) {
            saveParams.intro = etIntro.getText().toString();
        }
    }
}
