/*
 * Picks a date and then a time, and writes the result into the given views. The time dialog opens
 * only after a date is set, and cancelling either dialog leaves the views unchanged.
 */
package com.quaralia.mobileoa.action;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quaralia.frame.core.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 日程相关操作
 */
public class MOAScheduleAction {

    /**
     * 先选日期再选时间，结果以 "yyyy-MM-dd HH:mm" 写入每个 TextView；initDate 为空时从当前时间开始
     */
    public static void chooseDateAndTime(final Context con, final View[] views, Date initDate) {
        // One Calendar is shared by both dialogs: the date listener sets the day, and the time
        // listener then sets hour and minute on the same object.
        final Calendar cal = Calendar.getInstance();
        if (initDate != null) {
            cal.setTime(initDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(con, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the year, month and day change, so the time dialog opens at the hour and
                // minute of initDate or now.
                cal.set(year, monthOfYear, dayOfMonth);
                TimePickerDialog timePick = new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        // 24-hour text, matching the 24-hour flag of the time dialog.
                        String text = DateUtil.convertDate(cal.getTime(), "yyyy-MM-dd HH:mm");
                        // Every view must be a TextView, and each receives the same text.
                        for (View v : views) {
                            ((TextView) v).setText(text);
                        }
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
                timePick.setTitle("选择时间");
                timePick.show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择日期");
        dialog.show();
    }
}
