/*
 * Turns a day of the week into display text, and offers a shared CalendarWeekDayFormatter instance
 * as a default.
 */
package format;

import com.prolificinteractive.materialcalendarview.format.CalendarWeekDayFormatter;

import java.time.DayOfWeek;

public interface SequenceFormatter {
    CharSequence format(DayOfWeek dayOfWeek);

    CalendarWeekDayFormatter DEFAULT_FORMATTER = new CalendarWeekDayFormatter();
}
