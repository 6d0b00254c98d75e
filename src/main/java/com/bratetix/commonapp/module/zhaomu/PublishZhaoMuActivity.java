/*
 * Drives one 招募 form screen. Views are bound once, and taps open date, address, label or album
 * pickers whose results fill text views or start uploads. EventBus delivers upload results, city
 * choices and the server's answer back on the main thread. Text and label values move into
 * saveParams only when review or submit is tapped, but each uploaded file key is written into it
 * as soon as its upload finishes.
 */
package com.bratetix.commonapp.module.zhaomu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.city.activity.ChooseCityActivity;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.city.db.CityDb;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.zhaomu.pojo.UploadZhaoMuEvent;
import com.bratetix.commonapp.module.zhaomu.pojo.ZhaoMuSaveParams;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.UpLoadFileOssData_lib;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Publish form for a 招募 post over ZhaoMuSaveParams: texts typed, type/subject/roles from the
 * built-in label lists, join and start dates, city, and four licence pictures from the album
 * (uploaded as picked). Review sends status "0", submit "1"; the server's message is shown and
 * the form closes on "200".
 */
public class PublishZhaoMuActivity extends BaseTitleActivity {

    /** Label rows: type, subject, roles; request code = 131 + index. */
    private static final int[] LABEL_TYPES = {12, 10, 13};
    /**
     * Index i in LABEL_TYPES, LABEL_TITLES, LABEL_ROWS and LABEL_TEXTS describes one label row, so
     * the four arrays must stay in the same order.
     */
    private static final String[] LABEL_TITLES = {"类型", "项目题材", "招募角色"};
    private static final int[] LABEL_ROWS = {R.id.typeLL, R.id.subjectLL, R.id.rolesLL};
    private static final int[] LABEL_TEXTS = {R.id.tv_type, R.id.tv_subject, R.id.tv_roles};
    /** Picture slots: bus_license, man_license, pho_license, pho_record. */
    private static final int[] SLOT_VIEWS = {R.id.iv_bus_license, R.id.iv_man_license, R.id.iv_pho_license, R.id.iv_pho_record};

    private EditText etTitle, etMoney, etStoryIntro, etEmail, etNum, etIntro;
    private TextView tvJointime, tvStarttime, tvAddress;
    /**
     * tvLabels[i] shows what selectedLabels[i] holds. selectedLabels keeps the last non-empty
     * choice even after the row's text is cleared.
     */
    private final TextView[] tvLabels = new TextView[3];
    private final String[] selectedLabels = new String[3];
    private final ImageView[] slotViews = new ImageView[4];
    /**
     * Holds the generated name of each slot's latest upload; an upload result is matched to its
     * slot by comparing against these names.
     */
    private final String[] slotFileNames = new String[4];
    /**
     * Slot index set when a picture slot is tapped, then read when the album result returns.
     */
    private int currentSlot;

