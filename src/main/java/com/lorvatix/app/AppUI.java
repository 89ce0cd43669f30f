/*
 * Static helpers that Android screens call to set up their chrome and widgets: status bar styling
 * through ImmersionBar, the window fullscreen flag, the soft keyboard, visibility, text and click
 * wiring. Some helpers connect library widgets to app callbacks. A two-item dialog opens either
 * the gallery picker or the camera. Banner setup converts caller data into LoopbarItemModel items
 * and binds a MagicIndicator to a LoopBarView. A single-column options picker reports the chosen
 * string. The class has no fields, so no state is kept between calls, and several view helpers
 * return early or give a default when the view is null.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatix.app.ui.MyOnClickCallback;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.ImagePickerCallback;
import org.torbevo.kit.indicator.MagicIndicator;
import org.torbevo.kit.indicator.ViewPagerHelper;
import org.torbevo.kit.indicator.buildins.circlenavigator.CircleNavigator;
import org.torbevo.kit.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.kit.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import org.torbevo.kit.indicator.buildins.commonnavigator.titles.DummyPagerTitleView;
import org.torbevo.kit.loopbar.LoopBarView;
import org.torbevo.kit.loopbar.LoopbarItemModel;
import org.torbevo.list.status.StatusProvider;
import org.torbevo.list.status.StatusUIManager;
import org.torbevo.prompt.ListDialog;

public class AppUI {

    /**
     * Binds the title bar to the activity and view and hides its bottom divider line before
     * handing the wrapper back for further setup.
     */
    public static TitleBarWrapper handleTitleBar(Activity activity, View view, String title) {
        TitleBarWrapper titleBar = TitleBarWrapper.bind(activity, view, title);
        titleBar.setBottomLineShow(false);
        return titleBar;
    }

    /**
     * Defaults to the non-fullscreen style: a white status bar, content fitted below it, and dark
     * icons.
     */
    public static void handleStatusBar(Activity activity){
        handleStatusBar(activity, false);
    }

    /**
     * Lets content draw under the status bar and turns on ImmersionBar full-screen mode; the dark
     * font keeps status icons readable on light content. reset() first clears any earlier
     * ImmersionBar settings on this activity.
     */
    public static void handleStatusBarFullScreen(Activity activity){
        ImmersionBar.with(activity)
                .reset()
                .fitsSystemWindows(false)
                .fullScreen(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Each branch starts with reset() so settings from an earlier call don't carry over. When
     * true, content is not fitted below the bar and icons are light. When false, the bar is the
     * white colour resource, content sits below it, and icons are dark.
     */
    public static void handleStatusBar(Activity activity, boolean fullScreen){
        if (fullScreen) {
            ImmersionBar.with(activity)
                    .reset()
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)
                    .init();
        }else{
            //白色
            ImmersionBar.with(activity)
                    .reset()
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init();
        }
    }


    public static void setTextStrikeThru(TextView tv){
        // setFlags replaces the whole flag set, so any paint flags other than strike-through and
        // anti-alias that were set earlier are cleared.
        tv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
    }

    /**
     * Goes by the code, not the parameter name: true sets FLAG_FULLSCREEN on the window attributes
     * and false clears it. The attributes must be written back with setAttributes for the change
     * to apply.
     */
    public static void setFullScreen(Activity activity, boolean showStatusBar) {
        if (showStatusBar) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
        }
    }

    /**
     * Closes the keyboard for whatever window holds the view, using its window token with no extra
     * flags; the view must be attached for the token to be valid.
     */
    public static void hideSoftInput(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when the request isn't coming directly from the
        // user.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 设置点击事件
     * @param view
     * @param callback
     */
    public static void setOnClick(View view, MyOnClickCallback callback){
        // A null view is ignored. A null callback still installs a listener that does nothing,
        // which replaces any earlier listener on the view.
        if(view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onClick(v);
                }
            }
        });
    }


    /**
     * 设置点击事件
     * @param view
     * @param callback
     */
    public static void setOnClick(View[] view, MyOnClickCallback callback){
        // The array itself may be null, but each element must be non-null, since every element
        // gets a listener. All views share the same callback, which tells them apart by the View
        // it receives.
        if(view == null) return;
        for (final View va : view) {
            va.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null){
                        callback.onClick(v);
                    }
                }
            });
        }
    }

    public static boolean show(View view, boolean show){
        if(view == null) return false;
        // GONE removes the view from layout. The return value is false only for a null view, so
        // callers can tell whether anything changed.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        return true;
    }

    public static boolean showWithVisible(View view, boolean show){
        if(view == null) return false;
        // Unlike show, hiding uses INVISIBLE, so the view keeps its layout space and nothing
        // around it shifts.
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        return true;
    }

    public static void image(Activity activity, ImageView iv, String url){
        // The url is first resolved through AppUtils.getImageUrl, so an existing local file path
        // or a relative server path both become something Glides can load.
        url = AppUtils.getImageUrl(url);
        Glides.setImageUri(activity, iv, url);
    }

    public static String text(TextView view){
        if(view != null){
            // Trimmed, so text that is only whitespace reads as empty; a null view also gives an
            // empty string.
            return view.getText().toString().trim();
        }
        return "";
    }

    /**
     * Sets the new text and returns the previous text, trimmed, so callers can swap and keep the
     * old value. Lang.snull turns the incoming text into the string that is actually shown.
     */
    public static String text(TextView view, CharSequence text){
        if(view == null) return "";
        String _old = view.getText().toString().trim();
        view.setText(Lang.snull(text));
        return _old;
    }


    public static boolean checked(CompoundButton cb){
        // A null button reads as unchecked rather than throwing.
        if(cb == null) return false;
        return cb.isChecked();
    }

    public static void checked(CompoundButton cb, boolean checked){
        // Unlike the getter, this setter has no null guard; cb must be non-null.
        cb.setChecked(checked);
    }


    //***************************************************************************************
    public static MyOnChangeCallback setOnCheckChangedCallback(RadioGroup radioGroup, final MyOnChangeCallback callback){
        // The MyOnChangeCallback itself serves as the RadioGroup listener. Returning it lets the
        // caller keep a reference to the same object in one expression.
        radioGroup.setOnCheckedChangeListener(callback);
        return callback;
    }

    public static void setTextLengthLimit(final EditText editText, final int count) {
        // The limit is taken from getLimitedLength, which returns the captured count. Length
        // changes are not reported, because onLengthChanged is left empty.
        editText.addTextChangedListener(new TextWatcherForLimitLength(editText) {
            @Override
            public void onLengthChanged(int currentCount) {
            }
            @Override
            public int getLimitedLength() {
                return count;
            }
        });
    }

    public static void openPhotoPicker(final Activity activity, final ImagePickerCallback callback){
        // The dialog item order matters: position 0 is the gallery entry and any other position is
        // the camera, matching the branch in onSelected below.
        List<String> datas = new ArrayList<>();
        datas.add("从相册选择");
        datas.add("拍照");

        ListDialog dialog = new ListDialog(activity, datas, -1);
        dialog.setTitle("");
        // With an empty title and the cancel button disabled, the dialog shows only the two
        // choices.
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                if (position == 0) {
                    // Opens the gallery picker with the arguments shown; the result goes straight
                    // to the caller's ImagePickerCallback, and this method never sees it.
                    ImagePicker.showPicker(activity, false, 1, "image", callback);
                } else {
                    ImagePicker.showCamera(activity, false, callback);
                }
            }
        });
        dialog.show();
    }



    //***************************************************************************************
    public interface LoopbarItemConverter<T> {
        /**
         * Maps one caller data item to the model LoopBarView displays, which lets the banner setup
         * methods accept any item type.
         */
        public LoopbarItemModel convert(T item);
    }

    //背景图作为指示器
    public static <T> void setupBanner1(Activity activity, LoopBarView loopview, MagicIndicator indicatorView, List<T> data, int loopInterval, final LoopbarItemConverter<T> converter){
        // Every data item is converted up front, so items has the same order and size as data and
        // indicator indexes match banner pages.
        List<LoopbarItemModel> items = new ArrayList<>();
        for (T obj : data) {
            items.add(converter.convert(obj));
        }

        loopview.setInterval(loopInterval);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Only DummyPagerTitleView entries are supplied, so nothing but the line indicator is
        // visible.
        commonNavigator.setAdjustMode(true); //自适应模式，更新指示点为总数相等
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return Lang.count(data);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The bar is 3dp tall and its corner radius is half its height, which gives it
                // fully rounded ends.
                float h =  Lang.dip2px( 3);
                indicator.setLineHeight(h);
                indicator.setRoundRadius(h / 2);
                indicator.setColors(Color.parseColor("#F59900"));
                return indicator;
            }
        });

        // The navigator must be attached before ViewPagerHelper.bind links indicator scrolling to
        // the loop view's page changes.
        indicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicatorView, loopview);

        // The indicator width grows with the item count at 25dp per item: 4 items give a 100dp
        // wide, 3dp tall strip.
        Kit.setWidthAndHeight(indicatorView, Lang.dip2px(25)*Lang.count(data), Lang.dip2px(3));

        loopview.setData(items);
        loopview.setOnClickCallback(new LoopBarView.OnItemClickCallback() {
            @Override
            public void onItemClick(View itemView, LoopbarItemModel data) {
                String url = data.getBannerRedirectUrl();
                if(Lang.isNotEmpty(url)){
                }
            }
        });
        // Automatic looping starts only after the data and click callback are in place.
        loopview.setRun(true);


        //隐藏
        if(Lang.count(data) <= 1){
            indicatorView.setVisibility(View.INVISIBLE);
        }else{
            indicatorView.setVisibility(View.VISIBLE);
        }

    }



    //圆点作为指示器
    public static <T> void setupBanner2(Activity activity, LoopBarView loopview, MagicIndicator indicatorView, List<T> data, int loopInterval, final LoopbarItemConverter<T> converter){
        // Same conversion as setupBanner1; the circle count below comes from items.size(), so
        // every dot matches a page.
        List<LoopbarItemModel> items = new ArrayList<>();
        for (T obj : data) {
            items.add(converter.convert(obj));
        }

        // Here dots replace the line indicator, coloured through Lang.rcolor. No fixed width is
        // set, and setInterval is not called here.
        CircleNavigator commonNavigator = new CircleNavigator(activity);
        commonNavigator.setCircleCount(items.size());
        commonNavigator.setCircleColor(Lang.rcolor("#488EFF"));
        indicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicatorView, loopview);

        loopview.setData(items);
        loopview.setOnClickCallback(new LoopBarView.OnItemClickCallback() {
            @Override
            public void onItemClick(View itemView, LoopbarItemModel data) {
                String url = data.getBannerRedirectUrl();
                if(Lang.isNotEmpty(url)){
                }
            }
        });
        loopview.setRun(true);

        //隐藏
        if(Lang.count(data) <= 1){
            indicatorView.setVisibility(View.INVISIBLE);
        }else{
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    public static void addTextWatcher(EditText edt, UICallback callback){
        edt.addTextChangedListener(callback);
        // Called once right after registering, with the current text, so the callback can set up
        // its state, such as an enabled button, before the user types anything.
        callback.onTextChanged(edt.getText().toString());
    }

    public static void setOnCheckCallback(CompoundButton checkbox, UICallback callback){
        checkbox.setOnCheckedChangeListener(callback);
        // As with the text watcher, the callback fires once with the current checked state so
        // initial UI matches the checkbox.
        callback.onCheckedChanged(checkbox.isChecked());
    }

    public static void addTextWatcher(Activity activity, int editId, UICallback callback){
        EditText edt = activity.findViewById(editId);
        // Unlike the EditText overload, this one does not fire the callback with the current text.
        // The id must resolve to an EditText in the activity's layout.
        edt.addTextChangedListener(callback);
    }

    public static void addTextWatcher(View activityContentView, int editId, UICallback callback){
        // Same as the activity version but looks up the id inside the given view.
        EditText edt = activityContentView.findViewById(editId);
        edt.addTextChangedListener(callback);
    }


    public static void showPiker(Activity activity, final List<String> items, final UICallback callback){
        // The custom layout's click listeners are created while the builder runs, before the
        // picker variable exists. They read the picker from this list at click time; it is filled
        // right after build().
        final List<OptionsPickerView> pickers = new ArrayList<>();
        // Holds the last chosen indexes for all three columns; only the first column is used,
        // since setPicker gets a single list.
        final int[] selectedOptions = new int[]{0, 0, 0};
        OptionsPickerView picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedOptions[0] = options1;
                selectedOptions[1] = options2;
                selectedOptions[2] = options3;

                // Reports both the chosen string and its index; options1 indexes items directly.
                callback.onSelected(items.get(options1), options1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker call onOptionsSelect with the current wheel
                        // position, which runs the caller's callback; the picker is dismissed only
                        // afterwards.
                        pickers.get(0).returnData();
                        pickers.get(0).dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker without calling returnData, so the caller's callback
                        // never fires on cancel.
                        pickers.get(0).dismiss();
                    }
                });
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        })
        .isDialog(true)
        .setOutSideCancelable(false)
        .build();
        pickers.add(picker);
        picker.setPicker(items);
        picker.show();
    }


    public static StatusUIManager bindToStatus(final Activity activity, final View view) {
        // Maps integer status codes to layouts: 4 to status_view_loading, 1 to
        // layout_emtpy_common_center, 3 to status_view_error_local and 2 to
        // status_view_error_server. Callers switch the view's overlay by passing these codes.
        StatusUIManager statusUIManager = StatusUIManager.statusWith(view)
                 .addStatus(4, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                     @Override
                     public void onCreate(int status, View statusView) {
                         // When the loading layout is created, its image is started only if its
                         // drawable is an AnimationDrawable. Any exception here is ignored, so the
                         // loading view still appears even without an animation.
                         ImageView iv = statusView.findViewById(R.id.refreshing_drawable_img);
                         try {
                             Drawable frameAnim = iv.getDrawable();
                             if(frameAnim instanceof AnimationDrawable){
                                 ((AnimationDrawable)frameAnim ).start();
                             }
                         }catch (Exception e){

                         }

                     }

                     @Override
                     public void onHide(int status, View statusView) {
                     }
                 }))
                .addStatus(1, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(3, new StatusProvider(R.layout.status_view_error_local, null))
                .addStatus(2, new StatusProvider(R.layout.status_view_error_server, null));
        return statusUIManager;
    }

}
