/*
 * Form screen for publishing an entry. Text fields, label pickers, an address dialog and an
 * end-date dialog fill a single ZhengGaoSaveParams. Label pickers open SelectMultiLabelActivity,
 * using request codes 113 to 115 for type, theme and the hide-name choice. The address dialog uses
 * province and city lists loaded on a pool thread. The review and submit buttons set the status,
 * copy the fields into the params and pass them to ZhengGaoUploader. Completion arrives later as
 * an UploadZhengGaoEvent on EventBus: the handler shows its message, opens the success screen only
 * after a submit, and then closes.
 */
package com.bratetix.commonapp.module.zhenggao;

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
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.zhenggao.pojo.UploadZhengGaoEvent;
import com.bratetix.commonapp.module.zhenggao.pojo.ZhengGaoSaveParams;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishZhengGaoActivity extends BaseTitleActivity {

    private ImageView ivBack;
    EditText etName;
    TextView tvNameNum;
    private LinearLayout typeLayout;
    private TextView tvType;
    private LinearLayout themeLayout;
    private TextView tvTheme;
    private LinearLayout endtimeLayout;
    TextView tvEndtime;
    private LinearLayout addressLayout;
    TextView tvAddress;
    private EditText etMoney;
    private LinearLayout hideNameLayout;
    private TextView tvHideName;
    EditText etIntro;
    TextView tvIntroNum;

    private TextView tvReview;//审核
    private TextView tvSubmit;//提交发布


    /**
     * Used here only to build the hint and counter text in initHints.
     */
    private static final int MAX_NAME_LENGTH = 50;
    private static final int MAX_INTRO_LENGTH = 500;
    /**
     * The review and submit buttons store these as the status. Only STATUS_SUBMIT leads to the
     * success screen when the upload event arrives.
     */
    private static final String STATUS_REVIEW = "0";
    private static final String STATUS_SUBMIT = "1";
    /**
     * Created once in initData and kept for the life of the screen. collectParams only writes
     * non-empty values into it and never clears a field, so a value from an earlier tap stays in
     * place.
     */
    private ZhengGaoSaveParams saveParams;

    private ExecutorService executor;

    //保存当前已经输入的值
    private String selectedType;
    /**
     * Like selectedType, this holds the raw string returned by the picker. It is sent back to the
     * picker as the preselection and copied into saveParams.
     */
    private String selectedTheme;
    private String selectedHideName;
    private String extraLabel1;
    private String extraLabel2;
    private String extraLabel3;
    private String extraLabel4;


    private AddressPickerDialog addressPicker;
    /**
     * Not assigned in this class. The loading task started by loadCityData receives this activity
     * and runs on a pool thread, while showAddressPicker reads these on the UI thread. Until they
     * are assigned, the picker is given null.
     */
    volatile ArrayList<ProvinceTable> provinces;
    volatile HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    private DatePickerDialog endtimePicker;

    /**
     * Created on the first publish and reused for later ones.
     */
    private ZhengGaoUploader uploader;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        tvNameNum = (TextView) findViewById(R.id.tv_name_num);
        typeLayout = (LinearLayout) findViewById(R.id.typeLL);
        tvType = (TextView) findViewById(R.id.tv_type);
        themeLayout = (LinearLayout) findViewById(R.id.themeLL);
        tvTheme = (TextView) findViewById(R.id.tv_theme);
        endtimeLayout = (LinearLayout) findViewById(R.id.endtimeLL);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        addressLayout = (LinearLayout) findViewById(R.id.addressLL);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etMoney = (EditText) findViewById(R.id.et_money);
        hideNameLayout = (LinearLayout) findViewById(R.id.hideNameLL);
        tvHideName = (TextView) findViewById(R.id.tv_hide_name);
        etIntro = (EditText) findViewById(R.id.et_intro);
        tvIntroNum = (TextView) findViewById(R.id.tv_intro_num);
        tvReview = (TextView) findViewById(R.id.tv_review);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initHints(Bundle savedInstanceState) {
        super.initHints(savedInstanceState);
        // The name hint and counter are filled with the limit, starting at 0 out of 50. The intro
        // counter starts at 0 out of 500.
        etName.setHint(String.format(getString(R.string.publish_zhenggao_name_hint), MAX_NAME_LENGTH));
        tvNameNum.setText(String.format(getString(R.string.publish_zhenggao_name_num), 0, MAX_NAME_LENGTH));

        tvIntroNum.setText(String.format(getString(R.string.publish_zhenggao_intro_num), 0, MAX_INTRO_LENGTH));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be created before any click or city event, since onClick and onCityChooseResult
        // write into it.
        saveParams = new ZhengGaoSaveParams();
        loadCityData();
    }

    private void loadCityData() {
        // The pool is created once and reused if initData runs again.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LoadCityDataTask(this));
    }

    /**
     * Shows the file name in the given view and returns the full path. If no path can be resolved
     * from the intent's URI, it shows a toast and returns null.
     */
    private String loadFilePath(Intent intent, TextView view) {
        String filePath = SysUtil.getFilePath(this, intent.getData());
        if (StringUtil.isEmptyOrNull(filePath)) {
            showToast("获取文件路径失败");
            return null;
        }
        view.setText(lastPathSegment(filePath.split("/")));
        return filePath;
    }

    /**
     * For "a/b/report.pdf" the split gives three parts and "report.pdf" is returned. A path with
     * no slash gives one part, and that whole string is returned.
     */
    private String lastPathSegment(String[] paths) {
        if (paths.length > 1) {
            return paths[paths.length - 1];
        }
        return paths[0];
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_zheng_gao);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        // Separate watchers for the name and intro fields, each created with this activity.
        etName.addTextChangedListener(new NameLimitWatcher(this));
        etIntro.addTextChangedListener(new IntroLimitWatcher(this));

        ivBack.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        endtimeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        hideNameLayout.setOnClickListener(this);

        tvReview.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker leaves the label and the stored choice as they were. With RESULT_OK,
        // data is used without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 113:
                    // An empty result hides and clears the label, so collectParams no longer sends
                    // the removed choice; selectedType keeps its previous value.
                    if (StringUtil.isEmptyOrNull(data.getStringExtra("select_label_name"))) {
                        tvType.setVisibility(View.INVISIBLE);
                        tvType.setText("");
                    } else {
                        selectedType = data.getStringExtra("select_label_name");
                        tvType.setVisibility(View.VISIBLE);
                        tvType.setText(data.getStringExtra("select_label_name"));
                    }
                    break;
                case 114:
                    if (StringUtil.isEmptyOrNull(data.getStringExtra("select_label_name"))) {
                        tvTheme.setVisibility(View.INVISIBLE);
                        tvTheme.setText("");
                    } else {
                        selectedTheme = data.getStringExtra("select_label_name");
                        tvTheme.setVisibility(View.VISIBLE);
                        tvTheme.setText(data.getStringExtra("select_label_name"));
                    }
                    break;
                case 115:
                    if (StringUtil.isEmptyOrNull(data.getStringExtra("select_label_name"))) {
                        tvHideName.setVisibility(View.INVISIBLE);
                        tvHideName.setText("");
                    } else {
                        // The raw picker text is kept here. collectParams works from the label
                        // text instead, mapping it to "1" or "0".
                        selectedHideName = data.getStringExtra("select_label_name");
                        tvHideName.setVisibility(View.VISIBLE);
                        tvHideName.setText(data.getStringExtra("select_label_name"));
                    }
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChooseResult(ChooseCityData data) {
        // A result whose isChoosed is false is ignored, so the current city is kept.
        if (data.isChoosed) {
            saveParams.city = data.cityName;
            tvAddress.setText(data.cityName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_review:
                // The status must be set before publishing, because onUploadZhengGaoEvent later
                // checks it to decide whether to open the success screen.
                saveParams.status = STATUS_REVIEW;
                if (collectParams()) {
                    submitPublish();
                }
                break;
            case R.id.tv_submit:
                saveParams.status = STATUS_SUBMIT;
                if (collectParams()) {
                    submitPublish();
                }
                break;
            case R.id.typeLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                // The earlier choice is passed so the picker can preselect it. Request code 113
                // matches the type case in onActivityResult.
                intent.putExtra("select_label_name", selectedType);
                intent.putExtra("TYPE", 9);
                intent.putExtra("TITLE", "项目类型");
                startActivityForResult(intent, 113);
            }
            break;
            case R.id.themeLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", selectedTheme);
                // Limits the theme picker to two labels. The type and hide-name pickers pass no
                // max_num.
                intent.putExtra("max_num", 2);
                intent.putExtra("TYPE", 10);
                intent.putExtra("TITLE", "项目题材");
                startActivityForResult(intent, 114);
            }
            break;
            case R.id.addressLL: {
                showAddressPicker();
            }
            break;
            case R.id.endtimeLL: {
                showEndtimePicker();
            }
            break;
            case R.id.hideNameLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", selectedHideName);
                intent.putExtra("TYPE", 11);
                intent.putExtra("TITLE", "期望行业");
                startActivityForResult(intent, 115);
            }
            break;
            default:
                break;
        }
    }

    private void submitPublish() {
        // Uses the application context, so the uploader holds no reference to the activity until
        // publish passes one in.
        if (uploader == null) {
            uploader = new ZhengGaoUploader(getApplication());
        }
        uploader.publish(this, saveParams);
    }

    /**
     * Built on first open and reused; setData runs on every open, so cities that finished loading
     * after the first open are shown.
     */
    private void showAddressPicker() {
        if (addressPicker == null) {
            addressPicker = new AddressPickerDialog(this);
            addressPicker.setListener(new AddressPickCallback(this));
        }
        addressPicker.setData(provinces, cityMap);
        addressPicker.show();
    }

    private void showEndtimePicker() {
        if (endtimePicker == null) {
            endtimePicker = new DatePickerDialog(this);
            // End-time mode and the listener are set only when the dialog is first created; later
            // opens just show the same dialog.
            endtimePicker.setEndTimeMode(true);
            endtimePicker.setListener(new TextPickCallback(this));
        }
        endtimePicker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate, so the subscriptions are active before the base class's
        // creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no EventBus delivery reaches the activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadZhengGaoEvent(UploadZhengGaoEvent event) {
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            showToast(event.msg);
        }
        // After a review save ("0") the screen simply closes. After a submit ("1") the success
        // screen opens first.
        if (saveParams.status.equals(STATUS_SUBMIT)) {
            startActivity(new Intent(this, UploadZhengGaoSuccessActivity.class));
        }
        finish();
    }

    public boolean collectParams() {

        // Each field is copied only when its view is non-empty, so clearing a view after an
        // earlier tap leaves the old value in saveParams.
        if (!StringUtil.isEmptyOrNull(etName.getText().toString())) {
            saveParams.title = etName.getText().toString();
        }

        // The label is only used to check that something is shown; the value sent is the picker
        // string kept in selectedType.
        if (!StringUtil.isEmptyOrNull(tvType.getText().toString())) {
            saveParams.type = selectedType;
        }

        if (!StringUtil.isEmptyOrNull(tvTheme.getText().toString())) {
            saveParams.theme = selectedTheme;
        }

        if (!StringUtil.isEmptyOrNull(tvEndtime.getText().toString())) {
            saveParams.endtime = tvEndtime.getText().toString();
        }

        if (!StringUtil.isEmptyOrNull(tvAddress.getText().toString())) {
            saveParams.city = tvAddress.getText().toString();
        }

        if (!StringUtil.isEmptyOrNull(etMoney.getText().toString())) {
            saveParams.money = etMoney.getText().toString();
        }

        // A label of exactly "匿名" sends "1". Any other non-empty label sends "0", and an empty
        // label leaves hide_name as it was.
        if (!StringUtil.isEmptyOrNull(tvHideName.getText().toString())) {
            if (tvHideName.getText().toString().equals("匿名")) {
                saveParams.hide_name = "1";
            } else {
                saveParams.hide_name = "0";
            }
        }

        if (!StringUtil.isEmptyOrNull(etIntro.getText().toString())) {
            saveParams.intro = etIntro.getText().toString();
        }
        // Every path returns true, so both buttons always go on to submitPublish.
        return true;
    }
}
