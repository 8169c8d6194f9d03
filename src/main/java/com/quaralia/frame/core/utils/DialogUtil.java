/*
 * Static helpers that build and at once show platform dialogs: OK/Cancel or custom-button prompts,
 * a list menu, date and date-time pickers that write their formatted pick into a TextView, a file
 * property box and HTML message boxes. Every dialog method makes its own builder or picker, so the
 * class keeps no state between calls. Keep and Hide flip a dialog's private mShowing flag through
 * reflection. Check_EditText_Blank_Warning flags an empty input field.
 */
package com.quaralia.frame.core.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quaralia.frame.core.date.DateUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

public class DialogUtil {
    /**
     * 显示通用Dialog对话框（确定/取消）
     *
     * @param con
     * @param title
     * @param message
     * @param listener
     */
    public static void showDialog(Context con, String title, String message,
                                  boolean cancelable,
                                  DialogInterface.OnClickListener listener,
                                  DialogInterface.OnClickListener listener2) {

        // Both buttons are always added, even when a listener is null. A null listener still gives
        // a button that closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        // When cancelable is false, the back key and outside taps cannot close the dialog, so one
        // of the two buttons must be used.
        builder.setCancelable(cancelable);
        // A null title or message is skipped rather than passed on, so the dialog simply has no
        // title bar or message area.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener2);
        builder.create().show();

    }

    /**
     * 显示通用Dialog对话框，按钮文字自定义；事件为null时不显示对应按钮
     *
     * @param con
     * @param title
     * @param message
     * @param button1   ：positiveButton的文字
     * @param button2   ：negativeButton的文字
     * @param listener1 ：positiveButton对应的事件
     * @param listener2 ：negativeButton对应的事件
     */
    public static void showDialog(Context con, String title, String message,
                                  boolean cancelable,
                                  String button1, String button2,
                                  DialogInterface.OnClickListener listener1,
                                  DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A button is shown only when its listener is non-null, whatever its text. With both
        // listeners null and cancelable false, the dialog has no way to be closed by the user.
        if (listener1 != null) {
            builder.setPositiveButton(button1, listener1);
        }
        if (listener2 != null) {
            builder.setNegativeButton(button2, listener2);
        }
        builder.create().show();

    }

    /**
     * Sets the private mShowing field to false on the class one level above the dialog's runtime
     * class, which is Dialog for an AlertDialog instance. If that superclass does not declare the
     * field, the exception is printed and the dialog is left unchanged. Hide sets the same field
     * back to true.
     */
    public static void Keep(DialogInterface dialog) {
        try {
            Field field =
                    dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设置为false，表示对话框已关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of Keep: writes true into the same superclass field, with the same
     * printed-and-ignored failure if the field is absent.
     */
    public static void Hide(DialogInterface dialog) {
        try {
            Field field =
                    dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");

            field.setAccessible(true);
            // 将mShowing变量设置为true，表示对话框已为打开

            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 包装好的列表选择器 简化调用过程
     *
     * @param con
     * @param title
     * @param menuitems
     * @param listener
     */
    public static void showAlertMenu(Context con, String title,
                                     String[] menuitems,
                                     DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(title);
        // The listener's which argument is the index of the tapped entry in menuitems, so the
        // caller maps it back through the same array.
        builder.setItems(menuitems, listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * v must be a TextView or a subclass, or the cast in the time callback throws. Picking runs in
     * two stages: a date picker opened on today, then, once a date is set, a 24-hour time picker
     * opened on the hour and minute captured when this method was called.
     */
    public static void chooseDateAndTime(Context con, final View v) {
        final Context fcon = con;
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                con, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The month is zero-based in both the picker and Calendar, so it is passed
                // straight through. For example, March 5, 2024 arrives as (2024, 2, 5). Seconds
                // from getInstance remain but are dropped by the "yyyy-MM-dd HH:mm" format.
                final Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                TimePickerDialog timePick = new TimePickerDialog(fcon,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {
                                // HOUR_OF_DAY takes 0-23, matching the picker's 24-hour mode, so 2
                                // pm arrives as 14 and prints as "14:05" with minute 5.
                                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                cal.set(Calendar.MINUTE, minute);
                                String chooseDate = DateUtil.convertDate(
                                        cal.getTime(), "yyyy-MM-dd HH:mm");
                                ((TextView) v).setText(chooseDate);
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), true);
                timePick.setTitle("选择时间");
                timePick.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择日期");
        dialog.show();
    }

    /**
     * Same date stage as chooseDateAndTime without the time step. The text becomes e.g.
     * "2024-03-05", and v must again be a TextView.
     */
    public static void chooseDate(Context con, final View v) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                con, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                String chooseDate = DateUtil.convertDate(
                        cal.getTime(), "yyyy-MM-dd");
                ((TextView) v).setText(chooseDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择日期");
        dialog.show();
    }

    public static void showDatePickDialog(Context con,
                                          DatePickerDialog.OnDateSetListener listener, String title) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(con, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Null is folded into the empty case, and an empty title leaves the picker's default title
        // untouched.
        if (title == null)
            title = "";
        if (!title.equals("")) {
            dialog.setTitle(title);
        }
        dialog.show();

    }

    /**
     * f.lastModified() is 0 for a missing file, so the time field then shows the epoch instead of
     * failing.
     */
    public static void showFileAttribute(final Context con, final File f) {
        // 根据文件修改时间来确定时间
        String timestr = DateFormat
                .format(
                        "yyyy/MM/dd kk:mm:ss",
                        Long.valueOf(f.lastModified()))
                .toString();
        // Integer division floors the size. 1500 bytes gives "1K" and 2048 gives "2K", while
        // anything under 1024 divides to 0 and falls back to a byte count such as "800B".
        String lengthinfo = f.length() / 1024 + "K";
        if (f.length() / 1024 == 0) {
            lengthinfo = f.length() + "B";
        }
        // The message is parsed as HTML, so a file name or path containing < or & is read as
        // markup rather than shown literally.
        String msg = "<font color=grey>名称：</font>" + f.getName()
                + "<br/><font color=grey>大小：</font>" + lengthinfo
                + "<br/><font color=grey>时间：</font>" + timestr
                + "<br/><font color=grey>位置：</font>"
                + f.getAbsolutePath();
        android.app.AlertDialog ad = new AlertDialog.Builder(con)
                .setTitle("属性")
                .setPositiveButton("确定", null)
                .setMessage(Html.fromHtml(msg))
                .create();
        ad.show();

    }

    /**
     * msg goes through Html.fromHtml, so callers may pass simple tags. Plain text with < or & will
     * be interpreted as markup.
     */
    public static void showMesRemind(final Context con, String title, String msg, String btnText) {
        android.app.AlertDialog ad = new AlertDialog.Builder(con)
                .setTitle(title)
                .setPositiveButton(btnText, null)
                .setMessage(Html.fromHtml(msg))
                .create();
        ad.show();
    }

    public static void showMsgClose(final Context con, String title, String msg) {
        android.app.AlertDialog ad = new AlertDialog.Builder(con)
                .setTitle(title)
                .setPositiveButton("关闭", null)
                .setMessage(Html.fromHtml(msg))
                .create();
        ad.show();

    }

    /**
     * Returns true when the field is null or empty, after putting msg on it as an error and moving
     * focus there. Text that is only spaces counts as filled and returns false.
     */
    public static boolean Check_EditText_Blank_Warning(EditText et, String msg) {
        boolean flag = false;
        if (TextUtils.isEmpty(et.getText())) {
            et.setError(msg);
            et.requestFocus();
            et.setText("");
            flag = true;
        }
        return flag;
    }
}
