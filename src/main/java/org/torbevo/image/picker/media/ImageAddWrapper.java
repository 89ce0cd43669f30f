/*
 * Keeps the list shown by a RecyclerViewWrapper, which mixes real ThumbModel items with at most
 * one add-button entry of type ThumbModel.MEDIA_UI_CAMARA. Every mutator changes thumbs, then
 * calls resetAddButton, then pushes the whole list, button included, to the wrapper. The position
 * helpers convert between indexes that count the button and image-only indexes. The two kinds
 * differ only when the button sits first.
 */
package org.torbevo.image.picker.media;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.utils.PickUtils;
import org.torbevo.list.InternalUtils;
import org.torbevo.list.support.RecyclerViewWrapper;

/**
 * 数据维护类，为了屏蔽“添加按钮”，使得列表中只维护真实数据
 * （type为4的ThumbModel表示“添加按钮”）
 */
public class ImageAddWrapper {

    /**
     * Upper limit on list entries. While the button is shown, the button is added only if real
     * items number fewer than this.
     */
    private int max = 3;
    private boolean showAddButton = false;
    /**
     * Chooses whether the button goes to the head or the tail. Only a head button shifts indexes.
     */
    private boolean addBtnIsFirst = true;

    /**
     * Holds real items plus at most one type-4 add button, placed first or last by resetAddButton.
     */
    private LinkedList<ThumbModel> thumbs = new LinkedList<>();
    /**
     * Receives the full list, including the button, after every change.
     */
    private RecyclerViewWrapper recyclerViewWrapper;
    private Activity activity;


    public ImageAddWrapper(Activity activity, RecyclerViewWrapper recyclerViewWrapper, int max, boolean showAddButton, boolean addBtnIsFirst) {
        this.activity = activity;
        this.recyclerViewWrapper = recyclerViewWrapper;
        this.max = max;
        this.showAddButton = showAddButton;
        this.addBtnIsFirst = addBtnIsFirst;
    }

    public void setData(List<ThumbModel> list){
        thumbs.clear();
        if(list != null) thumbs.addAll(list);
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }

    /**
     * The new items are appended after any existing button, so resetAddButton has to move the
     * button back to its end.
     */
    public void addData(List<ThumbModel> list){
        if(list != null) thumbs.addAll(list);
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }

    /**
     * With isRealPosition false, an image index is shifted past a leading button before removal.
     * With true, position is used as a list index unchanged.
     */
    public void deleteData(int position, boolean isRealPosition){
        thumbs.remove(getListPosition(position, isRealPosition));
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }


    /**
     * 获取真实列表中的索引值
     */
    public int getImagePosition(int position, boolean isRealPosition){
        // Example: with the button first, list index 2 maps to image index 1.
        if(isRealPosition && addBtnIsFirst && hasAddButton()){
            return position - 1;
        }
        return position;
    }

    /**
     * 获取列表中的索引值
     * @return 注意，返回的索引值可能是是没有“添加”按钮的，需要再配合hasAddButton()进行判断后使用
     */
    public int getListPosition(int position, boolean isRealPosition){
        // Example: with the button first, image index 0 maps to list index 1.
        if(!isRealPosition && addBtnIsFirst && hasAddButton()){
            return position + 1;
        }
        return position;
    }

    /**
     * 获取非“添加按钮”的数据
     */
    public List<ThumbModel> getData(){
        // Returns a new list, so changing it does not touch thumbs.
        List<ThumbModel> list = new ArrayList<>();
        for(int i = 0; i< PickUtils.count(thumbs); i++){
            if(thumbs.get(i).type != ThumbModel.MEDIA_UI_CAMARA){
                list.add(thumbs.get(i));
            }
        }
        return list;
    }

    /**
     * 获取数据的个数（除去“添加”按钮）
     */
    public int getCount(){
        int count = 0;
        for(int i = 0; i< InternalUtils.count(thumbs); i++){
            if(thumbs.get(i).type != ThumbModel.MEDIA_UI_CAMARA){
                count++;
            }
        }
        return count;
    }


    /**
     * 剩余可添加图片数量
     */
    public int getRemainCount(){
        // thumbs includes the button here, so one is added back. Example: with max 3, two images
        // and a button, the count is 3 and the result is 3 - 3 + 1 = 1.
        if(hasAddButton()){
            return max - InternalUtils.count(thumbs) + 1;
        }else{
            return max - InternalUtils.count(thumbs);
        }
    }


    /**
     * 对数据做一次调整，去掉和加上“添加按钮”
     */
    private void resetAddButton(){
        // Removing the button first and then adding a fresh one at the start or end keeps the list to a
        // single button. For example, with max 3 and three images, no button is added.
        if(!showAddButton) return;
        // Removing first means the count checked next covers only real items.
        tryToRemoveAddButton();

        //数量足够的话，就不显示“拍照”按钮了
        if(InternalUtils.count(thumbs) < max){
            //先添加“添加”按钮
            ThumbModel addModel = new ThumbModel();
            addModel.type = ThumbModel.MEDIA_UI_CAMARA;
            if(addBtnIsFirst){
                thumbs.addFirst(addModel);
            }else{
                thumbs.addLast(addModel);
            }
        }
    }

    /**
     * Removes only the first button found, which is enough because resetAddButton never leaves
     * more than one.
     */
    private void tryToRemoveAddButton(){
        int index = -1;
        for(int i = 0; i< InternalUtils.count(thumbs); i++){
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA){
                index = i;
                break;
            }
        }
        if(index != -1){
            thumbs.remove(index);
        }
    }

    public boolean hasAddButton(){
        boolean has = false;
        for(int i = 0; i< InternalUtils.count(thumbs); i++){
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA){
                has = true;
                break;
            }
        }
        return has;
    }
}
