/*
 * Builds a bottom-sheet date and time picker from five NumberPicker columns. The constructor sets
 * each column's range, takes the year span from startDate and endDate, and wires the buttons. show
 * sets the columns from a time string and opens the dialog. Changing the year or month recomputes
 * the day limit, and the select button formats the columns back into the same pattern for the
 * handler.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import qdhd.miyunkeji.xiupai.R;

/**
 * 底部弹出的年月日时分选择器，时间格式 yyyy-MM-dd HH:mm，年份限于 start 到 end 之间。
 * 另有一个“不限时间”勾选框，由调用方在回调里读取。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * The start, end and initial times are all parsed with this one pattern.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Dialog dialog;
    private final NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    private final CheckBox cbNoLimit;

    public CustomDatePicker(Activity activity, String title, final ResultHandler handler, String startDate, String endDate) {
        dialog = new Dialog(activity, com.lorvatix.app.R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        npYear = (NumberPicker) dialog.findViewById(R.id.np_year);
        npMonth = (NumberPicker) dialog.findViewById(R.id.np_month);
        npDay = (NumberPicker) dialog.findViewById(R.id.np_day);
        npHour = (NumberPicker) dialog.findViewById(R.id.np_hour);
        npMinute = (NumberPicker) dialog.findViewById(R.id.np_minute);
        cbNoLimit = (CheckBox) dialog.findViewById(R.id.cb_no_limit);

        // Only the years are bounded; the month, day and time are not limited within the start and
        // end years.
        npYear.setMinValue(parse(startDate).get(Calendar.YEAR));
        npYear.setMaxValue(parse(endDate).get(Calendar.YEAR));
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // The day maximum is set only by updateDayRange, which show runs first.
        npDay.setMinValue(1);
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        // 年、月变了，日的上限跟着变
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        npYear.setOnValueChangedListener(dayRange);
        npMonth.setOnValueChangedListener(dayRange);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are zero-padded, so hour 9 and minute 5 become 09:05; the hour and minute
                // values are included even when those columns are hidden.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", npYear.getValue(),
                        npMonth.getValue(), npDay.getValue(), npHour.getValue(), npMinute.getValue()));
                dialog.dismiss();
            }
        });
    }

    /**
     * When parsing fails, the error is printed and the calendar keeps the current time.
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format.parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // clear() removes leftover time fields before the first day of the chosen month is set;
        // Calendar months start at 0, hence the minus one.
        c.clear();
        c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        // For month 2 this gives 28 or 29 depending on the year, and NumberPicker lowers a current
        // day that is above the new maximum.
        npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * “不限时间”勾选框
     */
    public CompoundButton getSelectTime() {
        return cbNoLimit;
    }

    /**
     * 是否显示时、分两列
     */
    public void showSpecificTime(boolean show) {
        // Hiding the columns does not change their values, which the select button still reads.
        npHour.setVisibility(show ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 各列是否循环滚动
     */
    public void setIsLoop(boolean loop) {
        npYear.setWrapSelectorWheel(loop);
        npMonth.setWrapSelectorWheel(loop);
        npDay.setWrapSelectorWheel(loop);
        npHour.setWrapSelectorWheel(loop);
        npMinute.setWrapSelectorWheel(loop);
    }

    /**
     * 以 time 为当前选中值弹出
     */
    public void show(String time) {
        Calendar c = parse(time);
        npYear.setValue(c.get(Calendar.YEAR));
        npMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day range is updated after the year and month and before the day is set, so a day
        // such as 31 is not cut to an outdated maximum.
        updateDayRange();
        npDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        npHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(c.get(Calendar.MINUTE));
        dialog.show();
    }
}
