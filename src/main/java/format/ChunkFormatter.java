/*
 * Turns a calendar day into display text, and offers a shared DateFormatDayFormatter from the
 * calendar library as a ready default.
 */
package format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.prolificinteractive.materialcalendarview.format.DateFormatDayFormatter;

public interface ChunkFormatter {
    CharSequence format(CalendarDay calendarDay);

    DateFormatDayFormatter DEFAULT_FORMATTER = new DateFormatDayFormatter();
}
