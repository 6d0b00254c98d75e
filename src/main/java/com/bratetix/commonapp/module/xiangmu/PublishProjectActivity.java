/*
 * Collects the fields of a new project on one form and saves them through ProjectSaveHelper, with
 * status "1" for the submit button or "0" for the review button. Text inputs, label pickers,
 * address and date dialogs fill views, and collectSaveParams copies those views into saveParams
 * just before saving. Images, a video and a filing document are uploaded to OSS as soon as they
 * are picked, and each upload result comes back as an EventBus event whose temp name decides which
 * saveParams field gets the remote path. Producer and maker lists are changed by EventBus events
 * and always keep an add entry, marked isCompany false, at the end. The shared flags
 * isPickingStills and currentPicView must be set before a picker or the camera opens, because the
 * results are routed by them.
 */
package com.bratetix.commonapp.module.xiangmu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.module.city.activity.ChooseCityActivity;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.editinfo.dialog.AddressPickerDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickerDialog;
import com.bratetix.commonapp.module.xiangmu.adapter.CompanyAdapter;
import com.bratetix.commonapp.module.xiangmu.adapter.PhotoAdapter;
import com.bratetix.commonapp.module.xiangmu.pojo.CompanyItem;
import com.bratetix.commonapp.module.xiangmu.pojo.DeletePicEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.GoAddMakerEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.GoCompanyEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.MakerSelectEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.ProjectSaveParams;
import com.bratetix.commonapp.module.xiangmu.pojo.RemoveMakerEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.SelectPicEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.UploadProjectEvent;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.dialog.photo.DialogHelper;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.functions.Consumer;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishProjectActivity extends BaseTitleActivity {

    private ImageView ivBack;
    EditText etName;
    TextView tvNameNum;
    EditText etIntro;
    TextView tvIntroNum;
    private LinearLayout typeLL;
    private TextView tvType;
    private LinearLayout themeLL;
    private TextView tvTheme;
    private LinearLayout addressLL;
    TextView tvAddress;
    private EditText etMoney;
    private EditText etShares;
    private LinearLayout endTimeLL;
    TextView tvEndTime;
    private MyRecyclerView rvProducer;
    private CompanyAdapter producerAdapter;

    private ArrayList<CompanyItem> producerItems;

    private MyRecyclerView rvTeam;
    private CompanyAdapter makerAdapter;
    private ArrayList<CompanyItem> makerItems;
    private MyRecyclerView rvPhoto;
    private PhotoAdapter photoAdapter;

    private ArrayList<PhotoDataItem> photoList;


    private ImageView ivUploadVideo;
    private ImageView ivPic1;
    private ImageView ivPic2;
    private ImageView ivPic3;
    private ImageView ivPic4;

    private LinearLayout uploadBookLL;
    private TextView tvBookName;
    private TextView tvReview;
    private TextView tvSubmit;

    /**
     * Enforced by the name text watcher and shown in the hint and counter; the intro limit works
     * the same way.
     */
    private static final int NAME_MAX_LENGTH=15;
    private static final int INTRO_MAX_LENGTH=500;
    /**
     * Written to saveParams.status by the button pressed; only this value opens the success screen
     * once the save finishes.
     */
    private static final String STATUS_SUBMIT="1";
    private static final String STATUS_REVIEW="0";
    /**
     * Created in afterOnCreate and filled from two sides: upload results write remote paths at any
     * time, and collectSaveParams writes the form values when a button is pressed.
     */
    private ProjectSaveParams saveParams;

    private ProjectSaveHelper projectSaveHelper;

    /**
     * Last non-empty label text from the type picker, sent back to the picker as its preselection
     * and copied into saveParams.type while the type label shows text.
     */
    private String selectedType;
    private String selectedTheme;

    private ArrayList<String> selectedMakerIds; //已选择的制作人
    private ArrayList<String> selectedProducerIds; //已选择的制片人

    private AddressPickerDialog cityChooseDialog;
    /**
     * Handed to the address dialog each time it opens; volatile, so a write made on another thread
     * is visible to the main thread.
     */
    volatile ArrayList<ProvinceTable> provinceList;
    volatile HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;

    private ArrayList<PhotoDataItem> videoPhotoList;

    private ExecutorService executorService;

    /**
     * Set in the constructor and copied into the static OssCache.upload_file_aliyun_filedir the
     * first time ossCache is created; every remote path here is "/" + that dir + a temp name.
     */
    private String ossUploadDir;
    /**
     * Holds the picks for one single-image slot; cleared and refilled on each slot pick.
     */
    private ArrayList<PhotoDataItem> slotPhotoList;
    /**
     * Temp names of still photos whose upload result has not arrived; a result counts only if its
     * name is still listed here.
     */
    private ArrayList<String> uploadingPhotoNames;
    /**
     * Output path chosen just before the camera opens and read back when request code 3 returns.
     */
    String capturedPath;

    BitmapData coverBitmapData;
    String videoThumbPath;
    String videoPath;
    private OssUploadHelper ossUploadHelper;
    private OssCache ossCache;
    /**
     * True while the still-photo grid is being filled, false for the four single-image slots; it
     * decides where picker, camera and upload results go.
     */
    private boolean isPickingStills = false;
    /**
     * Comma-joined remote paths of still photos in the order their uploads finished, mirrored into
     * saveParams.pics.
     */
    private String joinedPicPaths;
    /**
     * The slot tapped last; its id picks the saveParams field and the pic path that an upload
     * result updates.
     */
    private ImageView currentPicView;
    /**
     * Remote path of the filing document now kept, used to delete the older file when a new one is
     * uploaded.
     */
    private String bookRemoteKey;
    /**
     * Temp name of the latest image upload; a slot result whose name differs is ignored.
     */
    private String photoTempName;
    /**
     * Remote path recorded for each slot, used to delete the old file when the slot gets a new
     * image.
     */
    private String pic1Path;
    private String pic2Path;
    private String pic3Path;
    private String pic4Path;
    private String bookPath;
    private String bookTempName;
    private String currentFilePath;
    private String bookFileExt;
    private String currentFileExt;
    private RxPermissions permissionHelper;
    private DialogHelper photoSourceDialog;
    private DatePickerDialog endTimeDialog;

    /**
     * Counts passed to the pickers: one video, one image per slot, up to twelve still photos.
     */
    private int videoMaxCount = 1;
    private int slotPickCount = 1;
    private int picSlotPickCount = 4;
    private int stillsMaxCount = 12;
    /**
     * Set when a still photo is deleted so refreshPhotoList does not upload the list again;
     * cleared when a new gallery pick starts.
     */
    private boolean photosChanged;

    public PublishProjectActivity() {
        this.ossUploadDir = OssCache.upload_file_aliyun_play;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_project);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        tvNameNum = (TextView) findViewById(R.id.tv_name_num);
        etIntro = (EditText) findViewById(R.id.et_intro);
        tvIntroNum = (TextView) findViewById(R.id.tv_intro_num);

        typeLL = (LinearLayout) findViewById(R.id.typeLL);
        tvType = (TextView) findViewById(R.id.tv_type);

        themeLL = (LinearLayout) findViewById(R.id.themeLL);
        tvTheme = (TextView) findViewById(R.id.tv_theme);
        addressLL = (LinearLayout) findViewById(R.id.addressLL);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etMoney = (EditText) findViewById(R.id.et_money);
        etShares = (EditText) findViewById(R.id.et_shares);

        endTimeLL = (LinearLayout) findViewById(R.id.endTimeLL);
        tvEndTime = (TextView) findViewById(R.id.tv_endtime);

        rvProducer = (MyRecyclerView) findViewById(R.id.rv_list_producer);
        rvTeam = (MyRecyclerView) findViewById(R.id.rv_list_team);
        rvPhoto = (MyRecyclerView) findViewById(R.id.rv_photo);

        ivUploadVideo = (ImageView) findViewById(R.id.iv_upload_video);
        ivPic1 = (ImageView) findViewById(R.id.iv_pic1);
        ivPic2 = (ImageView) findViewById(R.id.iv_pic2);
        ivPic3 = (ImageView) findViewById(R.id.iv_pic3);
        ivPic4 = (ImageView) findViewById(R.id.iv_pic4);
        uploadBookLL = (LinearLayout) findViewById(R.id.uploadBookLL);
        tvBookName = (TextView) findViewById(R.id.tv_book_name);

        tvReview = (TextView) findViewById(R.id.tv_review);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Hint and counters show the limits, with the counters starting at 0.
        etName.setHint(String.format(getString(R.string.publish_project_name_hint), NAME_MAX_LENGTH));
        tvNameNum.setText(String.format(getString(R.string.publish_project_name_num), 0, NAME_MAX_LENGTH));
        tvIntroNum.setText(String.format(getString(R.string.publish_project_intro_num), 0, INTRO_MAX_LENGTH));
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // saveParams must exist before any click or upload result can write into it; loadCityData
        // starts loading address data in the background right away.
        saveParams = new ProjectSaveParams();
        initPhotoList();
        initProducerList();
        initMakerList();
        loadCityData();
        slotPhotoList = new ArrayList<>();
    }

    //初始化制作人列表
    private void initMakerList() {
        // The list starts with only the add entry (isCompany false), which later steps keep as the
        // last item.
        makerItems = new ArrayList<>();
        CompanyItem addItem = new CompanyItem();
        addItem.isCompany = false;
        makerItems.add(addItem);
        makerAdapter = new CompanyAdapter(this, makerItems);
        makerAdapter.setLayoutMode(86);
        rvTeam.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTeam.setAdapter(makerAdapter);
    }

    //初始化剧照列表
    private void initPhotoList() {
        photoList = new ArrayList<>();
        // One empty PhotoDataItem serves as the add tile of the four-column grid.
        photoList.add(new PhotoDataItem());
        photoAdapter = new PhotoAdapter(this, photoList);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvPhoto.setAdapter(photoAdapter);
    }

    //初始化制片人列表
    private void initProducerList() {
        // Same layout as the maker list, but vertical and with its own layout mode.
        producerItems = new ArrayList<>();
        CompanyItem addItem = new CompanyItem();
        addItem.isCompany = false;
        producerItems.add(addItem);
        producerAdapter = new CompanyAdapter(this, producerItems);
        producerAdapter.setLayoutMode(85);
        rvProducer.setLayoutManager(new LinearLayoutManager(this));
        rvProducer.setAdapter(producerAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.typeLL:
                //项目类型选择
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", selectedType);
                intent.putExtra("TYPE", 15);
                intent.putExtra("TITLE", "项目类型");
                startActivityForResult(intent, 119);
                break;
            case R.id.themeLL:
                //项目题材选择
                Intent intent2 = new Intent(this, SelectMultiLabelActivity.class);
                intent2.putExtra("select_label_name", selectedTheme);
                // The theme picker is limited to two labels; the type picker gets no limit here.
                intent2.putExtra("max_num", 2);
                intent2.putExtra("TYPE", 16);
                intent2.putExtra("TITLE", "项目题材");
                startActivityForResult(intent2, 120);
                break;
            case R.id.addressLL:
                showAddressPicker();
                break;
            case R.id.endTimeLL:
                showEndTimeDialog();
                break;
            case R.id.iv_upload_video:
                openVideoPicker();
                break;
            case R.id.iv_pic1:
                // Each slot stores itself as currentPicView and leaves stills mode before the
                // dialog opens, so the picked or captured image is routed to that slot.
                currentPicView = ivPic1;
                isPickingStills = false;
                showPicSourceDialog(slotPickCount);
                break;
            case R.id.iv_pic2:
                currentPicView = ivPic2;
                isPickingStills = false;
                showPicSourceDialog(slotPickCount);
                break;
            case R.id.iv_pic3:
                currentPicView = ivPic3;
                isPickingStills = false;
                showPicSourceDialog(slotPickCount);
                break;
            case R.id.iv_pic4:
                currentPicView = ivPic4;
                isPickingStills = false;
                showPicSourceDialog(slotPickCount);
                break;
            case R.id.uploadBookLL:
                SysUtil.chooseFile(PublishProjectActivity.this, 106);
                break;
            case R.id.tv_submit:
                // The status is set before collecting, and collectSaveParams always returns true,
                // so both buttons always reach submitProject.
                saveParams.status = STATUS_SUBMIT;
                if (collectSaveParams()) {
                    submitProject();
                }
                break;
            case R.id.tv_review:
                saveParams.status = STATUS_REVIEW;
                if (collectSaveParams()) {
                    submitProject();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData event) {
        // Shows the frame as the video preview when it is usable, then uploads the video and its
        // thumb even if no frame was produced.
        if (event == null) {
            return;
        }
        if (event.bitmap != null && !event.bitmap.isRecycled()) {
            if (ivUploadVideo != null) {
                ivUploadVideo.setImageBitmap(event.bitmap);
            }
        }
        uploadVideoAndThumb();
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the length of the counter label's text, not a stored count, with the
                // new input length; only when the input is longer is the max checked.
                int oldLength=tvNameNum.getText().toString().length();
                if(oldLength<s.length()){
                    String value=etName.getText().toString();
                    // Over the limit the value is cut and the cursor moved to the end; e.g.
                    // pasting 20 characters keeps the first 15. The setText call runs this watcher
                    // again with 15 characters, which takes a branch that does not cut.
                    if(value.length()>NAME_MAX_LENGTH){
                        etName.setText(value.substring(0,NAME_MAX_LENGTH));
                        etName.setSelection(NAME_MAX_LENGTH);
                        tvNameNum.setText(String.format(getString(R.string.publish_project_name_num),
                                etName.getText().toString().length(),NAME_MAX_LENGTH));
                    }else{
                        tvNameNum.setText(String.format(getString(R.string.publish_project_name_num), s.length(), NAME_MAX_LENGTH));
                    }
                }else{
                    tvNameNum.setText(String.format(getString(R.string.publish_project_name_num), s.length(), NAME_MAX_LENGTH));
                }
            }
        });
        etIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counting and cutting as the name field, with the 500-character limit.
                int oldLength=tvIntroNum.getText().toString().length();
                if(oldLength<s.length()){
                    String value=etIntro.getText().toString();
                    if(value.length()>INTRO_MAX_LENGTH){
                        etIntro.setText(value.substring(0,INTRO_MAX_LENGTH));
                        etIntro.setSelection(INTRO_MAX_LENGTH);
                        tvIntroNum.setText(String.format(getString(R.string.publish_project_intro_num),
                                etIntro.getText().toString().length(),INTRO_MAX_LENGTH));
                    }else{
                        tvIntroNum.setText(String.format(getString(R.string.publish_project_intro_num), s.length(), INTRO_MAX_LENGTH));
                    }
                }else{
                    tvIntroNum.setText(String.format(getString(R.string.publish_project_intro_num), s.length(), INTRO_MAX_LENGTH));
                }
            }
        });
        typeLL.setOnClickListener(this);
        themeLL.setOnClickListener(this);
        addressLL.setOnClickListener(this);
        endTimeLL.setOnClickListener(this);
        ivUploadVideo.setOnClickListener(this);
        ivPic1.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);
        ivPic4.setOnClickListener(this);
        uploadBookLL.setOnClickListener(this);
        tvReview.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    //打开相册多选图片
    private void openImagePicker(int maxCount) {
        Intent intent = new Intent(PublishProjectActivity.this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", maxCount);
        // An empty PICS list is sent, so the gallery opens with nothing preselected; the result
        // comes back under request code 2.
        ArrayList<String> pics = new ArrayList<>();
        intent.putExtra("PICS", pics);
        startActivityForResult(intent, 2);
    }

    //选择视频
    private void openVideoPicker() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", videoMaxCount);
        // Items marked isPhoto in videoPhotoList are sent as the picker's preselected videos.
        ArrayList videos = new ArrayList<>();
        if (videoPhotoList != null) {
            for (PhotoDataItem item : videoPhotoList) {
                if (item.isPhoto) {
                    videos.add(item.file);
                }
            }
        }
        intent.putExtra("VIDEOS", videos);
        startActivityForResult(intent, 17);
    }

    public String getFileExtension(String inputStr) {
        String[] parts;
        if (StringUtil.isEmptyOrNull(inputStr)) {
            showToastShort("文件名为空");
            return "";
        }
        // Splits on dots and keeps the last piece, e.g. "/a/b/pic.jpg" gives ".jpg"; a name
        // without a dot gives "." plus the whole string. Null or empty input shows a toast and
        // returns "".
        parts = inputStr.split("\\.");
        return "." + lastSegment(parts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // slotPhotoList is passed, but in stills mode handlePickedImages fills
                    // photoList instead.
                    handlePickedImages(data, slotPhotoList);
                    break;
                case 17:
                    ArrayList<String> list = data.getStringArrayListExtra("VIDEOS");
                    // Only the first returned video is used; its frame is then grabbed in the
                    // background.
                    if (list != null && list.size() != 0) {
                        videoPath = list.get(0);
                        loadVideoFrame();
                    }
                    break;
                case 119:
                    // An empty result hides and clears the label (so it is no longer sent) but
                    // leaves selectedType unchanged.
                    if(StringUtil.isEmptyOrNull(data.getStringExtra("select_label_name"))){
                        tvType.setVisibility(View.INVISIBLE);
                        tvType.setText("");
                    }else{
                        selectedType = data.getStringExtra("select_label_name");
                        tvType.setVisibility(View.VISIBLE);
                        tvType.setText(data.getStringExtra("select_label_name"));
                    }
                    break;
                case 120:
                    // An empty result hides and clears the label (so it is no longer sent) but
                    // leaves selectedTheme unchanged.
                    if(StringUtil.isEmptyOrNull(data.getStringExtra("select_label_name"))){
                        tvTheme.setVisibility(View.INVISIBLE);
                        tvTheme.setText("");
                    }else{
                        selectedTheme = data.getStringExtra("select_label_name");
                        tvTheme.setVisibility(View.VISIBLE);
                        tvTheme.setText(data.getStringExtra("select_label_name"));
                    }
                    break;
                case 106://选择备案书
                    // handlePickedBook may return null; getFileExtension then returns "" and
                    // uploadBookFile stops on the empty path, so nothing is uploaded.
                    bookPath = handlePickedBook(data, tvBookName);
                    bookFileExt = getFileExtension(bookPath);
                    uploadBookFile(bookPath, bookFileExt);
                    break;

                case 3://拍照返回
                    handleCapturedPhoto();
                    break;
            }
        }
    }

    //从本地选取的图片放进对应列表
    private void handlePickedImages(Intent data, ArrayList<PhotoDataItem> list) {
        // Stills mode replaces the whole grid with the new picks; clear also drops the add tile,
        // and refreshPhotoList puts it back when there is room and uploads the list again.
        if (isPickingStills) {
            ArrayList<String> pics = data.getStringArrayListExtra("PICS");
            photoList.clear();
            if (pics != null && pics.size() != 0) {
                for (String s : pics) {
                    photoList.add(new PhotoDataItem(s));
                }
            }
            refreshPhotoList();
        } else {
            ArrayList<String> pics = data.getStringArrayListExtra("PICS");
            list.clear();
            if (pics != null && pics.size() != 0) {
                for (String s : pics) {
                    list.add(new PhotoDataItem(s));
                }
            }

            // Slot mode uses only the first picked image: it is shown in the tapped slot, then
            // uploaded under a fresh temp name.
            currentFilePath = list.get(0).path;
            ImageLoader.loadImage(this, currentPicView, list.get(0).path);
            currentFileExt = getFileExtension(currentFilePath);
            uploadPhotoFile(currentFilePath, currentFileExt);
        }
    }

    //选取备案书显示文件名
    private String handlePickedBook(Intent data, TextView tvBookName) {
        String filePath = SysUtil.getFilePath(PublishProjectActivity.this, data.getData());
        if(StringUtil.isEmptyOrNull(filePath)){
            showToastShort("获取文件路径失败");
            return null;
        }
        // The label shows the part after the last "/", e.g. "/sdcard/doc/plan.pdf" shows
        // "plan.pdf".
        String[] split = filePath.split("/");
        String fileName = lastSegment(split);
        tvBookName.setText(fileName);
        return filePath;
    }

    //删除照片
    private void removePhoto(PhotoDataItem photoDataItem) {
        // The flag is set first so the refreshPhotoList call below does not upload the remaining
        // photos again.
        photosChanged = true;
        if (!StringUtil.isEmptyOrNull(saveParams.pics)) {
            // The item's position in photoList is used as the index into the comma list, so this
            // runs before the item is removed.
            removePicAt(photoList.indexOf(photoDataItem));
        }
        photoList.remove(photoDataItem);
        refreshPhotoList();
        photoAdapter.notifyDataSetChanged();
    }

    //照片未满时保留添加项，未删除过照片时重新上传剧照
    private void refreshPhotoList() {
        // The size includes the add tile. E.g. 11 photos plus the tile make 12, which is not below
        // 12, so the tile is removed; 10 picks give size 10 and the tile is added back.
        if (photoList.size() < stillsMaxCount) {
            updatePhotoPlaceholder(true);
        } else {
            updatePhotoPlaceholder(false);
        }
        photoAdapter.notifyDataSetChanged();
        // Unless a photo was deleted, every photo in the list is uploaded again under new temp
        // names, not only the new one.
        if (!photosChanged) {
            uploadPhotoList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and is paired with the unregister in onDestroy,
        // so events stop reaching the activity once it is destroyed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakerSelectEvent(MakerSelectEvent event) {
        // The list is rebuilt from the event and the add entry is put back at the end.
        makerItems.clear();
        makerItems.addAll(event.list);
        CompanyItem addItem = new CompanyItem();
        addItem.isCompany = false;
        makerItems.add(addItem);
        makerAdapter.notifyDataSetChanged();
        rvTeam.refreshLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAddMakerEvent(GoAddMakerEvent event) {
        Intent intent = new Intent(this, AddMakerWithSearchActivity.class);
        selectedMakerIds = new ArrayList<>();
        // Drops the first entry that is not a company (the add entry) before the list is sent on;
        // the break is needed because removing inside a for-each and then continuing would throw
        // ConcurrentModificationException. The entry stays removed until a MakerSelectEvent adds
        // it back.
        for (CompanyItem item:makerItems){
            if(!item.isCompany){
                makerItems.remove(item);
                break;
            }
        }
        collectIds(makerItems, selectedMakerIds);
        intent.putExtra("data", selectedMakerIds);
        intent.putExtra("LIST", makerItems);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoCompanyEvent(GoCompanyEvent event) {
        // The ids of chosen producers are sent; entries without a target, such as the add entry,
        // are skipped, and the list itself is not changed.
        selectedProducerIds = new ArrayList<>();
        Intent intent = new Intent(PublishProjectActivity.this, AddProducerWithSearchActivity.class);
        for (CompanyItem item : producerItems) {
            if (item.isSearchItem) {
                selectedProducerIds.add(item.id);
            } else {
                if (item.target == null) continue;
                selectedProducerIds.add(item.target.id);
            }
        }
        intent.putExtra("data", selectedProducerIds);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyItem(CompanyItem event) {
        // Maker items are ignored here; only the producer list reacts.
        if (event.isMaker) {
            return;
        }
        if (event.selected == true) {
            if (indexOfItem(event, producerItems) == -1) {
                // A new producer goes in just before the last item, so the add entry stays last;
                // an id already present is not added twice.
                producerItems.add(producerItems.size() - 1, event);
            }
        } else {
            int index = indexOfItem(event, producerItems);
            if (index != -1) {
                producerItems.remove(index);
            }
        }
        producerAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePicEvent(DeletePicEvent event) {
        PhotoDataItem photoDataItem = event.photoDataItem;
        if (photoDataItem == null) {
            return;
        }
        removePhoto(photoDataItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMakerEvent(RemoveMakerEvent event) {
        // Matched by id, not by reference; the event item is marked unselected only when it was
        // found in the list.
        int index = indexOfItem(event.item, makerItems);
        if (index != -1) {
            makerItems.remove(index);
            makerAdapter.notifyDataSetChanged();
            event.item.selected = false;
        }
    }

    /**
     * Search entries are matched by their own id, others by target.id. The scan returns -1 as soon
     * as it reaches a non-search entry without a target, such as the add entry kept last, so
     * entries after it are never checked.
     */
    private int indexOfItem(CompanyItem companyItem, ArrayList<CompanyItem> items) {
        String id;
        if (companyItem.isSearchItem) {
            id = companyItem.id;
        } else {
            id = companyItem.target.id;
        }
        for (int i = 0; i < items.size(); i++) {
            String itemId;
            if (items.get(i).isSearchItem) {
                itemId = items.get(i).id;
            } else {
                if (items.get(i).target == null) {
                    return -1;
                }
                itemId = items.get(i).target.id;
            }
            if (id.equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    private String lastSegment(String[] split) {
        // Returns the last element, or the only element when split found no separator, e.g.
        // ["a","b","jpg"] gives "jpg".
        return split.length > 1 ? split[split.length - 1] : split[0];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPicEvent(SelectPicEvent event) {
        // Gallery mode with up to stillsMaxCount (12) picks. photosChanged is cleared so the
        // refreshed list is uploaded again.
        isPickingStills = true;
        photosChanged=false;
        showPicSourceDialog(stillsMaxCount);
    }

    private void showPicSourceDialog(final int maxCount) {
        if (photoSourceDialog == null) {
            photoSourceDialog = new DialogHelper(this);
        }
        // The dialog is reused, but its listener is set again on each show so onAlbum uses this
        // call's count: 1 for a slot, 12 for stills.
        photoSourceDialog.setListener(new DialogHelper.OnPhotoDialogListener() {
            @Override
            public void onTakePhoto() {
                requestCameraPermission();
            }

            @Override
            public void onAlbum() {
                openImagePicker(maxCount);
            }

            @Override
            public void onCancel() {
                photoSourceDialog.dismiss();
            }
        });
        photoSourceDialog.show();
    }

    public void requestCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(PublishProjectActivity.this);
        }
        // The camera opens only when the permission is granted; a denial does nothing.
        permissionHelper.request("android.permission.CAMERA")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // capturedPath is kept for handleCapturedPhoto, while the camera
                            // writes to the output path derived from it.
                            capturedPath = SysUtil.getUploadImageCacheFilePath(getApplication());
                            String outPutFilePath = SysUtil.getCameraPicOutFile(capturedPath);
                            SysUtil.camera(PublishProjectActivity.this, outPutFilePath, 3);
                        }
                    }
                });
    }

    private void showAddressPicker() {
        // The dialog is built once; the province and city data are handed to it on every open, so
        // data that finished loading after the first open is shown.
        if (cityChooseDialog == null) {
            cityChooseDialog = new AddressPickerDialog(this);
            cityChooseDialog.setListener(new AddressPickerDialog.OnAddressDialogListener() {
                @Override
                public void onChooseCity(String provinceName, String cityName) {
                    // Province and city are joined with a space, e.g. "A" and "B" give "A B", and
                    // stored at once as well as shown.
                    String address = provinceName + " " + cityName;
                    saveParams.city = address;
                    tvAddress.setText(address);
                }

                @Override
                public void onChooseLocation() {
                    // No result is read here; a city chosen on that screen arrives only as a
                    // ChooseCityData event handled by onCityChooseResult.
                    Intent intent = new Intent(PublishProjectActivity.this, ChooseCityActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        cityChooseDialog.setData(provinceList, cityMap);
        cityChooseDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChooseResult(ChooseCityData event) {
        // Events with isChoosed false leave the address as it was.
        if (event.isChoosed) {
            saveParams.city = event.cityName;
            tvAddress.setText(event.cityName);
        }
    }

    private void showEndTimeDialog() {
        if (endTimeDialog == null) {
            endTimeDialog = new DatePickerDialog(this);
            // Future dates are allowed for the end time; the date is only shown here, and
            // collectSaveParams copies it into saveParams.endtime.
            endTimeDialog.setAllowFuture(true);
            endTimeDialog.setListener(new DatePickerDialog.OnDateDialogListener() {
                @Override
                public void onChooseDate(int year, int month, int dayOfMonth) {
                    // Month and day are zero-padded, e.g. month 3 and day 5 give "-03-05".
                    String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    if (month < 10) {
                        tvEndTime.setText(year + "-0" + month + "-" + day);
                    } else {
                        tvEndTime.setText(year + "-" + month + "-" + day);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        endTimeDialog.show();
    }

    private void handleCapturedPhoto() {
        if (isPickingStills) {
            // In stills mode the photo goes just before the last item (the add tile), and the
            // refresh may then drop the tile and uploads the list again.
            PhotoDataItem photoDataItem = new PhotoDataItem();
            photoDataItem.path = capturedPath;
            photoDataItem.isPhoto = true;

            photoList.add(photoList.size() - 1, photoDataItem);
            refreshPhotoList();
        } else {
            // In slot mode the captured image is shown in the tapped slot and uploaded the same
            // way as a gallery pick.
            currentFilePath = capturedPath;
            ImageLoader.loadImage(this, currentPicView, currentFilePath);
            currentFileExt = getFileExtension(currentFilePath);
            uploadPhotoFile(currentFilePath, currentFileExt);
        }
    }

    private void updatePhotoPlaceholder(boolean enable) {
        PhotoDataItem placeItem = null;
        // The add tile is the only item with isPhoto false; removal takes the last item, so the
        // tile is expected to be last.
        for (PhotoDataItem item : photoList) {
            if (!item.isPhoto) {
                placeItem = item;
                break;
            }
        }
        if (enable && placeItem == null) {
            photoList.add(new PhotoDataItem());
        }
        if (!enable && placeItem != null) {
            photoList.remove(photoList.size() - 1);
        }
    }

    /**
     * Search entries give their own id; other entries without a target are skipped. Ids are joined
     * with commas, e.g. "7,9".
     */
    private String joinIds(ArrayList<CompanyItem> list) {
        String ids = "";
        for (int i=0;i<list.size();i++){
            if (!list.get(i).isSearchItem && list.get(i).target == null) continue;
            String id;
            if (list.get(i).isSearchItem) {
                id = list.get(i).id;
            } else {
                id = list.get(i).target.id;
            }
            if (StringUtil.isEmptyOrNull(ids)) {
                ids = id;
            } else {
                ids += "," + id;
            }
        }
        return ids;
    }

    private void collectIds(ArrayList<CompanyItem> list, ArrayList<String> ids) {
        // Uses the same id rules as joinIds but adds to the given list; duplicates are not
        // filtered.
        for (CompanyItem item : list) {
            String id;
            if (item.isSearchItem) {
                id = item.id;
                ids.add(id);
            } else {
                if (item.target == null) continue;
                id = item.target.id;
                ids.add(id);
            }
        }
    }

    //上传图片
    private void uploadPhotoFile(String filePath, String fileExt) {
        // The helper and cache are made lazily; the static upload dir is set only when ossCache is
        // first created, which any of the four upload or delete methods may do.
        if (ossUploadHelper == null) {
            ossUploadHelper = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = ossUploadDir;
        }
        if (StringUtil.isEmptyOrNull(filePath)) {
            return;
        }

        // Temp names are user id, "_", current milliseconds and extension, e.g. user "42" at 1700
        // ms with ".jpg" gives "42_1700.jpg". Each call overwrites photoTempName, so only the
        // latest slot upload is matched.
        photoTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + fileExt;
        // Still uploads are listed so onUpLoadFileResult can tell current results from stale ones.
        if (isPickingStills) {
            uploadingPhotoNames.add(photoTempName);
        }
        ossUploadHelper.uploadFile(this, filePath, null, ossCache, photoTempName, getResources().getString(R.string.up_files_ing));
    }

    //上传备案书
    private void uploadBookFile(String filePath, String fileExt) {
        if (ossUploadHelper == null) {
            ossUploadHelper = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = ossUploadDir;
        }
        if (StringUtil.isEmptyOrNull(filePath)) {
            return;
        }

        // Same naming as images; bookTempName is what onUpLoadFileResult compares to recognise the
        // document.
        bookTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + fileExt;
        ossUploadHelper.uploadFile(this, filePath, null, ossCache, bookTempName, getResources().getString(R.string.up_files_ing));
    }

    //依次上传剧照列表
    private void uploadPhotoList() {
        // Pending names and joined paths are reset, so saveParams.pics is rebuilt from scratch as
        // results arrive.
        uploadingPhotoNames = new ArrayList<>();
        joinedPicPaths = "";
        int size = photoList.size();
        for (int i = 0; i < size; i++) {
            String cachePath = photoList.get(i).path;
            // The add tile has no path and is skipped.
            if (StringUtil.isEmptyOrNull(cachePath)) continue;
            String extension = getFileExtension(cachePath);
            uploadPhotoFile(cachePath, extension);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib event) {
        // Every result closes the progress shown for the upload, including results that are then
        // ignored.
        dismissProgress();
        // Results are routed by temp name. A name equal to bookTempName is the filing document;
        // anything else is a slot image or gallery photo, depending on isPickingStills.
        if (event.tempname.equals(bookTempName)) {//备案书
            // The first document upload only records its path. A later one deletes the previously
            // recorded remote file first, and onRemoveFileResult then moves bookRemoteKey on to
            // the new name.
            if(StringUtil.isEmptyOrNull(bookRemoteKey)){
                bookRemoteKey="/" + OssCache.upload_file_aliyun_filedir + bookTempName;
            }else{//已有旧文件时先删除
                deleteOssFile(bookRemoteKey);
            }
            saveParams.intro_file = "/" + OssCache.upload_file_aliyun_filedir + bookTempName;
        } else {
            if (isPickingStills) {//剧照
                // The path is recorded only if this name is still pending in uploadingPhotoNames.
                String newPath = "/" + OssCache.upload_file_aliyun_filedir + event.tempname;
                updatePicPath(event.tempname, newPath);
            } else {//单个图片
                if (event.tempname.equals(photoTempName)) {
                    String newPath = "/" + OssCache.upload_file_aliyun_filedir + event.tempname;
                    // fillPicSlot runs first so it sees the slot's previous path and can delete
                    // that remote file.
                    fillPicSlot(newPath);
                    updatePicPath(event.tempname, newPath);
                }
            }
        }
    }

    private void deleteOssFile(String path) {
        if (ossUploadHelper == null) {
            ossUploadHelper = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = ossUploadDir;
        }
        // The delete result comes back as a RemoveFileOssData_lib event, handled by
        // onRemoveFileResult.
        ossUploadHelper.removeFile(this, ossCache, path, getResources().getString(R.string.up_delete_ing));
    }

    private void loadCityData() {
        if (executorService == null) {
            // One cached thread pool, created lazily, runs both the city load and the video frame
            // grab.
            executorService = Executors.newCachedThreadPool();
        }
        executorService.submit(new LoadCityTask(this));
    }

    //上传视频和封面图
    private void uploadVideoAndThumb() {
        if(ossUploadHelper==null){
            ossUploadHelper=new OssUploadHelper(getApplication());
        }
        if(ossCache==null){
            ossCache=OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir=ossUploadDir;
        }
        // Uploads the chosen video with the thumb path; the result arrives in
        // onUpLoadAliOssResult.
        ossUploadHelper.uploadVideo(this, videoPath, videoThumbPath, ossCache);
    }

    //在后台截取视频封面
    private void loadVideoFrame() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        executorService.submit(new LoadVideoFrameTask(this));
    }

    /**
     * Returns null when the source cannot be opened or decoded, since any RuntimeException is
     * caught; the retriever is always released, and a failure during release is ignored.
     */
    final Bitmap getVideoFrame(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            bitmap = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadAliOssResult(UpLoadVideoOssData event) {
        dismissProgress();
        // Any video result overwrites saveParams.video; no temp name is compared here.
        saveParams.video = "/"+OssCache.upload_file_aliyun_filedir + event.tempname;
    }

    //记录上传后的图片路径
    private void updatePicPath(String tempName, String newPath) {
        // In stills mode each pending name is recorded once, in completion order; e.g. results for
        // "a" then "b" give "/dir/a,/dir/b". A name that is not pending changes nothing.
        if (isPickingStills) {
            if (uploadingPhotoNames.contains(tempName)) {
                uploadingPhotoNames.remove(tempName);

                if (StringUtil.isEmptyOrNull(joinedPicPaths)) {
                    joinedPicPaths = newPath;
                } else {
                    joinedPicPaths += "," + newPath;
                }
                saveParams.pics = joinedPicPaths;
            }
        } else {
            // Maps each slot to its field: pic1 to bus_license, pic2 to man_license, pic3 to
            // pho_license, pic4 to pho_record. The document upload goes to intro_file.
            switch (currentPicView.getId()) {
                case R.id.iv_pic1:
                    saveParams.bus_license = newPath;
                    break;
                case R.id.iv_pic2:
                    saveParams.man_license = newPath;
                    break;
                case R.id.iv_pic3:
                    saveParams.pho_license = newPath;
                    break;
                case R.id.iv_pic4:
                    saveParams.pho_record = newPath;
                    break;
            }
        }
    }

    private void fillPicSlot(String path) {
        // For each slot the first upload only records its path. A later upload deletes the old
        // remote file instead, and onRemoveFileResult then moves the slot's path on to the latest
        // photoTempName.
        if (!isPickingStills) {
            switch (currentPicView.getId()) {
                case R.id.iv_pic1:
                    if (StringUtil.isEmptyOrNull(pic1Path)) {
                        pic1Path = path;
                    } else {
                        deleteOssFile(pic1Path);
                    }
                    break;
                case R.id.iv_pic2:
                    if (StringUtil.isEmptyOrNull(pic2Path)) {
                        pic2Path = path;
                    } else {
                        deleteOssFile(pic2Path);
                    }
                    break;
                case R.id.iv_pic3:
                    if (StringUtil.isEmptyOrNull(pic3Path)) {
                        pic3Path = path;
                    } else {
                        deleteOssFile(pic3Path);
                    }
                    break;
                case R.id.iv_pic4:
                    if (StringUtil.isEmptyOrNull(pic4Path)) {
                        pic4Path = path;
                    } else {
                        deleteOssFile(pic4Path);
                    }
                    break;
            }
        }
    }

    //删除文件后更新记录的路径
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib event) {
        // Debug trace of the removed file's temp name.
        DebugLog.print("cj...remove..."+event.tempname);
        // After a remote delete finishes, the recorded path for that slot becomes the most recent
        // temp name under the upload dir. Only the first matching field is updated per event.
        if (event.tempname.equals(bookRemoteKey)){
            bookRemoteKey="/" + OssCache.upload_file_aliyun_filedir + bookTempName;
        }else if (event.tempname.equals(pic1Path)) {
            pic1Path = "/" + OssCache.upload_file_aliyun_filedir + photoTempName;
        }else if (event.tempname.equals(pic2Path)) {
            pic2Path = "/" + OssCache.upload_file_aliyun_filedir + photoTempName;
        }else if (event.tempname.equals(pic3Path)) {
            pic3Path = "/" + OssCache.upload_file_aliyun_filedir + photoTempName;
        }else if (event.tempname.equals(pic4Path)) {
            pic4Path = "/" + OssCache.upload_file_aliyun_filedir + photoTempName;
        }
    }

    private void removePicAt(int index) {
        // Rebuilds the comma list without the given index, e.g. "a,b,c" with index 1 gives "a,c";
        // index -1 keeps all. joinedPicPaths is reset as well, so later still results append to
        // the trimmed list.
        joinedPicPaths = "";
        String[] picArr = saveParams.pics.split(",");
        for(int i=0;i<picArr.length;i++){
            if(i!=index){
                if(StringUtil.isEmptyOrNull(joinedPicPaths)){
                    joinedPicPaths = picArr[i];
                }else{
                    joinedPicPaths += "," + picArr[i];
                }
            }
        }
        saveParams.pics = joinedPicPaths;
    }

    public boolean collectSaveParams() {
        // Empty views are skipped, so a value already in saveParams, such as a city set by a
        // dialog, is kept.
        if(!StringUtil.isEmptyOrNull(etName.getText().toString())){
            saveParams.name = etName.getText().toString();
        }
        if(!StringUtil.isEmptyOrNull(etIntro.getText().toString())){
            saveParams.intro = etIntro.getText().toString();
        }
        // The label only gates the copy; the value sent is selectedType, the last non-empty pick.
        if(!StringUtil.isEmptyOrNull(tvType.getText().toString())){
            saveParams.type = selectedType;
        }
        if(!StringUtil.isEmptyOrNull(tvTheme.getText().toString())){
            saveParams.subject = selectedTheme;
        }
        if(!StringUtil.isEmptyOrNull(tvAddress.getText().toString())){
            saveParams.city = tvAddress.getText().toString();
        }
        if(!StringUtil.isEmptyOrNull(etMoney.getText().toString())){
            saveParams.money = etMoney.getText().toString();
        }
        if(!StringUtil.isEmptyOrNull(etShares.getText().toString())){
            saveParams.shares = etShares.getText().toString();
        }
        if(!StringUtil.isEmptyOrNull(tvEndTime.getText().toString())){
            saveParams.endtime = tvEndTime.getText().toString();
        }
        //制片人、制作人id以逗号分隔
        if(!ListUtil.isEmptyOrNull(producerItems) && producerItems.size()>1){
            saveParams.producer = joinIds(producerItems);
        }
        if(!ListUtil.isEmptyOrNull(makerItems) && makerItems.size()>1){
            saveParams.maker = joinIds(makerItems);
        }

        return true;
    }

    private void submitProject() {
        if (projectSaveHelper == null) {
            projectSaveHelper = new ProjectSaveHelper(getApplication());
        }
        // The outcome comes back as an UploadProjectEvent, handled by onUploadProjectEvent.
        projectSaveHelper.saveProject(this, saveParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProjectEvent(UploadProjectEvent event) {
        // Any message is shown; the success screen opens only for a submit, and the form closes in
        // both cases.
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            showToastShort(event.msg);
        }
        if(saveParams.status.equals(STATUS_SUBMIT)){
            startActivity(new Intent(this,UploadProjectSuccessActivity.class));
        }
        finish();
    }
}
