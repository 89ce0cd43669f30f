/*
 * Home page where a user picks a service and sends an order around a saved location. onCreate2
 * reads that location into loc, shows its title and address, and starts the map through
 * Map1Wrapper. It then requests the service categories, which become tags, and the masters for the
 * area, which become map markers. loc is shared by every handler: the map's location callback,
 * reverse geocoding and the place picker result all rewrite it, and both order paths read its
 * coordinates and the address labels. A created order that returns RESULT_OK shows
 * ChouJiangDialog.
 */
package com.ixrador.app.login;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.AppConfigBean;
import com.lorvatix.model.MasterRobModel;
import com.lorvatix.model.ServiceWrapper;
import com.ixrador.app.api.MasterApi;
import com.lorvatix.app.location.PoiPickerUI;
import com.ixrador.app.dialog.ChouJiangDialog;
import com.ixrador.app.master.MoreServiceActivity;
import com.ixrador.app.model.FindShiFuBean;
import com.ixrador.app.msg.MyMessageUI;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.search.SearchActivity;
import com.ixrador.app.util.Map1Wrapper;
import com.ixrador.app.util.Tools;
import com.ixrador.app.wapper.ListSelectWrapper2;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.torbevo.core.Lang;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.selector.ListCheckMode;
import org.torbevo.map.LocModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class UserHomeUI extends MyBaseActivity {
    /**
     * Holds the page's views; bindViews uses the activity's findViewById, so it only finds them
     * once the layout from getLayoutId is in place.
     */
    private final class ViewHolder {
        private TextView tv_search;
        private TextView tv_addr_title;
        private TextView tv_addr_detail;

        private LinearLayout ll_back;

        private ImageView btn_enter_notify;
        private ImageView btn_enter_personal;
        private ImageView iv_fsf_zhineng;

        private TextView btn_ok;

        private TagFlowLayout flow_types;

        private View item_location;

        private void bindViews() {
            this.tv_search = findViewById(R.id.tv_search);

            this.ll_back = findViewById(R.id.ll_back);
            this.btn_enter_notify = findViewById(R.id.btn_enter_notify);
            this.btn_enter_personal = findViewById(R.id.btn_enter_personal);
            this.iv_fsf_zhineng = findViewById(R.id.iv_fsf_zhineng);
            this.tv_addr_title = findViewById(R.id.tv_addr_title);
            this.tv_addr_detail = findViewById(R.id.tv_addr_detail);
            this.flow_types = findViewById(R.id.flow_types);
            this.btn_ok = findViewById(R.id.btn_ok);
            this.item_location = findViewById(R.id.item_location);
        }
    }


    ViewHolder viewHolder = new ViewHolder();
    Map1Wrapper map1Wrapper;
    AMap aMap;
    MarkerOptions markerOption;
    /**
     * Current place of the page; its title, address and coordinates feed the labels and every
     * order intent.
     */
    LocModel loc;

    /**
     * Created only in setupTags, so it stays null until the first category load succeeds; tag
     * clicks depend on it.
     */
    ListSelectWrapper2 listSelectWrapper;

    TextToSpeech textToSpeech; //文字转语音

    String loginPhone = "";

    private LocationManager locationManager;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        viewHolder.bindViews();

        // The location is read from storage under "loc2020"; without it the page shows a toast and
        // closes before the map is set up.
        loc = UserDefault.getObject("loc2020", LocModel.class);
        if (loc == null) {
            Toaster.toastLong("定位未完成");
            finish();
            return;
        }

        viewHolder.tv_addr_title.setText(loc.getTitle());
        viewHolder.tv_addr_detail.setText(loc.getAddress());

        AppUI.setOnClick(viewHolder.ll_back, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppUI.setOnClick(viewHolder.btn_enter_notify, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                startActivity(MyMessageUI.getStartIntent(getActivity2()));
            }
        });

        AppUI.setOnClick(viewHolder.btn_enter_personal, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                PersonalUI.startPage(getActivity(), "user");
            }
        });

        AppUI.setOnClick(viewHolder.btn_ok, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                toSubmitOrder("");
            }
        });

        AppUI.setOnClick(viewHolder.item_location, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                // Request code 105 is matched in onActivityResult, where the picked place replaces
                // loc.
                startActivityForResult(PoiPickerUI.getStartIntent(getActivity(), loc.getLat(), loc.getLnt()), 105);
            }
        });

        AppUI.setOnClick(viewHolder.tv_search, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                SearchActivity.start(getActivity());
            }
        });

        AppUI.setOnClick(id(R.id.section_header), new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {

            }
        });

        MapView mapView = findViewById(R.id.mapView);
        // The MapView gets the saved state before Map1Wrapper wraps it; onResume, onPause,
        // onSaveInstanceState and onDestroy forward later lifecycle steps through the wrapper.
        mapView.onCreate(savedInstanceState);
        map1Wrapper = new Map1Wrapper(this, mapView, new Map1Wrapper.Callback() {
            @Override
            public void onDataLoaded(boolean isSuccess, FindShiFuBean.DataBean model) {
                // The progress dialog is closed whether or not the load succeeded.
                Tools.closeProgressDialog();
            }

            @Override
            public void onLocationChanged(LatLng location, String src, String address) {
                //经纬度回调
                Logs.logCommon("选地址：回调--地质变化-" + location.latitude + ", " + location.longitude + "---");
                // Coordinates change at once, so an order sent before geocoding returns carries
                // the new point with the old labels.
                loc.setLat(location.latitude);
                loc.setLnt(location.longitude);
                //反编码出地址
                GeocodeSearch geocoderSearch = new GeocodeSearch(getApplicationContext());
                //初始化监听器，还有另一个onGeocodeSearched用于监听地质信息
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Only the first AOI is used. With no result, or a point in no AOI, the
                        // labels keep the previous place while lat and lng already hold the new point.
                        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress().getAois().isEmpty()) return;
                        try {
                            // The first AOI's name becomes the title and the formatted address the
                            // detail; any exception here is only printed, leaving loc partly
                            // updated.
                            AoiItem salePoint = regeocodeResult.getRegeocodeAddress().getAois().get(0);
                            loc.setTitle(salePoint.getAoiName());
                            loc.setAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                            viewHolder.tv_addr_title.setText(loc.getTitle());
                            viewHolder.tv_addr_detail.setText(loc.getAddress());
                            Logs.logCommon("选地址：回调--" + i + "--" + loc.getTitle());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });

                LatLonPoint latLonPoint = new LatLonPoint(location.latitude, location.longitude);
                // Reverse geocoding searches within 25 metres of the point, given in AMap's own
                // coordinate type, and the result arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 25f, "autonavi");
                geocoderSearch.getFromLocationAsyn(query);
            }
        });


        // Tags load first; aMap is taken from the MapView before initMasterData, so showMarker has
        // a map when the request answers.
        loadServices();

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        initMasterData();
    }

    List<MasterRobModel> masterList = new ArrayList<>();

    private final void initMasterData() {
        // The area code is read once here; a later change of loc through the picker or the map
        // does not reload the markers.
        MasterApi.getMasterForAreaList(loc.getAreaCode(), new BaseHttpCallback<List<MasterRobModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<MasterRobModel> data) {
                if (isSuccess) {
                    // Markers are added without clearing old ones, and this request runs only from
                    // onCreate2.
                    masterList = data;
                    showMarker();
                }

            }
        });
    }

    private final void loadServices() {
        Common2Api.getCategoryList(new BaseHttpCallback<ServiceWrapper>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, ServiceWrapper data) {
                if (isSuccess) {
                    List<AppConfigBean.Item> list = new ArrayList<>();
                    // Each combined category becomes one unselected tag with its short name as
                    // label and its id in status; two categories give three tags, the last being
                    // 更多.
                    for (int i = 0; i < data.getCombine().size(); i++) {
                        AppConfigBean.Item item = new AppConfigBean.Item();
                        item.name = data.getCombine().get(i).getShortName();
                        item.status = data.getCombine().get(i).getId();
                        item.select = false;
                        list.add(item);
                    }
                    // 更多 is always appended last with status 0, which beforeRefresh treats as the
                    // more-services entry.
                    AppConfigBean.Item item = new AppConfigBean.Item();
                    item.name = "更多";
                    item.status = 0;
                    item.select = false;
                    list.add(item);
                    // setupTags rebuilds the adapter and listSelectWrapper on every load, so a
                    // reload from onResume drops any selection.
                    setupTags(list);
                } else {
                    // On failure the request's reason is shown and the current tags stay.
                    ToastUtils.showLongToast(getActivity2(), failInfo.reason);
                }
            }
        });
    }

    private void setupTags(List<AppConfigBean.Item> list) {
        TagFlowLayout mFlowLayout = findViewById(R.id.flow_types);
        mFlowLayout.setEnableClick(true);
        // Selection is tracked through listSelectWrapper and each item's select flag; the layout's
        // own select listener is empty.
        mFlowLayout.setMaxSelectCount(1);
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped position goes to listSelectWrapper in single mode, whose
                // beforeRefresh hook sets the flags, redraws and navigates.
                listSelectWrapper.click(position);
                return true;
            }
        });

        TagAdapter adapter = new TagAdapter<AppConfigBean.Item>(list) {
            @Override
            public View getView(final FlowLayout parent, int position, AppConfigBean.Item item) {
                // Inflating against mFlowLayout without attaching gives each tag the layout's
                // parameters while the FlowLayout adds it itself.
                TextView btn = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_item4, mFlowLayout, false);
                btn.setText(item.name);
                // The select flag picks white text on the 324 background, otherwise dark text on
                // the 323 background.
                if (item.select) {
                    btn.setSelected(true);
                    btn.setTextColor(Lang.rcolor("#ffffff"));
                    btn.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_324);
                } else {
                    btn.setSelected(false);
                    btn.setTextColor(Lang.rcolor("#333333"));
                    btn.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_323);
                }
                return btn;
            }
        };
        mFlowLayout.setAdapter(adapter);

        listSelectWrapper = new ListSelectWrapper2(ListCheckMode.SINGLE) {
            @Override
            protected void beforeRefresh(int pos, boolean old_status, boolean newStatus) {
                Logs.logCommon("选选选选选选--" + pos + "---" + old_status + "----" + newStatus);
                // The item's select flag takes old_status, the first flag the wrapper passes, and
                // the adapter is redrawn so the colours follow it.
                list.get(pos).select = old_status;
                adapter.notifyDataChanged();

                // Status 0 marks the appended 更多 entry, so a service whose id is 0 would be routed
                // the same way. Only a tag whose old_status is true with a nonzero status opens
                // OrderCreateUI with that tag's name and id; a selected 更多 opens
                // MoreServiceActivity, and a deselect opens nothing.
                if (old_status && list.get(pos).status != 0) {
                    // The order page gets mode "1", the tag's name, its id as a string, both
                    // address labels and the coordinates as strings; a RESULT_OK under 1001 shows
                    // the dialog.
                    startActivityForResult(OrderCreateUI.getStartIntent(getActivity2(), "1", list.get(pos).name, list.get(pos).status + "", AppUtils.text(viewHolder.tv_addr_title), AppUtils.text(viewHolder.tv_addr_detail), loc.getLat() + "", loc.getLnt() + ""), 1001);
                } else if (old_status) {
                    // Started without a result request, so returning from the more-services page
                    // shows no dialog.
                    startActivity(MoreServiceActivity.getStartIntent(getActivity2(), "2"));
                }
            }
        };
    }


    /**
     * 立即发单触发
     */
    private void toSubmitOrder(String text) {
        // Opens the order page with no service chosen: an empty name and id "0", the same labels
        // and coordinates, and the same request code 1001 as the tag path.
        startActivityForResult(OrderCreateUI.getStartIntent(getActivity2(), "1", "", "0", AppUtils.text(viewHolder.tv_addr_title), AppUtils.text(viewHolder.tv_addr_detail), loc.getLat() + "", loc.getLnt() + ""), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked place replaces loc as a whole object, so later orders use its coordinates;
        // markers and tags are not reloaded.
        if (requestCode == 105 && resultCode == RESULT_OK && data.hasExtra("data")) {
            loc = (LocModel) data.getSerializableExtra("data");
            viewHolder.tv_addr_title.setText(loc.getTitle());
            viewHolder.tv_addr_detail.setText(loc.getAddress());
            Logs.logCommon("选地址：" + loc.getAddress());
        }

        // Any order page started under 1001, from a tag or from the order button, ends here when
        // it returns RESULT_OK.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //抽奖界面
            new ChouJiangDialog(getActivity2(), new ChouJiangDialog.OnClickSubmitCallback() {
                @Override
                public void onClickSubmit() {

                }
            }).show();
        }
    }

    //显示图标
    private void showMarker() {
        for (int i = 0; i < masterList.size(); i++) {
            // Master coordinates arrive as strings and are parsed here; blueMaster equal to "1"
            // picks the iv_center_master icon, any other value the _un icon.
            LatLng latLng = new LatLng(Double.parseDouble(masterList.get(i).getLat()), Double.parseDouble(masterList.get(i).getLon()));
            if (masterList.get(i).getBlueMaster().equals("1")) {
                markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(com.lorvatix.app.R.drawable.iv_center_master)).position(latLng).draggable(true);
            } else {
                markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(com.lorvatix.app.R.drawable.iv_center_master_un)).position(latLng).draggable(true);
            }
            // markerOption is a shared field overwritten on each pass; each master adds one
            // draggable marker.
            aMap.addMarker(markerOption);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Starts true so the first onResume, which follows onCreate2's own load, does not request the
     * categories again.
     */
    private boolean isFirstCome = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The map wrapper is resumed on every resume, before the category reload.
        map1Wrapper.onResume();

        if (isFirstCome) {
            isFirstCome = false;
        } else {
            // Every later resume reloads the categories, rebuilding the tags with none selected.
            loadServices();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map through the wrapper, matching onResume.
        map1Wrapper.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle that onCreate2 later passes to
        // mapView.onCreate.
        map1Wrapper.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the map is never set up when the page finishes early for a missing location
        if (map1Wrapper != null) {
            map1Wrapper.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout set here must hold every id that bindViews and onCreate2 look up, including
        // mapView and section_header.
        return R.layout.ac_user_home;
    }
}
