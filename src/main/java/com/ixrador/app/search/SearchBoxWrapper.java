/*
 * Keeps a search history stored under the "search_his1" preference key and shows it as a vertical
 * list. It also shows a tag cloud of hot keywords fetched from the server, and reports taps on
 * either to a Callback. The constructor calls setData, which copies the stored history into the
 * in-memory LinkedList, binds the RecyclerView, wires the clear-all button and then requests hot
 * words. saveKeyword and removeKeyword change the list, write all of it back to storage and
 * refresh the adapter, so the in-memory list, the stored copy and the rows stay in step. Each
 * hot-word response replaces dataHot, which the tag click listener indexes by position.
 */
package com.ixrador.app.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Kit;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.SearchKeyVO;
import com.ixrador.app.api.CommonApi;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.SimpleTemplate;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class SearchBoxWrapper {

    /**
     * Newest keyword first. saveKeyword inserts at the head, and every change writes the whole
     * list back to "search_his1".
     */
    private LinkedList<String> keywords = new LinkedList<>();
    /**
     * Assigned in setData; saveKeyword and removeKeyword call it, so they depend on setData having
     * run.
     */
    RecyclerViewWrapper wrapperHistory;
    private Activity activity;
    private View root;
    private Callback callback;
    /**
     * Replaced by each successful hot-word response; the tag adapter and the click listener both
     * read this same list, so a tag's position matches its index here.
     */
    private List<SearchKeyVO> dataHot=new ArrayList<>();

    public SearchBoxWrapper(Activity activity, View root, Callback callback){
        this.activity = activity;
        this.root = root;
        this.callback = callback;
        // Starts from an empty list, which setData then fills with the stored history.
        keywords = new LinkedList<>();
        setData();
    }

    public void setData() {

        List<String> his = UserDefault.getList("search_his1", String.class);
        // Appends each stored entry in stored order, so the head of the stored list stays the
        // newest keyword.
        for(int i=0;i< Lang.count(his);i++){
            keywords.add(his.get(i));
        }

        //历史
        RecyclerView rv_history = (RecyclerView) root.findViewById(R.id.flow_tag1);
        Kit.clearItemDecoration(rv_history);
        wrapperHistory = RecyclerViewWrapper.from(activity, rv_history);
        wrapperHistory
                .layout(RecyclerViewWrapper.newLinearVertical(activity))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(activity, 0.5f, Lang.rcolor("#EEEEEE")))
                .adapter(new SimpleTemplate<String>(activity, String.class, R.layout.item_key1, null) {
                    @Override
                    public void onBindViewHolder(Object object, int position, final AyoViewHolder holder) {
                        final String keyword = (String) object;
                        TextView textView = (TextView) holder.id(com.lorvatix.app.R.id.tv_name);
                        View iv_delete = holder.id(R.id.iv_delete1);
                        textView.setText(keyword);
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeKeyword(keyword);
                            }
                        });
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveKeyword(keyword);
                                callback.onTagClicked("历史", keyword);
                            }
                        });
                    }
                })
                .notifyDataSetChanged(his);
        AppUtils.setOnClick(root.findViewById(com.lorvatix.res.R.id.iv_delete), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Only the confirm (right) button clears the history; the left button does
                // nothing.
                Prompt.alert(activity, "确认清空历史记录？", true, new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        // The stored copy is overwritten with an empty list, then the in-memory
                        // list is cleared and the view refreshed with it.
                        UserDefault.putObject("search_his1", new ArrayList<String>());
                        keywords.clear();
                        wrapperHistory.notifyDataSetChanged(keywords);
                        return false;
                    }

                    @Override
                    public boolean onLeft() {
                        return false;
                    }
                });
            }
        });
        loadHotWords();
    }

    public void saveKeyword(final String key) {
        // Returns early when the key already heads the list, which skips the storage write and the
        // refresh. Example: with history [a, b], saveKeyword("b") removes b and puts it at the
        // head, giving [b, a]; calling saveKeyword("b") again then returns at once.
        if (key.equals(Lang.firstElement(keywords))) return;
        // For a non-null key this test always holds, so the first existing copy is removed and a
        // repeated keyword moves to the front rather than appearing twice.
        if (key.contains(key)) {
            keywords.remove(key);
        }
        keywords.addFirst(key);
        UserDefault.putObject("search_his1", keywords);
        wrapperHistory.notifyDataSetChanged(keywords);
    }

    /**
     * Removes the first matching entry. A key that is not in the list leaves the list unchanged,
     * but storage is still rewritten and the view refreshed.
     */
    public void removeKeyword(final String key){
        if (key.contains(key)) {
            keywords.remove(key);
        }
        UserDefault.putObject("search_his1",keywords);
        wrapperHistory.notifyDataSetChanged(keywords);
    }

    private void loadHotWords() {
        CommonApi.getHotWords( new BaseHttpCallback<List<SearchKeyVO>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<SearchKeyVO> list) {
                if (success) {
                    // Keeping the response lets the click listener map a tag position back to its
                    // SearchKeyVO.
                    dataHot=list;
                    final TagFlowLayout mFlowLayout = (TagFlowLayout) root.findViewById(R.id.id_flowlayout);
                    mFlowLayout.setAdapter(new TagAdapter<SearchKeyVO>(dataHot) {
                        @Override
                        public View getView(FlowLayout parent, int position, SearchKeyVO topicModel) {
                            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.flow_item2, mFlowLayout, false);
                            tv.setText(topicModel.getKeyword());
                            return tv;
                        }
                    });
                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // The listener gets only a position, so the item is looked up in
                            // dataHot. The callback receives the whole SearchKeyVO with "热门",
                            // while the history stores only its keyword string.
                            SearchKeyVO data = dataHot.get(position);
                            saveKeyword(data.getKeyword());
                            callback.onTagClicked("热门",data);
                            return true;
                        }
                    });
                } else {
                    // On failure, shows failInfo.reason in a long toast and leaves the tag cloud
                    // as it was.
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * RecyclerView adapter over TopicModel items that inflates flow_item2 rows. Tapping a row
     * saves the topic content as a history keyword and passes the TopicModel to the callback with
     * "热门".
     */
    class FlowAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TopicModel> list;

        public FlowAdapter3(List<TopicModel> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(activity).inflate(R.layout.flow_item2, viewGroup, false);
            MyHolder holder = new MyHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((MyHolder) viewHolder).text.setText(list.get(i).getContent());
            final TopicModel m = list.get(i);
            AppUtils.setOnClick(viewHolder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    saveKeyword(m.getContent());
                    callback.onTagClicked("热门",m);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View parent) {
                super(parent);
                text = parent.findViewById(R.id.flow_text);
            }
        }
    }

    /**
     * from is the source label; object is the keyword String for history rows and the model object
     * for hot tags.
     */
    public interface Callback {
        void onTagClicked(String from, Object object);
    }
}
