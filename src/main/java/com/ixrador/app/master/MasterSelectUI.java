/*
 * Shows a contact-style list of masters, grouped by name initial, from which the user picks one to
 * assign to the order whose id came in with the launching intent. Each fetch from
 * MasterApi.getMasterList uses the current search keyword. The masters are split into a favourites
 * section, the letter sections A to Z and a catch-all section, and the non-empty sections are
 * handed to the MasterSelectorTemplate adapter. The side letter bar scrolls to a letter's section
 * through a flat row index, listInfo, that mirrors the adapter rows. Tapping a master calls
 * OrderApi.companyAssignMaster and closes the screen on success.
 */
package com.ixrador.app.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.api.MasterApi;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.master.template.MasterModel;
import com.ixrador.app.master.template.MasterSelectorTemplate;
import com.ixrador.app.master.template.SectionedSpanSizeLookup;
import com.ixrador.app.search.SearchTitleBarWrapper;
import com.ixrador.app.util.HanziToPinyin;
import com.ixrador.app.util.WordsNavigation;
import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.citylist.sortlistview.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/*
 * 师傅通讯录指派（订单指派）
 * */
public class MasterSelectUI extends MyBaseActivity {
    /**
     * Read from the "orderId" extra in onCreate2; used both by the adapter and by the assign
     * request.
     */
    private String orderId;
    @BindView(R.id.word_navigation)
    WordsNavigation mWordsNavigation;
    /**
     * Set when a jump targets a row below the visible range, so the scroll listener runs one more
     * correction pass once the scroll state changes.
     */
    private boolean mShouldScroll;
    /**
     * Target row of that pending correction pass; only read while mShouldScroll is true.
     */
    private int mToPosition;
    @BindView(R.id.letter_overlay)
    TextView mLetterOverlay;
    /**
     * Non-empty sections in display order; the same list instance is passed to the template, so it
     * is rebuilt in place rather than replaced.
     */
    private ArrayList<MasterModel.TagsEntity> list = new ArrayList<>();
    /**
     * One entry per adapter row: a blank header entry for each section title, then the section's
     * items; favourites items are also entered as the blank header so they never match a letter.
     */
    private ArrayList<MasterModel.TagsEntity.TagInfo> listInfo = new ArrayList<>();

    DataHolder dataHolder = new DataHolder();
    /**
     * Incremented on each fetch so a response can tell whether a newer request has started since
     * it was sent.
     */
    private int requestSeq;
    RecyclerView recyclerView;
    MasterSelectorTemplate template;
    /**
     * One reusable bucket per initial (A to Z), plus Other for anything else and Collect for
     * favourites; their tagInfos are emptied and refilled on every successful load.
     */
    MasterModel.TagsEntity tagsEntityA = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityB = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityC = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityD = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityE = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityF = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityG = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityH = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityI = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityJ = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityK = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityM = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityL = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityN = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityO = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityP = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityQ = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityR = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityS = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityT = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityU = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityV = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityW = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityX = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityY = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityZ = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityOther = new MasterModel.TagsEntity();
    MasterModel.TagsEntity tagsEntityCollect = new MasterModel.TagsEntity();

