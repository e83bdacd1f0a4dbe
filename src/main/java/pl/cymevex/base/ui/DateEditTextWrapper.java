/*
 * Turns an EditText into a date field. A click opens a DatePickerDialog. The picked date is stored
 * as year, month and day and shown through DateHelper.formatDate. All three fields at zero mean no
 * date: getDate returns null and the text is empty. The month is kept as 1-12 while Calendar and
 * DatePicker use 0-11, so it is converted at each boundary.
 */
package pl.cymevex.base.ui;

import android.app.DatePickerDialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import pl.cymevex.commons.misc.DateHelper;

public class DateEditTextWrapper {

    private final EditText txtDate;

    private int year;
    private int month; // 1 - 12
    private int day; // 1 ... depends on month and year

    private DatePickerDialog.OnDateSetListener datePickerListener;

    public DateEditTextWrapper(EditText txtDate) {

        this.txtDate = txtDate;

        this.datePickerListener = createDateSetListener();

        assignOnClickListenerToTxtDate();
    }

    public Date getDate() {

        Date date;

        // The all-zero triple is the "no date" marker that setDate(null) writes.
        if(year == 0 && month == 0 && day == 0) {

            date = null;
        }
        else {

            Calendar calendar = Calendar.getInstance();

            // month - 1 goes back to Calendar's 0-based month (stored 3 for March becomes 2).
            // Hour, minute and second are zeroed.
            calendar.set(year, month - 1, day, 0, 0, 0);

            date = calendar.getTime();
        }

        return date;
    }

    public void setDate(Date date) {

        if(date != null) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // MONTH + 1 moves from 0-based to the stored 1-12 form. Calendar.DATE is the day of
            // the month.
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        }
        else
            setDate(0, 0, 0);
    }

    /**
     * The watcher fires on every setText done by setDate, including the clear to "" for a null
     * date.
     */
    public void setOnDateChangeListener(TextWatcher textWatcher) {

        txtDate.addTextChangedListener(textWatcher);
    }

    private void assignOnClickListenerToTxtDate() {

        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no date set, the picker opens on today's date.
                if(year == 0 && month == 0 && day == 0) {

                    Calendar calendar = Calendar.getInstance();

                    DateEditTextWrapper.this.showDatePickerDialog(
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                }
                else
                    showDatePickerDialog(DateEditTextWrapper.this.year, DateEditTextWrapper.this.month, DateEditTextWrapper.this.day);
            }
        });
    }

    private DatePickerDialog.OnDateSetListener createDateSetListener() {

        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker reports a 0-based month, so +1 keeps the stored month in 1-12.
                DateEditTextWrapper.this.setDate(year, monthOfYear + 1, dayOfMonth);
            }
        };
    }

    private void setDate(int year, int month, int day) {

        this.year = year;
        this.month = month;
        this.day = day;

        // Text is cleared only for the all-zero marker. Any other triple goes to
        // DateHelper.formatDate.
        if(year == 0 && month == 0 && day == 0) {

            txtDate.setText("");
        }
        else
            txtDate.setText(DateHelper.formatDate(year, month, day));
    }

    private void showDatePickerDialog(int year, int month, int day) {

        // month - 1 turns the stored 1-12 month back into the picker's 0-based month.
        DatePickerDialog dialog = new DatePickerDialog(txtDate.getContext(), datePickerListener, year, month - 1, day);
        dialog.show();
    }
}
