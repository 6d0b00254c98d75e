/*
 * Shows tappable labels for one category, lets the user pick up to a limit and returns the picks
 * to the caller. initIntent reads the limit, preselected names, title and category. loadData then
 * fills items either from a built-in array (types 3–18) or from the server (types 1, 2 and any
 * other). Both paths post TagListData, the server path only when it yields labels. onTagChange
 * answers on the main thread by laying the labels out in rows. Taps go through TagClickListener,
 * and submit returns the chosen ids and names.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMultiLabelActivity extends BaseTitleActivity {
    /**
     * The layout repeats in cycles of five labels, a row of three followed by a row of two, so
     * this is the cycle length rather than a row width.
     */
    private static final int TAGS_PER_ROW = 5;
    /**
     * Outer spacer weight in a two-label row: with TAG_WEIGHT between the labels, the row reads 4,
     * tag, 1, tag, 4, which pulls the pair toward the center.
     */
    private static final float MARGIN_WEIGHT = 4;
    private static final float TAG_WEIGHT = 1;

    private TextView submitView;
    private ImageView backView;
    private TextView titleView;
    private LinearLayout tagsContainer;
    /**
     * Labels in display order, shared with LabelRequestCallback, which replaces its contents;
     * tagViews and selectedPositions index into it.
     */
    ArrayList<LabelItem> items;
    private ConstraintLayout rootView;
    private int maxSelect;
    /**
     * Comma-joined ids of the current pick, returned as select_label_id; it is "0" right after
     * clearSelection.
     */
    private String selectedIds = "";
    /**
     * Names from the caller, used only by markSelected to pre-highlight exact name matches; null
     * when the extra is absent.
     */
    private String selectedNames = "";
    private int type;
    private String title;

    /**
     * Built-in names per category, chosen by resolveLabelItems; types 4, 9 and 15 share this same
     * array reference.
     */
    String[] optionsForType1 = new String[]{"全部", "横竖屏短剧", "网络电视剧", "电视剧", "数字电影", "网络电影", "院线电影"};
    String[] optionsForType2 = new String[]{"喜剧", "爱情", "动作", "枪战", "犯罪", "惊悚", "恐怖", "悬疑", "动画", "家庭", "奇幻", "魔幻", "科幻", "战争", "青春", "搞笑", "热血", "催泪", "励志", "校园", "历史", "都市", "武侠", "穿越", "其他"};
    String[] optionsForType3 = new String[]{"合作", "出售"};
    String[] optionsForType4 = optionsForType1;
    String[] optionsForType5 = optionsForType2;
    String[] optionsForType6 = new String[]{"概念阶段", "策划与剧本阶段", "筹备剧组", "拍摄阶段", "后期制作阶段"};
    String[] optionsForType7 = new String[]{"文化植入", "题材植入", "音效植入", "场景植入", "剧情植入", "台词植入", "道具植入"};
    String[] optionsForType8 = new String[]{"食品", "饮品", "电子设备", "家用电器", "美妆", "汽车", "服装", "母婴", "VI", "品牌名称", "场地", "企业业务", "企业标识", "其他"};
    String[] optionsForType9 = optionsForType4;
    String[] optionsForType10 = optionsForType5;
    String[] optionsForType11 = new String[]{"公开", "匿名"};
    String[] optionsForType12 = new String[]{"广告", "宣传片", "MV", "短视频", "剧情短片", "纪录", "特殊摄影", "动画", "创意混剪", "影视", "Vlog", "才艺展示"};
    String[] optionsForType13 = new String[]{"全部职业", "导演", "摄影师", "剪辑师", "制片人", "编剧", "创意策划", "设计师", "演员", "美术", "特效师", "动画师", "出品人", "监制", "调色师", "制片师", "航拍", "录音师", "声音制作", "配乐师", "统筹", "武术指导", "化妆师", "配音演员", "道具", "服装师", "分镜师", "短视频博主", "DIT", "其他"};
    String[] optionsForType14 = new String[]{"原创", "署名-非商业使用-相同方式共享", "署名-非商业性使用", "署名-禁止演绎", "署名-相同方式共享", "署名"};
    String[] optionsForType15 = optionsForType4;
    String[] optionsForType16 = optionsForType5;
    String[] optionsForType17 = new String[]{"央企", "国企", "民营", "外企"};
    String[] optionsForType18 = new String[]{"投资公司", "基金公司", "剧本公司", "制作公司", "后期特效公司", "摄影设备租赁公司", "宣发公司", "艺人经纪公司", "影视特殊道具公司", "配音公司", "广告公司", "其他"};
    private ArrayList<TextView> tagViews;
    /**
     * Indices into items in pick order, oldest first; clearSelection never resets it, which is how
     * selectTag keeps earlier picks up to maxSelect.
     */
    private ArrayList<Integer> selectedPositions;
    private LinearLayout currentRow;


    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        tagsContainer = (LinearLayout) findViewById(R.id.tagsLL);

    }

    /**
     * Carries no data; the subscriber reads items directly once this is posted.
     */
    TagListData tagListData = new TagListData();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_label);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // Names are taken from the ischoose flags in list order, not from selectedPositions,
            // so their order can differ from the order of the ids.
            Intent intent = new Intent();
            intent.putExtra("select_label_id", selectedIds);
            intent.putExtra("select_label_name", joinSelectedNames());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means a TagListData posted during the base class's
        // creation steps is already delivered here.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN mode runs the rebuild on the UI thread even when the post comes from the network
     * callback; the default bus delivers to every registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(TagListData data) {
        if (tagsContainer == null) {
            return;
        }
        buildTagViews();
    }

    /**
     * Wraps each name in a new LabelItem with id -1, in array order; an empty array gives an empty
     * list.
     */
    private ArrayList<LabelItem> toLabelItems(String[] options) {
        ArrayList<LabelItem> result = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            LabelItem item = new LabelItem();
            item.id = -1;
            item.name = options[i];
            result.add(item);
        }
        return result;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults are one pick and category 1, which is loaded from the server.
        maxSelect = intent.getIntExtra("max_num", 1);
        selectedNames = intent.getStringExtra("select_label_name");
        title = intent.getStringExtra("TITLE");
        type = intent.getIntExtra("TYPE", 1);

    }

    /**
     * Non-empty server data wins; otherwise the built-in array for type is used, and an unknown
     * type gives null. Example: type 6 with null data yields five items.
     */
    ArrayList<LabelItem> resolveLabelItems(String[] data) {
        if (!ListUtil.isEmptyOrNull(data)) {
            return toLabelItems(data);
        }
        switch (type) {
            case 1:
                return toLabelItems(optionsForType1);
            case 2:
                return toLabelItems(optionsForType2);
            case 3:
                return toLabelItems(optionsForType3);
            case 4:
                return toLabelItems(optionsForType4);
            case 5:
                return toLabelItems(optionsForType5);
            case 6:
                return toLabelItems(optionsForType6);
            case 7:
                return toLabelItems(optionsForType7);
            case 8:
                return toLabelItems(optionsForType8);
            case 9:
                return toLabelItems(optionsForType9);
            case 10:
                return toLabelItems(optionsForType10);
            case 11:
                return toLabelItems(optionsForType11);
            case 12:
                return toLabelItems(optionsForType12);
            case 13:
                return toLabelItems(optionsForType13);
            case 14:
                return toLabelItems(optionsForType14);
            case 15:
                return toLabelItems(optionsForType15);
            case 16:
                return toLabelItems(optionsForType16);
            case 17:
                return toLabelItems(optionsForType17);
            case 18:
                return toLabelItems(optionsForType18);
            default:
                return null;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Null data sends resolveLabelItems straight to the switch, so these categories never use
        // the network.
        if (isBuiltInType()) {
            items = resolveLabelItems(null);
            EventBus.getDefault().post(tagListData);
        } else {
            // items starts empty here until LabelRequestCallback fills it.
            loadTags(type);
        }
    }

    private boolean isBuiltInType() {
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return true;
            default:
                return false;
        }
    }


    private void buildTagViews() {
        int count = items.size();
        tagViews = new ArrayList<>();
        // rows alternate between three and two tags
        for (int i = 0; i < count; i++) {
            int col = i % TAGS_PER_ROW;
            // New rows open at i = 0, 3, 5, 8, 10 and so on: i % 5 == 0 starts a three-label row
            // and (i - 3) % 5 == 0 starts a two-label row. For i below 3, (i - 3) % 5 is negative
            // in Java, so only the first test fires.
            if (col == 0 || (i - 3) % TAGS_PER_ROW == 0) {
                LinearLayout row = new LinearLayout(this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(10, 0, 10, 0);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(70, SelectMultiLabelActivity.this));
                tagsContainer.addView(row, rowParams);
                currentRow = row;
            }
            if (currentRow == null) continue;

            LabelItem labelItem = items.get(i);
            TextView tagView = new TextView(this);
            // Sets ischoose from the caller's names before the styling below reads it.
            markSelected(labelItem, i);
            tagViews.add(tagView);

            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(50, SelectMultiLabelActivity.this));
            int tagPadding = DisplayUtil.dip2px(25, SelectMultiLabelActivity.this);
            tagView.setPadding(tagPadding, 0, tagPadding, 0);

            // leading spacer before each tag
            // Cols 0..2 each get a weight-1 spacer before them. rowPos 0 (col 3) gets weight 4.
            // rowPos 1 (col 4) gets weight 1.
            if (col == 0 || col == 1 || col == 2) {
                View leftMargin = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, TAG_WEIGHT);
                currentRow.addView(leftMargin, lp);
            } else {
                // rowPos is 0 for the first label of a two-label row (i = 3, 8, …) and 1 for the
                // second (i = 4, 9, …).
                int rowPos = (i - 3) % TAGS_PER_ROW;
                if (rowPos == 0) {
                    View leftMargin = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, MARGIN_WEIGHT);
                    currentRow.addView(leftMargin, lp);
                } else if (rowPos == 1) {
                    View leftMargin = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, TAG_WEIGHT);
                    currentRow.addView(leftMargin, lp);
                }
            }

            currentRow.addView(tagView, tagParams);

            // right side
            if (col == 2) {
                // Closes a full three-label row so it reads 1, tag, 1, tag, 1, tag, 1.
                View rightMargin = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, TAG_WEIGHT);
                currentRow.addView(rightMargin, lp);
            } else {
                // These trailing spacers close rows that end early: a lone last label in a
                // two-label row gets weight 4 (row 4, tag, 4), and a last label at col 0 or 1 gets
                // weight 1. Example: 7 items give rows [0,1,2], [3,4], [5,6], with item 6 closed
                // by a weight-1 spacer.
                int rowPos = (i - 3) % TAGS_PER_ROW;
                if (rowPos == 1) {
                    View rightMargin = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, MARGIN_WEIGHT);
                    currentRow.addView(rightMargin, lp);
                } else if (col != 0 && col != 1) {
                    if (rowPos == 0 && i == count - 1) {
                        View rightMargin = new View(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, MARGIN_WEIGHT);
                        currentRow.addView(rightMargin, lp);
                    }
                } else if (i == count - 1) {
                    View rightMargin = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, TAG_WEIGHT);
                    currentRow.addView(rightMargin, lp);
                }
            }

            tagView.setText(labelItem.name);
            // Drawables are looked up by name in this package at runtime.
            if (labelItem.ischoose) {
                tagView.setTextColor(Color.parseColor("#ffffff"));
                tagView.setBackgroundResource(getResources().getIdentifier("shape_tag_on", "drawable", getPackageName()));
            } else {
                tagView.setTextColor(Color.parseColor("#535353"));
                tagView.setBackgroundResource(getResources().getIdentifier("shape_tag_off", "drawable", getPackageName()));
            }
            // The stored index is also this label's position in tagViews and items.
            tagView.setOnClickListener(new TagClickListener(SelectMultiLabelActivity.this, i));
        }
    }

    /**
     * Resets every label's look and ischoose flag but leaves selectedPositions intact, so
     * selectTag can still honor earlier picks.
     */
    final void clearSelection() {
        selectedIds = "0";
        selectedNames = "";
        int size = tagViews.size();
        for (int j = 0; j < size; j++) {
            TextView tagView = tagViews.get(j);
            tagView.setTextColor(Color.parseColor("#535353"));
            tagView.setBackgroundResource(getResources().getIdentifier("shape_tag_off", "drawable", getPackageName()));
        }
        int dataSize = items.size();
        for (int j = 0; j < dataSize; j++) {
            LabelItem item = items.get(j);
            item.ischoose = false;
        }
    }

    /**
     * Appends index, drops the oldest picks until at most maxSelect remain, then re-marks the
     * survivors and rebuilds selectedIds. Example: with maxSelect 2, taps on 1, 4 and 6 leave [4,
     * 6]. Tapping one label twice stores it twice, so only that label stays lit. With maxSelect 0
     * the list empties and selectedIds stays "0".
     */
    void selectTag(int index) {
        selectedPositions.add(index);
        while (selectedPositions.size() > maxSelect) {
            selectedPositions.remove(0);
        }
        for (int j = 0; j < selectedPositions.size(); j++) {
            LabelItem item = items.get(selectedPositions.get(j));
            item.ischoose = true;
            // The ids of the kept positions are joined with commas in pick order, e.g. "3,5".
            String id = Integer.toString(items.get(selectedPositions.get(j)).id);
            // Items built by toLabelItems all hold id -1.
            selectedIds = j == 0 ? id : selectedIds + "," + id;
            tagViews.get(selectedPositions.get(j)).setTextColor(Color.parseColor("#ffffff"));
            tagViews.get(selectedPositions.get(j)).setBackgroundResource(getResources().getIdentifier("shape_tag_on", "drawable", getPackageName()));
        }
    }

    private void markSelected(LabelItem labelItem, int i) {
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        if (StringUtil.isEmptyOrNull(selectedNames)) return;
        String[] names = selectedNames.split(",");
        // ischoose is reset on each pass and the loop breaks on the first match, so it ends true
        // only when some name equals this label's name; each matching label adds its index once
        // per buildTagViews call.
        for (int j = 0; j < names.length; j++) {
            labelItem.ischoose = false;
            if (labelItem.name.equals(names[j])) {
                selectedPositions.add(i);
                labelItem.ischoose = true;
                break;
            }
        }
    }

    /**
     * Starts from null, so the result is null when no label is chosen.
     */
    private String joinSelectedNames() {
        String result = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).ischoose) {
                if (StringUtil.isEmptyOrNull(result)) {
                    result = items.get(i).name;
                } else {
                    result += "," + items.get(i).name;
                }
            }
        }
        return result;
    }

    private void loadTags(int type) {
        items = new ArrayList<>();
        String url;
        HttpHelper.FormParams params = new HttpHelper.FormParams();
        // Category 2 uses the theme endpoint; every other type reaching here uses the type
        // endpoint, and no form fields are added.
        if (type == 2) {
            url = "play/theme?";
        } else {
            url = "play/type?";
        }
        HttpHelper.getInstance(getApplication())
                .request(ServerUrls2.WEB_HOST + "v4/" + url, params, new LabelRequestCallback(this));
    }

}
