/*
 * Adapter for a header row of weekday labels, one column per day of the week, starting from the
 * calendar's first day of the week. positionToDayOfWeek maps a column to a Calendar day. getView
 * sets the adapter's single calendar to that day to read its localized name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrania.multipassme.R;

import java.util.Calendar;
import java.util.Locale;

public final class WeekdayAdapter extends BaseAdapter {

    public static final int dayFormatStyle;

    static {
        int style; // Calendar.NARROW_FORMAT from API 26, otherwise Calendar.SHORT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            style = Calendar.NARROW_FORMAT;
        } else {
            style = Calendar.SHORT;
        }
        dayFormatStyle = style;
    }

    public final Calendar calendar;
    public final int daysInWeek;
    public final int firstDayOfWeek;

    public WeekdayAdapter() {
        calendar = CalendarFactory.newCalendar(null);

        // 주중 날짜는 7까지.
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);

        // The calendar's first day of the week, for example SUNDAY (1) or MONDAY (2); column 0
        // shows this day.
        firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last column give null instead of wrapping.
        return position >= daysInWeek ? null : positionToDayOfWeek(position);
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (convertView == null) {
            view =
                    (TextView)
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
        }

        Integer dayOfWeek = positionToDayOfWeek(position);
        Calendar calendar = this.calendar;
        // One calendar serves every row, so its day of week is overwritten on each call before the
        // name is read.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        Resources res = view.getResources();
        Locale locale = res.getConfiguration().locale;
        // The visible label uses the resource configuration's locale and the short or narrow
        // style. The content description uses the long name in the default locale.
        view.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, dayFormatStyle, locale));
        view.setContentDescription(
                String.format(
                        parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header),
                        calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        return view;
    }

    /** Converts a weekday column position to a {@link Calendar} day of week */
    private Integer positionToDayOfWeek(int weekday) {
        // Shifts by the first day and wraps once: with first day 2, position 6 gives 8, then 8 - 7
        // = 1, which is Sunday.
        weekday += firstDayOfWeek;
        if (weekday > daysInWeek) {
            weekday -= daysInWeek;
        }
        return weekday;
    }
}
