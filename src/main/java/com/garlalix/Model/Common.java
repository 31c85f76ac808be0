package com.garlalix.Model;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.EditText;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers the screens share: where the receipt PDFs are written, and the report date fields.
 */
public class Common {

    /**
     * The app's files directory, which res/xml/file_paths.xml shares through the FileProvider. The
     * path ends with a separator, ready for a file name.
     */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /** Tapping the field opens a date picker on today that writes yyyy-MM-dd into it. */
    public static void datePicker(final EditText field) {
        field.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(field.getContext(), (picker, year, month, day) ->
                    field.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
    }
}