    /**
     * Builds the launch intent; the activity reads orderId back under the same "orderId" key.
     */
    public static Intent getStartIntent(Context ctx, String orderId) {
        Intent intent = new Intent(ctx, MasterSelectUI.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_master_select;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        ImmersionBar.with(getActivity2())
                .reset()
                .fitsSystemWindows(true)
                .fullScreen(true)
                .statusBarDarkFont(true)
                .init();
        // Binding has to happen before initView and initListener touch mWordsNavigation or
        // mLetterOverlay.
        ButterKnife.bind(this);
        AppUI.handleStatusBar(this);
        AppUI.handleTitleBar(getActivity2(), findViewById(com.lorvatix.res.R.id.titleBar), "师傅通讯录");

        // Read before initRecyclerView, because the template captures orderId when it is created.
        orderId = Lang.rstring(getIntent(), "orderId");
        new SearchTitleBarWrapper().init(getActivity2(), id(R.id.section_search), new SearchTitleBarWrapper.Callback() {
            @Override
            public void shouldStartSearch(String keyword) {
                // Both an explicit search and each keystroke start a fresh fetch; requestSeq makes
                // only the newest response update the list.
                dataHolder.keyword = keyword;
                loadData2();
            }

            @Override
            public void onEditing(String keyword) {
                dataHolder.keyword = keyword;
                loadData2();
            }

            @Override
            public void shouldShowTagZone() {

            }
        });

        // initRecyclerView must run before initListener, which attaches a scroll listener to
        // recyclerView.
        initRecyclerView();
        initView();
        initListener();
        loadData2();
    }

    private void initListener() {
        // Finds the first row whose head equals the tapped letter and clears any pending
        // correction pass before jumping.
        mWordsNavigation.setOnWordsChangeListener(s -> {
            for (int i = 0; i < listInfo.size(); i++) {
                if (listInfo.get(i).head.equals(s)) {
                    mShouldScroll = false;
                    // The row before a section's first item is its title row (see
                    // buildSectionList), so i - 1 puts the section header at the top.
                    scrollToPosition(recyclerView, i - 1);
                    break;
                }
            }
        });

        // Completes a jump to a row that was off-screen below: after the first scroll moves, the
        // position is applied again with the layout now filled in.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    scrollToPosition(recyclerView, mToPosition);
                }
            }
        });
    }

    /**
     * Handles three cases against the visible range. Example with rows 10 to 20 on screen: target
     * 5 uses scrollToPosition directly; target 15 scrolls by the top offset of child 15 - 10 = 5
     * to align it; target 30 scrolls to it with offset 0 and records a pending pass for the scroll
     * listener.
     */
    private void scrollToPosition(RecyclerView mRecyclerView, int mToPosition) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (mToPosition < firstItem) {
            mRecyclerView.scrollToPosition(mToPosition);
        } else if (mToPosition <= lastItem) {
            int movePosition = mToPosition - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.scrollBy(0, top);
            }
        } else {
            mRecyclerView.scrollToPosition(mToPosition);
            // The cast holds because the manager set in initRecyclerView is a GridLayoutManager,
            // which extends LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(mToPosition, 0);
            this.mToPosition = mToPosition;
            this.mShouldScroll = true;
        }
    }


    public void changeSideWords(List<MasterModel.TagsEntity> tagsEntityList) {
        List<String> list = new ArrayList<>();
        for (MasterModel.TagsEntity s : tagsEntityList) {
        }
        String[] mStrings = new String[list.size()];
        mWordsNavigation.setWords(list.toArray(mStrings));
    }


    // 根据拼音排序
    public void sort(ArrayList<MasterModel.TagsEntity.TagInfo> list) {
        // Sorts the list in place by pinyin, then sets each entry's head to the uppercased first
        // pinyin letter, or "#" if that character is not A to Z; for example pinyin "li" gives
        // head "L".
        Collections.sort(list, new WordsComparator());
        for (MasterModel.TagsEntity.TagInfo tagsEntity : list) {
            String firstWord = tagsEntity.pinyin.substring(0, 1).toUpperCase();
            if (firstWord.matches("[A-Z]")) {
                tagsEntity.head = firstWord.toUpperCase();
                continue;
            }
            tagsEntity.head = "#";
        }
        new PinyinComparator();
    }

    /**
     * Plain String.compareTo on pinyin, so the order is by char code: uppercase letters sort
     * before lowercase and digits before both.
     */
    private class WordsComparator implements Comparator<MasterModel.TagsEntity.TagInfo> {
        @Override
        public int compare(MasterModel.TagsEntity.TagInfo o1, MasterModel.TagsEntity.TagInfo o2) {
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }

    // 替换列表数据
    private void changeRecyclerView(List<MasterModel.TagsEntity> tagsEntityList) {
        // Refills the shared section list rather than replacing it, so the template keeps the same
        // list object.
        list.clear();
        list.addAll(tagsEntityList);
        template.setData(list);

    }

    // 初始化最右边的view
    private void initView() {
        // Gives the letter bar the overlay TextView it uses to display a letter.
        mWordsNavigation.setmOverLetter(mLetterOverlay);
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        // Sets up the adapter with two callbacks: tapping a master assigns the order, and toggling
        // a favourite reloads the list.
        recyclerView = findViewById(com.lorvatix.res.R.id.recyclerView);
        template = new MasterSelectorTemplate(getActivity2(), orderId, new MasterSelectorTemplate.OnItemClickCallback() {
            @Override
            public boolean call(String uid) {
                // On success a toast is shown and the activity finishes; on failure the server's
                // reason is shown and the list stays open.
                OrderApi.companyAssignMaster(orderId, uid, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo failInfo, String s) {
                        if (success) {
                            Toaster.toastLong("指派成功！");
                            finish();
                        } else {
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
                return false;
            }
        }, new MasterSelectorTemplate.OnCollectClickCallback() {
            @Override
            public boolean callCollect() {
                // Reloads so the favourites section reflects the changed favourite state.
                loadData2();
                return false;
            }
        });
        // One span per row; SectionedSpanSizeLookup supplies the span size of each header and item
        // row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity2(), 1);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(template, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(template);
    }

    private void loadData2() {
        // 一次取出来，然后放到对应的分区
        final int seq = ++requestSeq;
        MasterApi.getMasterList(dataHolder.keyword, new BaseHttpCallback<List<MasterModel.TagsEntity.TagInfo>>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo failInfo, List<MasterModel.TagsEntity.TagInfo> list) {
                // A response from an older request returns here without touching the list.
                if (seq != requestSeq) {
                    return;
                }
                if (success) {
                    // The section list and every bucket are emptied before being refilled, so a
                    // new keyword leaves no rows from the previous result.
                    MasterSelectUI.this.list.clear();
                    setClearList();
                    MasterModel.TagsEntity  tagsEntity = new MasterModel.TagsEntity();
                    ArrayList<MasterModel.TagsEntity.TagInfo> l = (ArrayList<MasterModel.TagsEntity.TagInfo>)list;
                    for (int i = 0; i < l.size(); i++) {
                        MasterModel.TagsEntity.TagInfo tagsEntity1 = l.get(i);
                        MasterModel.TagsEntity.TagInfo tagInfo = new MasterModel.TagsEntity.TagInfo();
                        tagInfo.nickname = tagsEntity1.nickname;
                        tagInfo.isExpand = false;
                        // head is the first character of the nickname's pinyin, or the whole
                        // nickname when no pinyin is returned. The pinyin letter is uppercased.
                        if (HanziToPinyin.getPinYin(tagsEntity1.nickname) != null){
                            tagInfo.head = HanziToPinyin.getPinYin(tagsEntity1.nickname).substring(0, 1).toUpperCase();
                        }else{
                            tagInfo.head = tagsEntity1.nickname;
                        }

                        // Each server entry is copied into a fresh TagInfo with isExpand reset to
                        // false, so no expanded state survives a reload.
                        tagInfo.score = tagsEntity1.score;
                        tagInfo.isFav = tagsEntity1.isFav;
                        tagInfo.uid = tagsEntity1.uid;
                        tagInfo.headIcon = tagsEntity1.headIcon;
                        tagInfo.mobile = tagsEntity1.mobile;
                        tagInfo.service = tagsEntity1.service;
                        // Files the entry by its head; when head is the whole nickname because no
                        // pinyin came back, the entry goes to Other unless that nickname is a
                        // single letter A to Z.
                        addToSection(tagInfo.head, tagInfo, tagInfo.isFav);
                    }
                    buildSectionList();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * The buckets are fields reused across loads, so without this they would keep adding entries
     * on each fetch.
     */
    private void setClearList() {
        tagsEntityA.tagInfos.clear();
        tagsEntityB.tagInfos.clear();
        tagsEntityC.tagInfos.clear();
        tagsEntityD.tagInfos.clear();
        tagsEntityE.tagInfos.clear();
        tagsEntityF.tagInfos.clear();
        tagsEntityG.tagInfos.clear();
        tagsEntityH.tagInfos.clear();
        tagsEntityI.tagInfos.clear();
        tagsEntityJ.tagInfos.clear();
        tagsEntityK.tagInfos.clear();
        tagsEntityM.tagInfos.clear();
        tagsEntityL.tagInfos.clear();
        tagsEntityN.tagInfos.clear();
        tagsEntityO.tagInfos.clear();
        tagsEntityP.tagInfos.clear();
        tagsEntityQ.tagInfos.clear();
        tagsEntityR.tagInfos.clear();
        tagsEntityS.tagInfos.clear();
        tagsEntityT.tagInfos.clear();
        tagsEntityU.tagInfos.clear();
        tagsEntityV.tagInfos.clear();
        tagsEntityW.tagInfos.clear();
        tagsEntityX.tagInfos.clear();
        tagsEntityY.tagInfos.clear();
        tagsEntityZ.tagInfos.clear();
        tagsEntityOther.tagInfos.clear();
        tagsEntityCollect.tagInfos.clear();
    }

    // 按首字母放到对应的分区，收藏的同时放到收藏分区
    private void addToSection(String head, MasterModel.TagsEntity.TagInfo tagInfo, String isFav) {
        //添加到收藏
        if (isFav.equals("1")) {
            // A favourite (isFav "1") is added here and also to its letter section below, so it
            // appears twice in the list.
            tagsEntityCollect.tagInfos.add(tagInfo);
        }
        // Head is compared as an exact string, so only a single uppercase letter matches a
        // section; "a" or "AB" would go to Other.
        if (head.equals("A")) {
            tagsEntityA.tagInfos.add(tagInfo);
        } else if (head.equals("B")) {
            tagsEntityB.tagInfos.add(tagInfo);
        } else if (head.equals("C")) {
            tagsEntityC.tagInfos.add(tagInfo);
        } else if (head.equals("D")) {
            tagsEntityD.tagInfos.add(tagInfo);
        } else if (head.equals("E")) {
            tagsEntityE.tagInfos.add(tagInfo);
        } else if (head.equals("F")) {
            tagsEntityF.tagInfos.add(tagInfo);
        } else if (head.equals("G")) {
            tagsEntityG.tagInfos.add(tagInfo);
        } else if (head.equals("H")) {
            tagsEntityH.tagInfos.add(tagInfo);
        } else if (head.equals("I")) {
            tagsEntityI.tagInfos.add(tagInfo);
        } else if (head.equals("J")) {
            tagsEntityJ.tagInfos.add(tagInfo);
        } else if (head.equals("K")) {
            tagsEntityK.tagInfos.add(tagInfo);
        } else if (head.equals("M")) {
            tagsEntityM.tagInfos.add(tagInfo);
        } else if (head.equals("L")) {
            tagsEntityL.tagInfos.add(tagInfo);
        } else if (head.equals("N")) {
            tagsEntityN.tagInfos.add(tagInfo);
        } else if (head.equals("O")) {
            tagsEntityO.tagInfos.add(tagInfo);
        } else if (head.equals("P")) {
            tagsEntityP.tagInfos.add(tagInfo);
        } else if (head.equals("Q")) {
            tagsEntityQ.tagInfos.add(tagInfo);
        } else if (head.equals("R")) {
            tagsEntityR.tagInfos.add(tagInfo);
        } else if (head.equals("S")) {
            tagsEntityS.tagInfos.add(tagInfo);
        } else if (head.equals("T")) {
            tagsEntityT.tagInfos.add(tagInfo);
        } else if (head.equals("U")) {
            tagsEntityU.tagInfos.add(tagInfo);
        } else if (head.equals("V")) {
            tagsEntityV.tagInfos.add(tagInfo);
        } else if (head.equals("W")) {
            tagsEntityW.tagInfos.add(tagInfo);
        } else if (head.equals("X")) {
            tagsEntityX.tagInfos.add(tagInfo);
        } else if (head.equals("Y")) {
            tagsEntityY.tagInfos.add(tagInfo);
        } else if (head.equals("Z")) {
            tagsEntityZ.tagInfos.add(tagInfo);
        } else {
            tagsEntityOther.tagInfos.add(tagInfo);
        }
    }

    // 设置章节
    private void buildSectionList() {
        // The favourites section always comes first when it has items, marked with isFav so the
        // row index below blanks its items.
        if (tagsEntityCollect.tagInfos.size() != 0){
            tagsEntityCollect.isFav = true;
            list.add(tagsEntityCollect);
        }
        if (tagsEntityA.tagInfos.size() != 0){
            list.add(tagsEntityA);
        }
        if (tagsEntityB.tagInfos.size() != 0){
            list.add(tagsEntityB);
        }
        if (tagsEntityC.tagInfos.size() != 0){
            list.add(tagsEntityC);
        }
        if (tagsEntityD.tagInfos.size() != 0){
            list.add(tagsEntityD);
        }
        if (tagsEntityE.tagInfos.size() != 0){
            list.add(tagsEntityE);
        }
        if (tagsEntityF.tagInfos.size() != 0){
            list.add(tagsEntityF);
        }
        if (tagsEntityG.tagInfos.size() != 0) {
            list.add(tagsEntityG);
        }
        if (tagsEntityH.tagInfos.size() != 0){
            list.add(tagsEntityH);
        }
        if (tagsEntityI.tagInfos.size() != 0){
            list.add(tagsEntityI);
        }
        if (tagsEntityJ.tagInfos.size() != 0){
            list.add(tagsEntityJ);
        }
        if (tagsEntityK.tagInfos.size() != 0){
            list.add(tagsEntityK);
        }
        if (tagsEntityL.tagInfos.size() != 0){
            list.add(tagsEntityL);
        }
        if (tagsEntityM.tagInfos.size() != 0){
            list.add(tagsEntityM);
        }
        if (tagsEntityN.tagInfos.size() != 0){
            list.add(tagsEntityN);
        }
        if (tagsEntityO.tagInfos.size() != 0){
            list.add(tagsEntityO);
        }
        if (tagsEntityP.tagInfos.size() != 0){
            list.add(tagsEntityP);
        }
        if(tagsEntityQ.tagInfos.size() != 0){
            list.add(tagsEntityQ);
        }
        if (tagsEntityR.tagInfos.size() != 0){
            list.add(tagsEntityR);
        }
        if (tagsEntityS.tagInfos.size() != 0){
            list.add(tagsEntityS);
        }
        if (tagsEntityT.tagInfos.size() != 0){
            list.add(tagsEntityT);
        }
        if (tagsEntityU.tagInfos.size() != 0){
            list.add(tagsEntityU);
        }
        if (tagsEntityV.tagInfos.size() != 0){
            list.add(tagsEntityV);
        }
        if (tagsEntityW.tagInfos.size() != 0){
            list.add(tagsEntityW);
        }
        if (tagsEntityX.tagInfos.size() != 0){
            list.add(tagsEntityX);
        }
        if (tagsEntityY.tagInfos.size() != 0){
            list.add(tagsEntityY);
        }
        if (tagsEntityZ.tagInfos.size() != 0){
            list.add(tagsEntityZ);
        }
        if (tagsEntityOther.tagInfos.size() != 0){
            list.add(tagsEntityOther);
        }
        // 与列表行一一对应（每组一个标题行，再是组内各项），字母导航按它找到位置
        listInfo.clear();
        // Example: favourites with 2 items and A with 3 give rows [title, fav, fav, title A, a1,
        // a2, a3]; tapping "A" matches index 4 and scrolls to 3, the A title.
        for (MasterModel.TagsEntity e : list) {
            MasterModel.TagsEntity.TagInfo header = new MasterModel.TagsEntity.TagInfo();
            header.head = ""; // 标题行和收藏组不参与字母匹配
            listInfo.add(header);
            for (MasterModel.TagsEntity.TagInfo t : e.tagInfos) listInfo.add(e.isFav ? header : t);
        }

        // Called after listInfo is rebuilt so the row index matches the new adapter data.
        template.setData(list);

    }


    private static final class DataHolder {
        /**
         * Null until the search bar reports text, so the first load in onCreate2 sends a null
         * keyword.
         */
        String keyword;
    }

}
