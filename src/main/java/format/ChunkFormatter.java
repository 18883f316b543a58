package format;

import calendar.CalendarDay;

import listeners.DatePickerListener;

public interface ChunkFormatter {
    /**
     * Maps one CalendarDay to its text. This is the only abstract method.
     */
    CharSequence format(CalendarDay calendarDay);

    DatePickerListener DEFAULT_FORMATTER = new DatePickerListener(7, 0);
}
