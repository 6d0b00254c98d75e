/*
 * Lets the user view and edit the profile held in UserCache. onInitData fills the screen from the
 * cache, starts a background load and queries the auth status. Each row tap opens an edit screen
 * or dialog, and its answer comes back through onActivityResult or an EventBus subscriber. The
 * answer is written into the shared saveParams, and saveUserInfo sends the whole object. The photo
 * grid is backed by photoItems, kept as the avatar slot at index 0, then gallery photos, then an
 * add-button item last while there is room; selectingPhotos decides whether a picked image joins
 * the gallery (uploaded, remote path joined into photo_pics) or is cropped and uploaded as the
 * avatar.
 */
package com.bratetix.commonapp.module.editinfo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.dialog.IncomeDialog;
import com.bratetix.commonapp.dialog.common.CommonDialog;
import com.bratetix.commonapp.dialog.photo.DialogHelper;
import com.bratetix.commonapp.dialog.common.EditTextDialog;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.editinfo.adapter.PhotoAdapter;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.GenderDialog;
import com.bratetix.commonapp.module.editinfo.dialog.ValuePickerDialog;
import com.bratetix.commonapp.module.editinfo.event.AddAvatarEvent;
import com.bratetix.commonapp.module.editinfo.event.DeletePicEvent;
import com.bratetix.commonapp.module.editinfo.event.SelectPicEvent;
import com.bratetix.commonapp.module.editinfo.widget.Edit1v1priceActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditJobActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditSummaryActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditXingGeActivity;
import com.bratetix.commonapp.module.identy.merge.AuthStatusData;
import com.bratetix.commonapp.module.setting.switchhelper.OneToOneData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.setting.switchhelper.WelcomeHideData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.module.user.UserVoiceViewShowEvent;
import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.AppConfig;
import com.bratetix.commonbase.config.UrlHelper;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInfoActivity extends BaseTitleActivity {
    private ImageView ivBack;
    private RelativeLayout rightRL;

    private ImageView avatarIV;
    private ImageView coverIV;
    private TextView nickTV;
    private TextView genderTV;
    private TextView signTV;
    private TextView birthTV;
    private TextView addressTV;
    private TextView jobTV;
    private LinearLayout birthLL;


    private LinearLayout nickLL;
    private LinearLayout genderLL;
    private LinearLayout summaryLL;
    private LinearLayout addressLL;
    private LinearLayout jobLL;
    private LinearLayout deliveryAddressLL;
    private MyRecyclerView rv_list; // 相册列表

    private boolean ignoredFlag = false;
    private CommonDialog commonDialog;
    EditTextDialog nickEditDialog;
    private GenderDialog genderDialog;
    /**
     * Price passed to SwitchHelper.setOneToOne when the price returned from the edit screen is
     * empty.
     */
    private String defaultPrice = "15";
    /**
     * Compared with "1" and "2" in onClick to keep the nickname and summary screens closed; only
     * onAuthStatus replaces it.
     */
    private String authStatus = "0"; // 认证状态
    /**
     * True while photos are being added to the gallery (set by onSelectPicEvent), false while the
     * avatar is replaced (onAddAvatarEvent); the camera, picker and upload-result handlers branch
     * on it.
     */
    private boolean selectingPhotos = false;
    /**
     * Copied into the static OssCache.upload_file_aliyun_filedir the first time uploadFile loads
     * ossCache, so later remote paths use this folder.
     */
    private String uploadDir = OssCache.upload_file_aliyun_play;
    private DatePickerDialog birthDialog;
    private AddressPickerDialog cityDialog;


    EditTextDialog summaryEditDialog;
    private PhotoAdapter photoAdapter;
    private UserCache userCache;
    private ArrayList<PhotoDataItem> pickedPhotoItems;
    private ArrayList<PhotoDataItem> photoItems;
    UserSaveParams saveParams;
    private UserFollowHelper userService;
    private SwitchHelper switchHelper;
    private RxPermissions permissionRequester;
    private DialogHelper photoSourceDialog;
    /**
     * Target file of the last camera capture, read back by handleCameraResult after request code
     * 3.
     */
    private String cameraFilePath;
    private int minPhotoCount = 2;
    /**
     * Limits the grid: refreshPhotoButtons drops the add item once photoItems, counting the avatar
     * slot and the add item, grows past this number, and onSelectPicEvent asks for this number
     * minus the items after the avatar.
     */
    private int maxPhotoCount = 6;
    /**
     * Handed to the city picker on every showCityPicker call, so values that arrive after the
     * dialog was first built still reach it.
     */
    volatile ArrayList<ProvinceTable> provinces;
    volatile HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    private IncomeDialog incomeDialog;
    private OssCache ossCache;
    /**
     * Name generated by the most recent uploadFile call; in avatar mode only an upload result with
     * this name is accepted.
     */
    private String uploadName;
    private ExecutorService executor;
    private OssUploadHelper uploadHelper;
    private String uploadToken;
    /**
     * While true, refreshPhotoButtons does not start uploadPendingPhotos; removePhoto sets it and
     * onSelectPicEvent clears it.
     */
    private boolean photosChanged;
    /**
     * Comma-joined remote photo paths being built for saveParams.photo_pics by
     * uploadPendingPhotos, appendUploadedPath and removePhotoAt.
     */
    private String photoPicsText;
    /**
     * Upload names of the current gallery batch still waiting for a result; the batch is saved
     * once this list empties.
     */
    private ArrayList<String> pendingUploads;
    private SkillUpDialog skillDialog;
    private String skillUploadKey;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rightRL = (RelativeLayout) findViewById(R.id.rightRL);

        avatarIV = (ImageView) findViewById(R.id.iv_avatar);
        coverIV = (ImageView) findViewById(R.id.iv_cover);
        nickTV = (TextView) findViewById(R.id.tv_nick);
        genderTV = (TextView) findViewById(R.id.tv_gender);
        signTV = (TextView) findViewById(R.id.tv_sign);
        birthTV = (TextView) findViewById(R.id.tv_birth);
        addressTV = (TextView) findViewById(R.id.tv_address);
        jobTV = (TextView) findViewById(R.id.tv_job);
        birthLL = (LinearLayout) findViewById(R.id.birthLL);


        nickLL = (LinearLayout) findViewById(R.id.nickLL);
        genderLL = (LinearLayout) findViewById(R.id.genderLL);
        summaryLL = (LinearLayout) findViewById(R.id.summaryLL);
        addressLL = (LinearLayout) findViewById(R.id.addressLL);
        jobLL = (LinearLayout) findViewById(R.id.jobLL);
        deliveryAddressLL = (LinearLayout) findViewById(R.id.deliveryAddressLL);


        rv_list = (MyRecyclerView) findViewById(R.id.rv_list);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // saveParams must exist before anything below can reach saveUserInfo; it starts as a new
        // object and collects each edit made on this screen.
        saveParams = new UserSaveParams();
        userCache = UserCache.getInstance().getCache();
        initExecutor();
        // initPhotoList must run before refreshUserViews, which writes the avatar URL into index
        // 0, and before loadPhotoUrls, which inserts ahead of the add item.
        initPhotoList();
        refreshUserViews();

        loadPhotoUrls(userCache.photo_pics);
        // Seeding photo_pics with the cached list lets removePhotoAt drop one entry by position
        // and keep the rest.
        saveParams.photo_pics = userCache.photo_pics;
        // The auth-status answer arrives later in onAuthStatus, matched by the hash code set in
        // initUserService.
        initUserService();
    }

    private void loadPhotoUrls(String photoPics) {
        if (StringUtil.isEmptyOrNull(photoPics)) {
            return;
        }
        // Example: "a,b" turns [avatar, add] into [avatar, a, b, add]; each entry is marked as a
        // URL path, so uploadPendingPhotos keeps it instead of uploading it.
        String[] split = photoPics.split(",");
        if (ListUtil.isEmptyOrNull(split)) {
            return;
        }
        for (String str : split) {
            PhotoDataItem item = new PhotoDataItem();
            item.isPhoto = true;
            item.isUrlPath = true;
            item.path = str;
            photoItems.add(photoItems.size() - 1, item);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void initPhotoList() {
        photoItems = new ArrayList<>();
        // The add item goes in first and the avatar slot is then inserted at 0, giving [avatar,
        // add]; the photo inserts in this class all use size()-1, so the add item stays last.
        photoItems.add(new PhotoDataItem());

        PhotoDataItem item = new PhotoDataItem();
        item.isPhoto = true;
        item.isAvatar = true;
        photoItems.add(0, item);
        photoAdapter = new PhotoAdapter(this, photoItems);

        // Three columns, so the avatar tile and photos wrap every three items.
        rv_list.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv_list.setAdapter(photoAdapter);
    }

    private void initExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // InitDataRunnable runs on the cached pool, off the main thread; the pool is shut down in
        // onDestroy.
        executor.submit(new InitDataRunnable(this));
    }

    private void initUserService() {
        if (userService == null) {
            userService = new UserFollowHelper(getApplication());
            // The hash code tags this activity's query so onAuthStatus can drop answers meant for
            // other screens.
            userService.setHashCode(hashCode());
        }
        userService.queryAuthStatus(this);
    }

    private void refreshUserService() {
        if (userService == null) {
            userService = new UserFollowHelper(getApplication());
        }
        userService.refresh();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        ivBack.setOnClickListener(this);
        rightRL.setOnClickListener(this);

        if (signTV != null) {
            signTV.setOnClickListener(this);
        }

        birthLL.setOnClickListener(this);

        nickLL.setOnClickListener(this);
        if (genderLL != null) {
            genderLL.setOnClickListener(this);
        }
        summaryLL.setOnClickListener(this);
        addressLL.setOnClickListener(this);
        if (jobLL != null) {
            jobLL.setOnClickListener(this);
        }
        deliveryAddressLL.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.rightRL:
                finish();
                break;
            case R.id.nickLL:
                // Status "1" and "2" each show a toast and keep the nickname screen closed; any
                // other value opens EditNickActivity, whose result returns as request code 4 with
                // NICKNAME.
                if (authStatus.equals("1")) {
                    showToastShort(getResources().getString(R.string.auth_statu_ing_tip));
                    break;
                }
                if (authStatus.equals("2")) {
                    showToastShort(getResources().getString(R.string.auth_statu_ok_tip));
                    break;
                }
                startActivityForResult(new Intent(EditInfoActivity.this, EditNickActivity.class), 4);
                break;
            case R.id.tv_sign:
            case R.id.summaryLL:
                // Same gate as the nickname row; EditSummaryActivity returns SUMMARY under request
                // code 6.
                if (authStatus.equals("1")) {
                    showToastShort(getResources().getString(R.string.auth_statu_ing_tip));
                    break;
                }
                if (authStatus.equals("2")) {
                    showToastShort(getResources().getString(R.string.auth_statu_ok_tip));
                    break;
                }
                startActivityForResult(new Intent(EditInfoActivity.this, EditSummaryActivity.class), 6);
                break;
            case R.id.jobLL:
                // EditJobActivity returns JOB under request code 5, with no auth-status gate.
                startActivityForResult(new Intent(EditInfoActivity.this, EditJobActivity.class), 5);
                break;
            case R.id.birthLL:
                showBirthPicker();
                break;
            case R.id.genderLL:
                if (getResources().getBoolean(R.bool.flav_login_check_gender)) {//配置开启时不允许修改性别
                    break;
                }
                showGenderDialog();
                break;
            case R.id.addressLL:
                showCityPicker();
                break;
            case R.id.xinggeLL:
                startActivityForResult(new Intent(EditInfoActivity.this, EditXingGeActivity.class), 16);
                break;
            case R.id.tizhongLL:
                showHeightDialog();
                break;

            case R.id.h5biaoqianLL:
                // 跳转H5标签页
                Intent intent_biaoqian = new Intent();
                // The token is appended with UrlHelper.appendToken, and the URL and the title
                // string go to the router as the URL and TITLE extras.
                String token = userCache.token;
                String selfBiaoQianUrl = ServerUrls2.WEB_HOST + "iumobile/h5/myLabel.php?";
                String selfBiaoQianUrl_token = UrlHelper.appendToken(selfBiaoQianUrl, token);
                intent_biaoqian.putExtra("URL", selfBiaoQianUrl_token);
                String labelTitle = EditInfoActivity.this.getResources().getString(R.string.Edit_txt_h5biaoqian);
                intent_biaoqian.putExtra("TITLE", labelTitle);
                Router.build("WEBACTIVITY").navigate(this, intent_biaoqian);
                break;
            case R.id.incomeLL:
                showIncomeDialog();
                break;
            case R.id.labelLL:
                // Returns without opening the page when no cache is loaded.
                if (userCache == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ROOMNUMBER", userCache.unique_id);
                Router.build("ADDYINXIANGACTIVITY").navigate(this, intent);
                break;
            case R.id.otoPriceLL:
                // Request code 8 carries PRICE, which turns the one-to-one switch on with that
                // price.
                startActivityForResult(new Intent(EditInfoActivity.this, Edit1v1priceActivity.class), 8);
                break;
            case R.id.iv_upvoice:
            case R.id.addVoiceLL:
                openVoiceRecorder();
                break;
            case R.id.hobbyLL:
                Intent intentHobby = new Intent();
                intentHobby.putExtra("ROOMNUMBER", userCache.usernumber);
                Router.build("SELFHOBBYACTIVITY").navigate(this, intentHobby);
                break;
            case R.id.coverLL:
                Router.build("EDITRECOVERACTIVITY").navigate(this, null);
                break;
            default:
                break;
        }
    }

    private void showIncomeDialog() {
        if (incomeDialog == null) {
            incomeDialog = new IncomeDialog(this);
            // Built once and reused; the choice comes back through IncomeListener.
            incomeDialog.setListener(new IncomeListener(this));
        }
        incomeDialog.show();
    }

    private void refreshUserViews() {
        // The same avatar URL, built from user id and avatar update time, goes to the header image
        // and to grid slot 0.
        ImageLoader.load(this, avatarIV, ServerUrls2.avatarUrl(userCache.userid, userCache.update_avatar_time));
        photoItems.get(0).path = ServerUrls2.avatarUrl(userCache.userid, userCache.update_avatar_time);
        photoAdapter.notifyDataSetChanged();

        String url = userCache.live_banner;
        if (coverIV != null) {
            // An empty live_banner hides the cover but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if (TextUtils.isEmpty(url)) {
                coverIV.setVisibility(View.INVISIBLE);
            } else {
                coverIV.setVisibility(View.VISIBLE);
                ImageLoader.load(this, coverIV, ServerUrls2.imageUrl(url));
            }
        }
        nickTV.setText(userCache.nickname);
        if (genderTV != null) {
            // Only "1" shows the boy label; any other value, null included, shows the girl label.
            if ("1".equals(userCache.gender)) {
                genderTV.setText(getResources().getString(R.string.gender_boy));
            } else {
                genderTV.setText(getResources().getString(R.string.gender_girl));
            }
        }
        if (StringUtil.isEmptyOrNull(userCache.summary)) {
            signTV.setText("");
        } else {
            signTV.setText(userCache.summary);
        }
        if (StringUtil.isEmptyOrNull(userCache.age)) {
            birthTV.setText(getString(R.string.user_profile_select_hint));
        } else {
            // Example: age "25" shows 25, then the Edit_txt_sui string, then the constellation
            // from userCache.getConstellation().
            birthTV.setText(userCache.age + getResources().getString(R.string.Edit_txt_sui) + userCache.getConstellation());
        }
        // Both province and city must be set; if either is empty the select hint is shown.
        if (TextUtils.isEmpty(userCache.hometown_province) || TextUtils.isEmpty(userCache.hometown_city)) {
            addressTV.setText(getString(R.string.user_profile_select_hint));
        } else {
            addressTV.setText(userCache.hometown_province + " " + userCache.hometown_city);
        }

        if (jobTV != null) {//如果布局里有，就显示
            if (TextUtils.isEmpty(userCache.job)){
                jobTV.setText("");
            }else {
                jobTV.setText(userCache.job);
            }
        }

        updateExtraViews();
        updateOptionalViews();
    }

    private void showCityPicker() {
        if (cityDialog == null) {
            cityDialog = new AddressPickerDialog(this);
            cityDialog.setListener(new CitySelectListener(this));
        }
        // Data is passed again on each open; the pick comes back through CitySelectListener.
        cityDialog.setData(provinces, cityMap);
        cityDialog.show();
    }

    private void showBirthPicker() {
        if (birthDialog == null) {
            birthDialog = new DatePickerDialog(this);
            birthDialog.setOnDateListener(new BirthdayDateListener(EditInfoActivity.this));
            birthDialog.setOnAgeListener(new BirthdayAgeListener(EditInfoActivity.this));
        }
        // The dialog is reused, so the stored birthday is set again on every open; results return
        // through BirthdayDateListener and BirthdayAgeListener.
        birthDialog.setDate(DateUtil.formatDate(userCache.birthday,"yyyy-MM-dd"));
        birthDialog.show();
    }

    /**
     * Builds a January 1 date string from an age: with current year Y and age "25" it returns Y
     * minus 25 followed by "-01-01". Integer.valueOf throws NumberFormatException for text that is
     * not a whole number.
     */
    final String birthYearFromAge(String age) {
        Calendar instance = Calendar.getInstance();
        int result = instance.get(Calendar.YEAR) - Integer.valueOf(age);
        return result + "-01-01";
    }

    private void showNickDialog() {
        // Built once with its title and hint; the entered text goes to NickEditListener.
        if (nickEditDialog == null) {
            nickEditDialog = new EditTextDialog(this);
            nickEditDialog.setTitleText(getResources().getString(R.string.Dialog_edit_nick_title));
            nickEditDialog.setHintText(getResources().getString(R.string.Dialog_edit_nick_et_hint));
            nickEditDialog.setListener(new NickEditListener(this));
        }
        nickEditDialog.show();
    }

    private void showSummaryDialog() {
        // Built once; the entered text goes to SummaryEditListener.
        if (summaryEditDialog == null) {
            summaryEditDialog = new EditTextDialog(this);
            summaryEditDialog.setTitleText(getResources().getString(R.string.Dialog_edit_summary_title));
            summaryEditDialog.setHintText(getResources().getString(R.string.Dialog_edit_summary_et_hint));
            summaryEditDialog.setListener(new SummaryEditListener(this));
        }
        summaryEditDialog.show();
    }

    private void showHeightDialog() {
    }

    private ValuePickerDialog pickerDialog;

    private void showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = new ValuePickerDialog(this);
            pickerDialog.setListener(new PickerSelectListener(this));
        }
        pickerDialog.show();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new GenderDialog(this);
            genderDialog.setListener(new GenderSelectListener(this));
        }
        genderDialog.show();
    }

    private void showSkillDialog() {
        if (skillDialog == null) {
            skillDialog = new SkillUpDialog(this);
            skillDialog.setListener(new SkillDialogListener(this));
        }
        // The key is set again on each open, so the reused dialog sees the current skillUploadKey.
        skillDialog.setKey(skillUploadKey);
        skillDialog.show();
    }

    private void updateOptionalViews() {

    }

    private void updateExtraViews() {

    }

    private void showPhotoSourceDialog(int photoNum) {
        if (photoSourceDialog == null) {
            photoSourceDialog = new DialogHelper(this);
        }
        // The listener is replaced on every call because photoNum differs: 1 for the avatar, the
        // number of free slots for the gallery.
        photoSourceDialog.setListener(new PhotoSourceListener(this, photoNum));
        photoSourceDialog.show();
    }

    /**
     * Setting photosChanged stops the refreshPhotoButtons call below from starting an upload. The
     * index must be read before photoItems.remove shifts the items after it; the avatar slot at 0
     * has no photo_pics entry. The remaining photos are then saved.
     */
    private void removePhoto(PhotoDataItem item) {
        photosChanged = true;
        if (!StringUtil.isEmptyOrNull(saveParams.photo_pics)) {
            // Example: [avatar, a, b, add] with b removed gives index 1, so photo_pics "a,b"
            // becomes "a". An item not in the list gives -2, which matches no entry.
            int index = photoItems.indexOf(item) - 1;
            removePhotoAt(index);
        }
        photoItems.remove(item);
        // Puts the add item back when the grid had been full; no upload starts because
        // photosChanged was set above.
        refreshPhotoButtons();
        photoAdapter.notifyDataSetChanged();
        // Sends the shortened photo_pics together with the rest of saveParams.
        saveUserInfo();
    }

    /**
     * Rebuilds photo_pics without the entry at index: "a,b,c" with index 1 gives "a,c". An index
     * outside the array keeps every entry.
     */
    private void removePhotoAt(int index) {
        photoPicsText = "";
        String[] data = saveParams.photo_pics.split(",");
        for (int i = 0; i < data.length; i++) {
            if (i == index) {
                continue;
            }
            if (StringUtil.isEmptyOrNull(photoPicsText)) {
                photoPicsText = data[i];
            } else {
                photoPicsText += "," + data[i];
            }
        }
        saveParams.photo_pics = photoPicsText;
    }

    private void showOneToOneDialog(boolean isOn, String price) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        if (StringUtil.isEmptyOrNull(price)) {
            price = defaultPrice;
        }
        // The outcome comes back as a OneToOneData event, handled in onOneToOneStatus.
        switchHelper.setOneToOne(this, isOn, price);
    }

    private void refreshPhotoButtons() {
        // The size counts the avatar slot and the add item. With maxPhotoCount 6, [avatar, p1..p4,
        // add] has size 6 and keeps the add item; inserting p5 makes size 7, so the add item is
        // dropped, leaving the avatar and five photos.
        if (photoItems.size() <= maxPhotoCount) {
            updateAddPhotoButton(true);
        } else {
            updateAddPhotoButton(false);
        }
        photoAdapter.notifyDataSetChanged();
        // Uploads start only when photosChanged is false, which onSelectPicEvent arranges before
        // photos are added.
        if (!photosChanged) {
            uploadPendingPhotos();
        }
    }

    private void updateAddPhotoButton(boolean isShow) {
        // Finds the add item as the first entry whose isPhoto is false; hiding removes the last
        // element, so the add item is expected at the end.
        PhotoDataItem addItem = null;
        for (PhotoDataItem item : photoItems) {
            if (!item.isPhoto) {
                addItem = item;
                break;
            }
        }
        if (isShow && addItem == null) {
            photoItems.add(new PhotoDataItem());
        }
        if (!isShow && addItem != null) {
            photoItems.remove(photoItems.size() - 1);
        }
    }

    private void setWelcomeHide(boolean isOn) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        // The outcome comes back as a WelcomeHideData event, handled in onWelcomeHideStatus.
        switchHelper.setWelcomeHide(this, isOn);
    }

    final void openVoiceRecorder() {

    }

    final void openPhotoPicker(int count) {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", count);
        intent.putExtra("PICS", new ArrayList<>());
        // The picked paths return under request code 2 and are read by handlePickedPhotos.
        startActivityForResult(intent, 2);
    }

    final void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        // CameraPermissionConsumer receives the grant result.
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this));
    }

    final void startCamera() {
        // A millisecond timestamp names the file in the image cache folder; the path is kept so
        // handleCameraResult can find the shot after request code 3.
        cameraFilePath = AppConfig.imageCacheDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraFilePath), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so extras are only read from a completed
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 4, 5, 6, 15, 22 and 16 each copy one text extra into saveParams and save; because
        // saveParams is shared, each save also resends fields set earlier on this screen.
        if (requestCode == 4) {
            saveParams.nickname = data.getStringExtra("NICKNAME");
            saveUserInfo();
        } else if (requestCode == 5) {
            saveParams.job = data.getStringExtra("JOB");
            saveUserInfo();
        } else if (requestCode == 6) {
            saveParams.summary = data.getStringExtra("SUMMARY");
            saveUserInfo();
        } else if (requestCode == 3) {
            handleCameraResult();
        } else if (requestCode == 2) {
            handlePickedPhotos(data, pickedPhotoItems);
        } else if (requestCode == 7) {
            uploadImage(data.getStringExtra("PICPATH"));
        } else if (requestCode == 8) {
            String price = data.getStringExtra("PRICE");
            if (!TextUtils.isEmpty(price)) {
                showOneToOneDialog(true, price);
            }
        } else if (requestCode == 15) {
            saveParams.height = data.getStringExtra("HEIGHT");
            saveUserInfo();
        } else if (requestCode == 22) {
            saveParams.tizhong = data.getStringExtra("TIZHONG");
            saveUserInfo();
        } else if (requestCode == 16) {
            saveParams.xingge = data.getStringExtra("XINGGE");
            saveUserInfo();
        } else if (requestCode == 28) {
            refreshUserService();
        }
    }

    private void handleCameraResult() {
        // Gallery mode adds the shot before the add item and lets refreshPhotoButtons upload it;
        // avatar mode sends it to the cropper first.
        if (selectingPhotos) {
            PhotoDataItem item = new PhotoDataItem();
            item.path = cameraFilePath;
            item.isPhoto = true;
            photoItems.add(photoItems.size() - 1, item);
            refreshPhotoButtons();
        } else {
            startCrop(cameraFilePath);
        }
    }

    private void uploadImage(String path) {
        if (uploadHelper == null) {
            uploadHelper = new OssUploadHelper(getApplication());
        }
        uploadHelper.uploadImage(this, path, true);
    }

    private void handlePickedPhotos(Intent data, ArrayList<PhotoDataItem> pickedPhotoItems) {
        if (selectingPhotos) {
            // Gallery mode reads the PICS path list; an empty or missing list adds nothing, but
            // refreshPhotoButtons still runs. Avatar mode reads the single Uri from getData and
            // converts it to a file path for cropping.
            ArrayList<String> pics = data.getStringArrayListExtra("PICS");
            if (pics != null && pics.size() != 0) {
                for (String path : pics) {
                    photoItems.add(photoItems.size() - 1, new PhotoDataItem(path));
                }
            }
            refreshPhotoButtons();
        } else {
            String path = SysUtil.getRealpathFromUri(EditInfoActivity.this, data.getData());
            startCrop(path);
        }
    }

    private void startCrop(String path) {
        // The cropped image path returns as PICPATH under request code 7.
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 7);
    }

    private void startCropUri(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICURI", uri);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 7);
    }

    final void saveUserInfo() {
        if (userService == null) {
            userService = new UserFollowHelper(getApplication());
        }
        // Sends the whole saveParams object, not only the last changed field.
        userService.saveUserInfo(this, saveParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySelfInfo(NotifyUserData data) {
        // The event's cache replaces the local one; only slot 0 and the text rows are redrawn, the
        // gallery photos are not reloaded.
        userCache = data.userCache;
        refreshUserViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneToOneStatus(OneToOneData data) {
        // Stores the one-to-one state and price in the cache and persists it before redrawing.
        userCache.isotoon = data.isOn;
        userCache.otoprice = data.price;
        UserCache.getInstance().saveCache(userCache);
        refreshUserViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePicEvent(DeletePicEvent event) {
        if (event.photoDataItem == null) {
            return;
        }
        removePhoto(event.photoDataItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAvatarEvent(AddAvatarEvent event) {
        // Avatar mode: the source dialog asks for one image, which is then cropped before upload.
        selectingPhotos = false;
        showPhotoSourceDialog(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPicEvent(SelectPicEvent event) {
        selectingPhotos = true;
        photosChanged = false;
        // Example: [avatar, p1, p2, add] has size 4, so 6 - 3 = 3 more images may be chosen.
        showPhotoSourceDialog(maxPhotoCount - (photoItems.size() - 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib oss) {
        // The progress dialog is closed for every result, whether or not it is used below.
        dismissProgress();
        if (selectingPhotos) {
            // Gallery mode: the name is matched against pendingUploads and the remote path, upload
            // folder plus name, is appended.
            String path = oss.tempname;
            appendUploadedPath(path, "/" + OssCache.upload_file_aliyun_filedir + path);
        } else {
            // Avatar mode accepts only the result whose name equals the last generated uploadName,
            // then sends saveParams.
            if (oss.tempname.equals(uploadName)) {
                saveAvatarPath("/" + OssCache.upload_file_aliyun_filedir + oss.tempname);
                String path = oss.tempname;
                appendUploadedPath(path, "/" + OssCache.upload_file_aliyun_filedir + path);
                saveUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib oss) {
        // Removal results are only logged.
        DebugLog.log("cj...remove..." + oss.tempname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeHideStatus(WelcomeHideData data) {
        // Stores the hide state in the cache and persists it before redrawing.
        userCache.isyinshen = data.isOn;
        UserCache.getInstance().saveCache(userCache);
        refreshUserViews();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVoiceViewShowEvent(UserVoiceViewShowEvent event) {
        showVoiceView();
    }

    private void showVoiceView() {

    }

    private void clearExtraViews() {

    }

    private void prepareExtraViews() {

    }

    //用户认证状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatus(AuthStatusData event) {
        // Answers tagged with another hash code are dropped; nag_pass becomes the status checked
        // in onClick.
        if (event.hashCode==hashCode()){
            authStatus=event.status.nag_pass;
        }
    }

    private void resetExtraViews() {

    }

    /**
     * Starts a fresh batch. pendingUploads and photoPicsText are reset; the photos already on the
     * server go into photoPicsText as they are, every other gallery item with a path is uploaded
     * and then counts as on the server. The avatar slot and items without a path are skipped. The
     * results are collected in onUpLoadFileResult.
     */
    private void uploadPendingPhotos() {
        // A new list replaces names left from an earlier batch, so late results from that batch
        // are no longer appended.
        pendingUploads = new ArrayList();
        photoPicsText = "";
        for (int i = 0; i < photoItems.size(); i++) {
            PhotoDataItem photoDataItem = photoItems.get(i);
            String path = photoDataItem.path;
            if (StringUtil.isEmptyOrNull(path) || photoDataItem.isAvatar) {
                continue;
            }
            // Remote paths are joined during this loop in grid order, so they come before any
            // newly uploaded path in photo_pics.
            if (photoDataItem.isUrlPath) {
                photoPicsText = StringUtil.isEmptyOrNull(photoPicsText) ? path : photoPicsText + "," + path;
                continue;
            }
            String fileExtension = getFileExtension(path);
            uploadFile(path, fileExtension);
            // uploadFile has just set uploadName for this file, so the item now holds the remote
            // path its result will append, and a later batch keeps it instead of uploading it
            // again.
            photoDataItem.isUrlPath = true;
            photoDataItem.path = "/" + OssCache.upload_file_aliyun_filedir + uploadName;
        }
    }

    private void uploadFile(String path, String fileExtension) {
        if (uploadHelper == null) {
            uploadHelper = new OssUploadHelper(getApplication());
        }
        // ossCache is loaded once; at that moment the static upload folder is set to uploadDir,
        // which also sets the path prefix used by onUpLoadFileResult and uploadPendingPhotos.
        if (ossCache == null) {
            ossCache = OssCache.getCache(this.getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(path)) {
            // Example: user id 42, clock value 1000 and extension .jpg give 42_1000.jpg. Only
            // gallery uploads are tracked in pendingUploads.
            uploadName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + fileExtension;
            if (selectingPhotos) {
                pendingUploads.add(uploadName);
            }
            uploadHelper.uploadFile(this, path, null, ossCache, uploadName, getResources().getString(R.string.up_files_ing));
        }
    }

    /**
     * Appends filePath to photo_pics once per pending name. Names that are not pending, or were
     * already handled, are ignored. Entries are appended in the order the uploads finish, not in
     * photoItems order. Once no name is pending, photo_pics is saved.
     */
    private void appendUploadedPath(String tempName, String filePath) {
        if (!selectingPhotos) {
            return;
        }
        if (!pendingUploads.contains(tempName)) {
            return;
        }
        pendingUploads.remove(tempName);
        if (StringUtil.isEmptyOrNull(photoPicsText)) {
            photoPicsText = filePath;
        } else {
            photoPicsText += ("," + filePath);
        }
        // photo_pics is updated after each result, but saveUserInfo runs only when the last
        // pending name has arrived.
        saveParams.photo_pics = photoPicsText;
        if (pendingUploads.isEmpty()) {
            saveUserInfo();
        }
    }

    private void saveAvatarPath(String pathName) {
        if (!selectingPhotos) {
        }
    }

    /**
     * Splits on literal dots and keeps the last piece: "/cache/img.jpg" gives ".jpg". A path with
     * no dot gives a dot in front of the whole path. Empty or null input shows a toast and returns
     * an empty string.
     */
    public String getFileExtension(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            showToastShort("文件名为空");
            return "";
        }
        String[] parts = path.split("\\.");
        String part = getLastPart(parts);
        return "." + part;
    }

    private String getLastPart(String[] parts) {
        // With a single piece, meaning no dot was found, the whole input is returned.
        if (parts.length > 1) {
            return parts[parts.length - 1];
        } else {
            return parts[0];
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the subscribers live before any work started
        // inside super.onCreate, so events posted from it are delivered.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            // shutdown refuses new tasks and shutdownNow then interrupts a still-running
            // InitDataRunnable.
            executor.shutdown();
            executor.shutdownNow();
        }

        // Unregistering stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
