// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework): a year / month / day picker within a range; the
// chosen date goes to the listener as Strings, month and day with two digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2020, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean resetWhileWheel = true;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearView, monthView, dayView;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** Whether turning the year (or month) wheel moves the wheels after it back to their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        yearView = addWheel(row, "年");
        monthView = addWheel(row, "月");
        dayView = addWheel(row, "日");
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return fillZero(value);
            }
        };
        monthView.setFormatter(twoDigits);
        dayView.setFormatter(twoDigits);
        yearView.setMinValue(startYear);
        yearView.setMaxValue(endYear);
        yearView.setValue(selectedYear);
        updateMonths(false);
        monthView.setValue(selectedMonth);
        updateDays(false);
        dayView.setValue(selectedDay);
        yearView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(resetWhileWheel);
            }
        });
        monthView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(resetWhileWheel);
            }
        });
        return row;
    }

    private void updateMonths(boolean reset) {
        int year = yearView.getValue();
        monthView.setMinValue(year == startYear ? startMonth : 1);
        monthView.setMaxValue(year == endYear ? endMonth : 12);
        if (reset) {
            monthView.setValue(monthView.getMinValue());
        }
        updateDays(reset);
    }

    private void updateDays(boolean reset) {
        int year = yearView.getValue();
        int month = monthView.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            max = Math.min(max, endDay);
        }
        dayView.setMinValue(year == startYear && month == startMonth ? startDay : 1);
        dayView.setMaxValue(max);
        if (reset) {
            dayView.setValue(dayView.getMinValue());
        }
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(yearView.getValue()),
                    fillZero(monthView.getValue()), fillZero(dayView.getValue()));
        }
    }

    private static String fillZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
