package format;

import formatters.DefaultSequenceFormatter;

import time.DayOfWeek;

/**
 * Maps one DayOfWeek to text. DEFAULT_FORMATTER is the shared default.
 */
public interface SequenceFormatter {
    CharSequence format(DayOfWeek dayOfWeek);

    DefaultSequenceFormatter DEFAULT_FORMATTER = new DefaultSequenceFormatter();
}
