/*
 * Collects the details of a play on a form and sends them through PublishPlayPresenter. Picked
 * files and pictures are uploaded to OSS as soon as they are chosen, and the EventBus upload
 * results write their remote paths into the shared PlaySaveParams. Text fields and labels are
 * copied into that same object only when review or submit is tapped. Picker screens report back
 * through onActivityResult by request code. A publish result closes the screen and opens the
 * success page only for the submit status.
 */
package com.bratetix.commonapp.module.juben;

import android.Manifest;
import android.app.Activity;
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
import com.bratetix.commonapp.dialog.photo.DialogHelper;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoApiData;
import com.bratetix.commonapp.module.juben.dialog.PublishTipDialog;
import com.bratetix.commonapp.module.juben.pojo.PlaySaveParams;
import com.bratetix.commonapp.module.juben.pojo.UploadPlayEvent;
import com.bratetix.commonapp.upload.oss.OssUploadHelper;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishPlayActivity extends BaseTitleActivity {

    /**
     * These limits are used here only as the maximum shown in the hint and counter texts set in
     * onInitViews.
     */
    private static final int MAX_NAME_LENGTH = 20;
    private static final int MAX_INTRO_LENGTH = 100;
    private static final int MAX_STORY_LENGTH = 1000;
    private static final int MAX_BIO_LENGTH = 1000;
    private static final int MAX_OUTLINE_LENGTH = 1000;
    private static final int MAX_OTHER_LENGTH = 1000;

    /**
     * Written into playParams.status by the review and submit buttons; onUploadPlayEvent compares
     * it with STATUS_SUBMIT to decide whether to open the success page.
     */
    private static final String STATUS_REVIEW = "0";
    private static final String STATUS_SUBMIT = "1";

    // Top bar
    private ImageView backButton;

    // Basic info
    EditText nameInput;
    TextView nameNumText;

    // Type selection
    private LinearLayout typeLayout;
    private TextView typeText;

    // Theme selection
    private LinearLayout themeLayout;
    private TextView themeText;

    // Source selection
    private LinearLayout sourceLayout;
    private TextView sourceText;

    // Recommend words
    EditText introInput;
    TextView introNumText;

    // Synopsis
    EditText storyInput;
    TextView storyNumText;

    // Bio
    EditText bioInput;
    TextView bioNumText;

    // Outline
    EditText outlineInput;
    TextView outlineNumText;

    // Other
    EditText otherInput;
    TextView otherNumText;

    // Episode file
    private LinearLayout episodeLayout;
    private TextView episodeText;

    // Reading part
    private LinearLayout readLayout;
    private TextView readText;

    // Upload picture
    private ImageView uploadPicView;

    // Action buttons
    private TextView reviewText;
    private TextView submitText;

    private RxPermissions permissionRequester;
    private DialogHelper picDialog;
    private OssUploadHelper uploader;

    /**
     * The one request object for the whole screen. Upload results fill the file addresses as they
     * arrive, and collectParams fills the text fields at publish time. It is created in
     * afterOnCreate, so every handler that uses it depends on that having run.
     */
    private PlaySaveParams playParams;

    private String typeLabel;
    private String themeLabel;
    private String sourceLabel;
    /**
     * Local paths and suffixes of the latest picks, taken from the chooser results in
     * onActivityResult.
     */
    private String episodePath;
    private String readPath;
    private String picPath;
    /**
     * Each *FileName is the object name generated for the latest upload of its kind and is matched
     * against the upload event's tempname. Each *RemoteKey is the slash-prefixed path of an
     * earlier upload of that kind, which is deleted when a replacement finishes.
     */
    private String classFileName;
    private String classRemoteKey;
    private String tryReadFileName;
    private String tryReadRemoteKey;
    private String dciFileName;
    private String dciRemoteKey;
    private String episodeSuffix;
    private String readSuffix;
    private String picSuffix;
    private OssCache ossCache;
    private boolean pendingUpload;

    private PublishTipDialog tipDialog;
    /**
     * Read as the picture path when the camera result, request code 3, comes back.
     */
    String cameraPicPath;
    private ArrayList<PhotoDataItem> photoItems;
    /**
     * Sent as COUNT to the image picker; onActivityResult uses only the first returned item in any
     * case.
     */
    private int photoCount = 1;
    /**
     * Copied into the static OssCache.upload_file_aliyun_filedir the first time the cache is
     * fetched. That static value is the directory prefix in every remote path built below.
     */
    private String uploadDir = OssCache.upload_file_aliyun_play;
    private PublishPlayPresenter presenter;

    /**
     * Starts with an empty PICS list under request code 2, so each pick replaces the picture
     * rather than adding to a previous selection.
     */
    final void launchImagePicker() {
        Intent intent = new Intent(PublishPlayActivity.this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", photoCount);
        intent.putExtra("PICS", new ArrayList<String>());
        startActivityForResult(intent, 2);
    }

    /**
     * The presenter is created on first use and reused. On an api_code of 200, UploadPlayCallback
     * posts the presenter's UploadPlayEvent, which is handled in onUploadPlayEvent.
     */
    private void submitPlay() {
        if (presenter == null) {
            presenter = new PublishPlayPresenter(getApplication());
        }
        presenter.uploadPlay(this, playParams);
    }

    /**
     * Built once with its listener and then reused; afterOnCreate calls this only while the saved
     * preference says the tip should show.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new PublishTipDialog(this);
            tipDialog.setListener(new TipDialogListener(this));
        }
        tipDialog.show();
    }

    /**
     * The photo-source dialog is also built once; its listener decides between the camera and the
     * picker.
     */
    private void showPicDialog() {
        if (picDialog == null) {
            picDialog = new DialogHelper(this);
            picDialog.setListener(new PicDialogListener(this));
        }
        picDialog.show();
    }

    /**
     * Sets up the uploader and cache lazily, the same way the upload methods do. The removal
     * result comes back as RemoveFileOssData_lib in onRemoveFileResult.
     */
    private void deleteOssFile(String fileKey) {
        if (uploader == null) {
            uploader = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        DebugLog.log("xy...remove..." + fileKey);
        uploader.removeFile(PublishPlayActivity.this, ossCache, fileKey, getResources().getString(R.string.up_delete_ing));
    }

    /**
     * Collect all input params into playParams
     */
    public boolean collectParams() {
        // Each text field is copied only when it is non-empty, so clearing a field after an
        // earlier attempt leaves the old value in playParams. Type, theme and source are read from
        // the stored labels, gated on whether their display text is non-empty. The method always
        // returns true.
        if (!StringUtil.isEmptyOrNull(nameInput.getText().toString())) {
            playParams.name = nameInput.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(typeText.getText().toString())) {
            playParams.type = typeLabel;
        }
        if (!StringUtil.isEmptyOrNull(themeText.getText().toString())) {
            playParams.theme = themeLabel;
        }
        if (!StringUtil.isEmptyOrNull(sourceText.getText().toString())) {
            // The source becomes belone_type "1" when the chosen label contains this fixed
            // substring, and "2" otherwise.
            if (sourceLabel.contains("合作")) {
                playParams.belone_type = "1";
            } else {
                playParams.belone_type = "2";
            }
        }
        if (!StringUtil.isEmptyOrNull(introInput.getText().toString())) {
            playParams.recommend_words = introInput.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(storyInput.getText().toString())) {
            playParams.summary = storyInput.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(bioInput.getText().toString())) {
            playParams.bio = bioInput.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(outlineInput.getText().toString())) {
            playParams.libretto = outlineInput.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(otherInput.getText().toString())) {
            playParams.others = otherInput.getText().toString();
        }
        return true;
    }

    public void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        // The grant result goes to a CameraPermissionListener holding this activity.
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionListener(this));
    }

    /**
     * Returns the text after the last dot, with a leading dot: "/a/play.pdf" gives ".pdf". With no
     * dot, the whole path is used, so "/a/file" gives "./a/file". An empty path shows a message
     * and returns "", and the upload methods then skip.
     */
    public String fileSuffix(String filePath) {
        if (StringUtil.isEmptyOrNull(filePath)) {
            showMessage("文件名为空");
            return "";
        }
        return "." + lastSegment(filePath.split("\\."));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so earlier selections stay. Every case except 3
        // reads data, so data must be present on success.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                ArrayList<String> pics = data.getStringArrayListExtra("PICS");
                // The list is replaced, not appended, and only its first entry becomes the
                // picture.
                photoItems.clear();
                if (pics != null && pics.size() != 0) {
                    for (String t : pics) {
                        photoItems.add(new PhotoDataItem(t));
                    }
                }
                if (photoItems.isEmpty()) {
                    break;
                }
                picPath = photoItems.get(0).path;
                ImageLoader.loadImage(PublishPlayActivity.this, uploadPicView, photoItems.get(0).path);
                picSuffix = fileSuffix(picPath);
                // The picture is uploaded at once; its result arrives later in onUpLoadFileResult.
                uploadPicFile(picPath, picSuffix);
                break;
            case 3:
                picPath = cameraPicPath;
                ImageLoader.loadImage(PublishPlayActivity.this, uploadPicView, picPath);
                picSuffix = fileSuffix(picPath);
                uploadPicFile(picPath, picSuffix);
                break;
            case 103: {
                // Codes 103 to 105 come from SelectMultiLabelActivity under "select_label_name".
                // An empty result hides and clears the text, so the earlier label is no longer sent.
                String typeName = data.getStringExtra("select_label_name");
                if (StringUtil.isEmptyOrNull(typeName)) {
                    typeText.setVisibility(View.INVISIBLE);
                    typeText.setText("");
                } else {
                    typeLabel = data.getStringExtra("select_label_name");
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(data.getStringExtra("select_label_name"));
                }
            }
            break;
            case 104: {
                String themeName = data.getStringExtra("select_label_name");
                if (StringUtil.isEmptyOrNull(themeName)) {
                    themeText.setVisibility(View.INVISIBLE);
                    themeText.setText("");
                } else {
                    themeLabel = data.getStringExtra("select_label_name");
                    themeText.setVisibility(View.VISIBLE);
                    themeText.setText(data.getStringExtra("select_label_name"));

                }
            }
            break;
            case 105: {
                String sourceName = data.getStringExtra("select_label_name");
                if (StringUtil.isEmptyOrNull(sourceName)) {
                    // Unlike type and theme, the text is hidden but not cleared. collectParams
                    // still sees it and keeps using the previous sourceLabel.
                    sourceText.setVisibility(View.INVISIBLE);
                } else {
                    sourceLabel = data.getStringExtra("select_label_name");
                    sourceText.setVisibility(View.VISIBLE);
                    sourceText.setText(data.getStringExtra("select_label_name"));
                }
            }
            break;
            case 106: {
                // If the path can't be resolved, pickFilePath returns "". fileSuffix then shows a
                // second message, and the empty path makes the upload a no-op.
                episodePath = pickFilePath(data, episodeText);
                episodeSuffix = fileSuffix(episodePath);
                // Episode files fill the class-file slot (classFileName, class_file_address).
                uploadPlayFile(episodePath, episodeSuffix);
            }
            break;
            case 107: {
                readPath = pickFilePath(data, readText);
                readSuffix = fileSuffix(readPath);
                // Reading-part files fill the try-read slot (tryReadFileName, try_read_address).
                uploadReadFile(readPath, readSuffix);
            }
            break;
        }
    }

    /**
     * Each label picker gets the current label, so it can show the earlier choice. Only the theme
     * picker also receives max_num 2. Review and submit differ only in the status they set before
     * collecting and sending.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.typeLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", typeLabel);
                intent.putExtra("TYPE", 1);
                intent.putExtra("TITLE", "剧本类型");
                startActivityForResult(intent, 103);
            }
            break;
            case R.id.themeLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", themeLabel);
                intent.putExtra("max_num", 2);
                intent.putExtra("TYPE", 2);
                intent.putExtra("TITLE", "剧本题材");
                startActivityForResult(intent, 104);
            }
            break;
            case R.id.guishuLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", sourceLabel);
                intent.putExtra("TYPE", 3);
                intent.putExtra("TITLE", "剧本归属");
                startActivityForResult(intent, 105);
            }
            break;
            case R.id.episodeLL:
                // The chooser result comes back under request code 106, or 107 for the reading
                // part, and is handled in onActivityResult.
                SysUtil.chooseFile(this, 106);
                break;
            case R.id.readLL:
                SysUtil.chooseFile(this, 107);
                break;
            case R.id.iv_upload_pic:
                showPicDialog();
                break;
            case R.id.tv_review:
                // The status is set before collectParams so that onUploadPlayEvent can later tell
                // a review from a submit.
                playParams.status = STATUS_REVIEW;
                if (collectParams()) {
                    submitPlay();
                }
                break;
            case R.id.tv_submit:
                playParams.status = STATUS_SUBMIT;
                if (collectParams()) {
                    submitPlay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before the base onCreate, so the subscribers are in place before base-class
        // setup runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * When deleting an old remote file of a kind finishes, its key is moved to the path of the
     * newest upload of that kind, so the next replacement deletes that one. The static directory
     * prefix is read at this moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib data) {
        if (data.tempname.equals(classRemoteKey)) {
            classRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + classFileName;
        } else if (data.tempname.equals(tryReadRemoteKey)) {
            tryReadRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + tryReadFileName;
        } else if (data.tempname.equals(dciRemoteKey)) {
            dciRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + dciFileName;
        }
    }

    /**
     * The progress indicator is dismissed on every upload event, before any matching. The first
     * upload of a kind only records its key. A later one deletes the previous key, which
     * onRemoveFileResult then moves forward. For example, with directory D, classFileName
     * "42_123456.pdf" gives class_file_address "/D42_123456.pdf", since no separator is added
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        dismissProgress();
        if (data.tempname.equals(classFileName)) {
            if (StringUtil.isEmptyOrNull(classRemoteKey)) {
                classRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + classFileName;
            } else {
                deleteOssFile(classRemoteKey);
            }
            playParams.class_file_address = "/" + OssCache.upload_file_aliyun_filedir + classFileName;
        } else if (data.tempname.equals(tryReadFileName)) {
            if (StringUtil.isEmptyOrNull(tryReadRemoteKey)) {
                tryReadRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + tryReadFileName;
            } else {
                deleteOssFile(tryReadRemoteKey);
            }
            playParams.try_read_address = "/" + OssCache.upload_file_aliyun_filedir + tryReadFileName;
        } else if (data.tempname.equals(dciFileName)) {
            if (StringUtil.isEmptyOrNull(dciRemoteKey)) {
                dciRemoteKey = "/" + OssCache.upload_file_aliyun_filedir + dciFileName;
            } else {
                deleteOssFile(dciRemoteKey);
            }
            playParams.dci = "/" + OssCache.upload_file_aliyun_filedir + dciFileName;
        }
    }

    /**
     * Any UpLoadVideoApiData posted while this screen is registered shows its text and sends the
     * current playParams again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadVideoApiData(UpLoadVideoApiData data) {
        showMessage(data.toString());
        submitPlay();
    }

    /**
     * Shows the server message when there is one. The status set by the tapped button decides
     * whether the success page opens, and the form closes in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPlayEvent(UploadPlayEvent data) {
        if (!StringUtil.isEmptyOrNull(data.msg)) {
            showMessage(data.msg);
        }
        if (playParams.status.equals(STATUS_SUBMIT)) {
            Intent intent = new Intent(this, UploadPlaySuccessActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Names the object userid_milliseconds plus the suffix; for example user "42" at 123456 ms
     * with ".pdf" gives "42_123456.pdf". The name is stored before the upload starts, so the
     * result event can be matched to it.
     */
    private void uploadPlayFile(String absolutePath, String suffix) {
        if (uploader == null) {
            uploader = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(absolutePath)) {
            classFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
            uploader.uploadFile(PublishPlayActivity.this, absolutePath, null, ossCache, classFileName, getResources().getString(R.string.up_files_ing));
        }
    }

    /**
     * Same naming as uploadPlayFile, but the name goes to dciFileName, which onUpLoadFileResult
     * maps to playParams.dci.
     */
    private void uploadPicFile(String absolutePath, String suffix) {
        if (uploader == null) {
            uploader = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(absolutePath)) {
            dciFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
            uploader.uploadFile(PublishPlayActivity.this, absolutePath, null, ossCache, dciFileName, getResources().getString(R.string.up_files_ing));
        }
    }

    /**
     * Creates the shared params and photo list that the click and result handlers use. The tip
     * shows unless the preference has been saved as false, since it defaults to true.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        playParams = new PlaySaveParams();
        photoItems = new ArrayList<>();

        if (SaveCache.getShowTip(getApplication())) {
            showTipDialog();
        }
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        nameInput = (EditText) findViewById(R.id.et_name);
        nameNumText = (TextView) findViewById(R.id.tv_name_num);
        typeLayout = (LinearLayout) findViewById(R.id.typeLL);
        typeText = (TextView) findViewById(R.id.tv_type);
        themeLayout = (LinearLayout) findViewById(R.id.themeLL);
        themeText = (TextView) findViewById(R.id.tv_theme);
        sourceLayout = (LinearLayout) findViewById(R.id.guishuLL);
        sourceText = (TextView) findViewById(R.id.tv_guishu);
        introInput = (EditText) findViewById(R.id.et_intro);
        introNumText = (TextView) findViewById(R.id.tv_intro_num);
        storyInput = (EditText) findViewById(R.id.et_story);
        storyNumText = (TextView) findViewById(R.id.tv_story_num);
        bioInput = (EditText) findViewById(R.id.et_bio);
        bioNumText = (TextView) findViewById(R.id.tv_bio_num);
        outlineInput = (EditText) findViewById(R.id.et_outline);
        outlineNumText = (TextView) findViewById(R.id.tv_outline_num);
        otherInput = (EditText) findViewById(R.id.et_other);
        otherNumText = (TextView) findViewById(R.id.tv_other_num);
        episodeLayout = (LinearLayout) findViewById(R.id.episodeLL);
        episodeText = (TextView) findViewById(R.id.tv_episode_name);
        readLayout = (LinearLayout) findViewById(R.id.readLL);
        readText = (TextView) findViewById(R.id.tv_read_name);
        uploadPicView = (ImageView) findViewById(R.id.iv_upload_pic);
        reviewText = (TextView) findViewById(R.id.tv_review);
        submitText = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * Each counter starts at 0 of its maximum, and the name hint shows MAX_NAME_LENGTH.
     */
    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        nameInput.setHint(String.format(getString(R.string.publish_play_name_hint), MAX_NAME_LENGTH));
        nameNumText.setText(String.format(getString(R.string.publish_play_name_num), 0, MAX_NAME_LENGTH));
        introNumText.setText(String.format(getString(R.string.publish_play_intro_num), 0, MAX_INTRO_LENGTH));
        storyNumText.setText(String.format(getString(R.string.publish_play_story_num), 0, MAX_STORY_LENGTH));
        bioNumText.setText(String.format(getString(R.string.publish_play_bio_num), 0, MAX_BIO_LENGTH));
        outlineNumText.setText(String.format(getString(R.string.publish_play_outline_num), 0, MAX_OUTLINE_LENGTH));
        otherNumText.setText(String.format(getString(R.string.publish_play_other_num), 0, MAX_OTHER_LENGTH));
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_play);
    }

    /**
     * Each text watcher receives the activity so it can update the matching counter.
     */
    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        introInput.addTextChangedListener(new IntroTextWatcher(this));
        storyInput.addTextChangedListener(new StoryTextWatcher(this));
        bioInput.addTextChangedListener(new BioTextWatcher(this));
        outlineInput.addTextChangedListener(new OutlineTextWatcher(this));
        otherInput.addTextChangedListener(new OtherTextWatcher(this));
        backButton.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        episodeLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        uploadPicView.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    /**
     * Shows only the last path segment in the target view, so "/storage/x/a.pdf" displays "a.pdf",
     * and returns the full path for upload. Returns "" with a message when the URI can't be
     * resolved.
     */
    private String pickFilePath(Intent data, TextView target) {
        String tempPath = SysUtil.getFilePath(this, data.getData());
        if (StringUtil.isEmptyOrNull(tempPath)) {
            showMessage("获取文件路径失败");
            return "";
        }
        target.setText(lastSegment(tempPath.split("/")));
        return tempPath;
    }

    /**
     * Same naming as uploadPlayFile; the name goes to tryReadFileName, which fills
     * playParams.try_read_address.
     */
    private void uploadReadFile(String absolutePath, String suffix) {
        if (uploader == null) {
            uploader = new OssUploadHelper(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(absolutePath)) {
            tryReadFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
            uploader.uploadFile(PublishPlayActivity.this, absolutePath, null, ossCache, tryReadFileName, getResources().getString(R.string.up_files_ing));
        }
    }

    /**
     * Returns the last element, or the only one when there is just one; the array must have at
     * least one element.
     */
    private String lastSegment(String[] parts) {
        if (parts.length > 1) {
            return parts[parts.length - 1];
        }
        return parts[0];
    }
}
