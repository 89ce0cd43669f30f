/*
 * Shows a bottom-anchored dialog with a two-column grid of ServiceActionModel entries. The
 * selection mode depends on from. With "1", the grid is multi-select, the OK button is visible,
 * and submitting joins kind with every chosen name. Any other value gives single-select, where
 * picking an entry submits at once. The names in typesSelect and the ids in acIds are updated
 * together by the selector callbacks, and onClickSubmit() hands both to the callback. from must be
 * non-null, since equals is called on it.
 */
package com.ixrador.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.model.ServiceActionModel;
import com.ixrador.app.wapper.ListSelectWrapper2;
import com.lljjcoder.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.adapter.SimpleTemplate;
import org.torbevo.list.divider.SimpleGridDivider;
import org.torbevo.list.selector.ListCheckMode;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.prompt.BaseDialog;

import qdhd.miyunkeji.xiupai.R;

public class NeedTypeDialog extends BaseDialog {
    OnClickSubmitCallback callback;
    ListSelectWrapper2 listSelectAction;
    Activity activity;
    /**
     * This list is replaced by the constructor argument, and the dialog writes each model's select
     * flag directly, so the caller's objects are changed.
     */
    List<ServiceActionModel> types = new ArrayList<>();
    List<String> typesSelect = new ArrayList<>();
    String kind;
    /**
     * This field is rebuilt from scratch on every multi-select submit, so an earlier submit does
     * not leak into a later one.
     */
    String type = "";
    String from;
    List<Integer> acIds = new ArrayList<>();

    public NeedTypeDialog(Context context) {
        super(context);
    }

    public NeedTypeDialog(Context context, Activity activity,List<ServiceActionModel> types,String kind,String from,OnClickSubmitCallback callback) {
        super(context);
        this.types = types;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
        this.from = from;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.dialog_need_type);
        setupViews();
        // The flags are reset on every create, so each time the dialog opens, every entry starts
        // unselected, matching the empty selection lists.
        if(types!=null){
            for (int i = 0; i <types.size() ; i++) {
                types.get(i).select = false;
            }
        }
        if(from.equals("1")){
            btn_ok.setVisibility(View.VISIBLE);
        }else {
            btn_ok.setVisibility(View.GONE);
        }

        setupActions(types);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(p);
        p.gravity = Gravity.BOTTOM;
        //设置window动画
        getWindow().setWindowAnimations(R.style.shareDialogWindowAnimButtomToTop);

    }
    Button btn_ok;
    private void setupViews(){
        btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSubmit();
            }
        });
    }

    private void setupActions(List<ServiceActionModel> models){
        RecyclerView rv_action = (RecyclerView) findViewById(R.id.list_action);
        // The grid uses two columns with 12.5 dp gaps between cells and no outer margins.
        final RecyclerViewWrapper wrapper = RecyclerViewWrapper.from(activity, rv_action);
        wrapper.layout(RecyclerViewWrapper.newGridVertical(activity, 2, true, 0))//第一个参数是Activity，不是Context。第二个参数是列数
                .addItemDecoration(new SimpleGridDivider(activity)
                        .dividerLeft(0, 0)
                        .dividerRight(0, 0)
                        .dividerHorizontalLine(Lang.dip2px(12.5f), 0)
                        .dividerVerticalLine(Lang.dip2px(12.5f), 0)
                        .headerCount(0)
                        .footerCount(0))
                .adapter(new SimpleTemplate<ServiceActionModel>(activity, ServiceActionModel.class, R.layout.item_service_action, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View v, int position, Object item) {
                        // listSelectAction is read when the tap happens, so it works even though
                        // it is assigned further down in this method, after the adapter.
                        listSelectAction.click(position);
                    }
                }) {
                    @Override
                    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
                        ServiceActionModel model = (ServiceActionModel) item;
                        ImageView iv = (ImageView) holder.id(R.id.iv);
                        ImageView iv2 = (ImageView) holder.id(R.id.iv2);
                        Glides.setImageUri(getActivity(), iv, model.getBg1());
                        Glides.setImageUri(getActivity(), iv2, model.getBg2());
                        // In multi-select, bg1 marks a selected entry and bg2 an unselected one;
                        // in single-select, bg1 is always shown, because selection leads straight
                        // to submit.
                        if(from.equals("1")){
                            if(model.select ){
                                iv.setVisibility(View.VISIBLE);
                                iv2.setVisibility(View.GONE);
                            }else {
                                iv.setVisibility(View.GONE);
                                iv2.setVisibility(View.VISIBLE);
                            }

                        }else {
                            iv.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                        }
                    }
                });
        wrapper.notifyDataSetChanged(models);
        if(from.equals("1")){
        listSelectAction = new ListSelectWrapper2(ListCheckMode.MULTI) {
            @Override
            protected void beforeRefresh(int position, boolean isChecked, boolean isSection) {
                // The model flag is updated first and the grid is redrawn, so the image swap in
                // onBindViewHolder follows the selection.
                models.get(position).select = isChecked;
                wrapper.notifyDataSetChanged(models);
                if(isChecked){
                    typesSelect.add(models.get(position).getActionName());
                    acIds.add(models.get(position).getId());
                }else {
                    // On uncheck, every stored entry whose name matches is removed, and likewise
                    // every matching id, so the two lists stay in step.
                    try {
                        Iterator<String> nameIterator = typesSelect.iterator();
                        while (nameIterator.hasNext()){
                            if(models.get(position).getActionName().equals(nameIterator.next())){
                                nameIterator.remove();
                            }
                        }
                        Iterator<Integer> idIterator = acIds.iterator();
                        while (idIterator.hasNext()){
                            if(models.get(position).getId() == idIterator.next()){
                                idIterator.remove();
                            }
                        }
                    }catch (Exception e){
                    }
                }

            }
        };
}else {
            listSelectAction = new ListSelectWrapper2(ListCheckMode.SINGLE) {
                @Override
                protected void beforeRefresh(int position, boolean isChecked, boolean isSection) {
                    models.get(position).select = isChecked;
                    wrapper.notifyDataSetChanged(models);
                    // Unchecking in single mode leaves the lists as they are. Checking replaces
                    // them with the one picked entry and submits straight away, without the hidden
                    // OK button.
                    if(isChecked){
                        typesSelect.clear();
                        acIds.clear();
                        typesSelect.add(models.get(position).getActionName());
                        acIds.add(models.get(position).getId());
                        onClickSubmit();
                    }
                }
            };
        }
    }




    private void onClickSubmit(){
        // An empty selection only shows a toast, and the callback is not called.
        if(typesSelect.size()==0){
            ToastUtils.showLongToast(activity,"请选择需求类型！");
        }else {
            if(from.equals("1")){
            // Each name is followed by "/", and then the last character is cut off. For example,
            // kind "K:" with names a and b gives "K:a/b/", which becomes "K:a/b".
            type = "";
            for (int i = 0; i <typesSelect.size() ; i++) {
                type = type+typesSelect.get(i)+"/";
            }
                String msg = kind+type;
                callback.onClickSubmit(msg.substring(0,msg.length()-1),acIds);
           } else{
                // Single mode passes just the chosen name, without kind. Both branches pass the
                // acIds field itself rather than a copy.
                callback.onClickSubmit(typesSelect.get(0),acIds);
            }
        }

    }




    public interface OnClickSubmitCallback{
        void onClickSubmit(String type,List<Integer> acIds);
    }
}