    /**
     * Created once in initData and kept for the screen's life, so uploaded keys and earlier values
     * survive several review or submit taps.
     */
    private ZhaoMuSaveParams saveParams;
    /**
     * Made on the first review or submit and reused afterwards.
     */
    private ZhaoMuUploader uploader;
    private DatePickerDialog jointimePicker, starttimePicker;
    private AddressPickerDialog addressPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate, so this screen is already subscribed while the base
        // class runs.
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
        setContentView(R.layout.activity_publish_zhao_mu);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        etTitle = (EditText) findViewById(R.id.et_title);
        etMoney = (EditText) findViewById(R.id.et_money);
        etStoryIntro = (EditText) findViewById(R.id.et_story_intro);
        etEmail = (EditText) findViewById(R.id.et_email);
        etNum = (EditText) findViewById(R.id.et_num);
        etIntro = (EditText) findViewById(R.id.et_intro);
        tvJointime = (TextView) findViewById(R.id.tv_jointime);
        tvStarttime = (TextView) findViewById(R.id.tv_starttime);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        for (int i = 0; i < LABEL_TEXTS.length; i++) {
            tvLabels[i] = (TextView) findViewById(LABEL_TEXTS[i]);
        }
        for (int i = 0; i < SLOT_VIEWS.length; i++) {
            slotViews[i] = (ImageView) findViewById(SLOT_VIEWS[i]);
        }
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        int[] ids = {R.id.iv_back, R.id.jointimeLL, R.id.starttimeLL, R.id.addressLL, R.id.tv_review, R.id.tv_submit};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : LABEL_ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        for (ImageView slotView : slotViews) {
            slotView.setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveParams = new ZhaoMuSaveParams();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_review || id == R.id.tv_submit) {
            // Overwritten on every tap, so a review followed by a submit sends "1" with the values
            // gathered at the later tap.
            saveParams.status = id == R.id.tv_submit ? "1" : "0";
            collectParams();
            if (uploader == null) {
                uploader = new ZhaoMuUploader(getApplication());
            }
            // publish stores this activity in the uploader, and the reply's error messages are
            // shown on it.
            uploader.publish(this, saveParams);
        } else if (id == R.id.jointimeLL) {
            if (jointimePicker == null) {
                // Each date dialog is built on its first tap and reused for later taps.
                jointimePicker = datePicker(tvJointime);
            }
            jointimePicker.show();
        } else if (id == R.id.starttimeLL) {
            if (starttimePicker == null) {
                starttimePicker = datePicker(tvStarttime);
            }
            starttimePicker.show();
        } else if (id == R.id.addressLL) {
            showAddressPicker();
        }
        // Runs after the if/else chain for every tap, but acts only when the id is one of the
        // label rows.
        for (int i = 0; i < LABEL_ROWS.length; i++) {
            if (id == LABEL_ROWS[i]) {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", selectedLabels[i]);
                // Index 1 is the subject row, the only row given a max_num of 2.
                if (i == 1) {
                    intent.putExtra("max_num", 2);
                }
                intent.putExtra("TYPE", LABEL_TYPES[i]);
                intent.putExtra("TITLE", LABEL_TITLES[i]);
                // Request codes 131 to 133 map back to indexes 0 to 2 in onActivityResult; for
                // example, 132 - 131 = 1, which is the subject row.
                startActivityForResult(intent, 131 + i);
            }
        }
        for (int i = 0; i < SLOT_VIEWS.length; i++) {
            if (id == SLOT_VIEWS[i]) {
                // Remembered because the album result arrives with request code 2 for every slot;
                // this index is what sends it to the tapped slot.
                currentSlot = i;
                Intent intent = new Intent(this, MultiImagePickActivity.class);
                intent.putExtra("COUNT", 1);
                // Asks for one picture, starting from an empty list; the result handler uses only
                // the first path.
                intent.putExtra("PICS", new ArrayList<String>());
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Builds a date dialog that writes the chosen text into target; the datetime value the
     * listener also receives is ignored.
     */
    private DatePickerDialog datePicker(final TextView target) {
        DatePickerDialog picker = new DatePickerDialog(this);
        picker.setEndTimeMode(true);
        // Only the display text is kept; collectParams later copies it from the view into jointime
        // or starttime.
        picker.setListener((datetime, text) -> target.setText(text));
        return picker;
    }

    /**
     * The city database is read only on the first opening; later openings reuse the same dialog
     * and data.
     */
    private void showAddressPicker() {
        if (addressPicker == null) {
            CityDb db = CityDb.read(this);
            addressPicker = new AddressPickerDialog(this);
            addressPicker.setData(db.provinces, db.cityMap);
            addressPicker.setListener(new AddressPickerDialog.OnAddressDialogListener() {
                @Override
                public void onChooseCity(String provinceName, String cityName) {
                    tvAddress.setText(provinceName + " " + cityName);
                }

                @Override
                public void onChooseLocation() {
                    startActivity(new Intent(PublishZhaoMuActivity.this, ChooseCityActivity.class));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        addressPicker.show();
    }

    /**
     * Fills the address from a ChooseCityData event only when isChoosed is set, replacing any
     * province-and-city text already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChooseResult(ChooseCityData data) {
        if (data.isChoosed) {
            tvAddress.setText(data.cityName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing, which also avoids reading data, since it is
        // marked @Nullable.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            ArrayList<String> pics = data.getStringArrayListExtra("PICS");
            // A missing or empty list is ignored, leaving the slot's old picture and key in place.
            if (pics != null && !pics.isEmpty()) {
                String path = pics.get(0);
                ImageLoader.loadImage(this, slotViews[currentSlot], path);
                // Keeps the extension with its dot, so "/a/b.png" gives ".png"; a path with no dot
                // gives an empty suffix.
                String suffix = path.contains(".") ? path.substring(path.lastIndexOf('.')) : "";
                // The name is user id, underscore, current milliseconds and suffix, such as
                // "42_<ms>.png". A later pick for the same slot replaces it here.
                slotFileNames[currentSlot] = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
                // Starts the upload under slotFileNames[currentSlot]; onUpLoadFileResult later
                // finds the slot by that same name.
                new OssUploadHelper(getApplication()).uploadFile(this, path, null, OssCache.getCache(getApplication()), slotFileNames[currentSlot], getString(R.string.up_files_ing));
            }
        } else if (requestCode >= 131 && requestCode <= 133) {
            // As in the other forms, an empty result hides and clears the label, so the old one is
            // no longer sent.
            int i = requestCode - 131;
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        // Every upload result reaches this subscriber, so each one is checked against this
        // screen's slot names, and results with other names are ignored.
        for (int slot = 0; slot < slotFileNames.length; slot++) {
            if (data.tempname != null && data.tempname.equals(slotFileNames[slot])) {
                dismissProgress();
                // The key is a leading slash, the configured upload directory and the generated
                // name; with directory d it becomes "/" + d + "42_<ms>.png".
                String key = "/" + OssCache.upload_file_aliyun_filedir + data.tempname;
                // Any index past 2 falls through to pho_record, so a fifth slot would need its own
                // branch.
                if (slot == 0) {
                    saveParams.bus_license = key;
                } else if (slot == 1) {
                    saveParams.man_license = key;
                } else if (slot == 2) {
                    saveParams.pho_license = key;
                } else {
                    saveParams.pho_record = key;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadZhaoMuEvent(UploadZhaoMuEvent event) {
        // An empty message skips the toast, but the form closes on every success event either way.
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            showToast(event.msg);
        }
        finish();
    }

    /** Copies on-screen values into saveParams; blank inputs are skipped. */
    private void collectParams() {
        // Each field is overwritten only when its view shows text, so clearing a box keeps the
        // value sent before.
        saveParams.title = textOr(etTitle, saveParams.title);
        saveParams.money = textOr(etMoney, saveParams.money);
        saveParams.story_intro = textOr(etStoryIntro, saveParams.story_intro);
        saveParams.email = textOr(etEmail, saveParams.email);
        saveParams.num = textOr(etNum, saveParams.num);
        saveParams.intro = textOr(etIntro, saveParams.intro);
        saveParams.jointime = textOr(tvJointime, saveParams.jointime);
        saveParams.starttime = textOr(tvStarttime, saveParams.starttime);
        saveParams.city = textOr(tvAddress, saveParams.city);
        // Label fields take selectedLabels[i], not the view text, and only while the row's text
        // view is non-empty; an empty row keeps the stored value.
        saveParams.type = StringUtil.isEmptyOrNull(tvLabels[0].getText().toString()) ? saveParams.type : selectedLabels[0];
        saveParams.subject = StringUtil.isEmptyOrNull(tvLabels[1].getText().toString()) ? saveParams.subject : selectedLabels[1];
        saveParams.roles = StringUtil.isEmptyOrNull(tvLabels[2].getText().toString()) ? saveParams.roles : selectedLabels[2];
    }

    private static String textOr(TextView view, String old) {
        String text = view.getText().toString();
        return StringUtil.isEmptyOrNull(text) ? old : text;
    }
}
