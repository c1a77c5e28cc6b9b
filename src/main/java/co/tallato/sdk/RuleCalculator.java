/*
 * Turns a TimeBasedRule into a concrete Calendar. When the rule has both an after unit and an
 * after value, the start is the current time shifted by that amount, in the default time zone.
 * Otherwise the start is the current time in UTC. Each at-field that is not -1 then overwrites the
 * matching calendar field, and the rule's time zone, if it has one, is applied last.
 */
package co.tallato.sdk;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RuleCalculator {

	public RuleCalculator() { }

	public Calendar getDateFromApplyingRule(TimeBasedRule rule) {
		Calendar afterDate = dateFromRuleIsRelative(rule) ? relativeDateAfterTimeFromRule(rule) : null;
		Calendar date = getAtTimeAfterDate(afterDate, rule);
		return date;
	}

	/**
	 * A value of -1 in either the unit or the value means the rule has no relative offset.
	 */
	private boolean dateFromRuleIsRelative(TimeBasedRule rule) {
		if(rule.getAfterUnit() == -1) {
			return false;
		}
		else if (rule.getAfterValue() == -1) {
			return false;
		}
		else {
			return true;
		}
	}

	private Calendar relativeDateAfterTimeFromRule(TimeBasedRule rule) {
		Calendar calendar = new GregorianCalendar();
		int calendarTime = getCalendarTimeFromAfterUnitOnRule(rule);
		int currentTime = calendar.get(calendarTime);
		// Calendar is lenient by default, so a sum that overflows rolls into larger fields. For
		// example, unit 4 with value 3 on the 30th of January sets DATE to 33, which resolves to
		// the 2nd of February.
		calendar.set(calendarTime, currentTime + rule.getAfterValue());
		return calendar;
	}

	private int getCalendarTimeFromAfterUnitOnRule(TimeBasedRule rule) {
		int calendarTime = 0;
		// Unit codes 1 to 7 map in turn to year, month, week of year, date, hour, minute and
		// second.
		switch(rule.getAfterUnit()) {
			case 1:
				calendarTime = Calendar.YEAR;
				break;
			case 2:
				calendarTime = Calendar.MONTH;
				break;
			case 3:
				calendarTime = Calendar.WEEK_OF_YEAR;
				break;
			case 4:
				calendarTime = Calendar.DATE;
				break;
			case 5:
				calendarTime = Calendar.HOUR;
				break;
			case 6:
				calendarTime = Calendar.MINUTE;
				break;
			case 7:
				calendarTime = Calendar.SECOND;
				break;
		}
		return calendarTime;
	}

	private Calendar getAtTimeAfterDate(Calendar afterDate, TimeBasedRule rule) {
		Calendar calendar;
		if(afterDate != null) {
			calendar = afterDate;
		}
		else {
			calendar = new GregorianCalendar();
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		// A value of -1 marks an at-field as unset, so the value from the start date stays.
		if(rule.getAtYear() != -1) calendar.set(Calendar.YEAR, rule.getAtYear());
		if(rule.getAtMonth() != -1) calendar.set(Calendar.MONTH, rule.getAtMonth());
		if(rule.getAtDay() != -1) calendar.set(Calendar.DATE, rule.getAtDay());
		// Calendar.HOUR_OF_DAY is the 24-hour field, so the hour is set regardless of the AM/PM half.
		if(rule.getAtHour() != -1) calendar.set(Calendar.HOUR_OF_DAY, rule.getAtHour());
		if(rule.getAtMinute() != -1) calendar.set(Calendar.MINUTE, rule.getAtMinute());
		if(rule.getAtSecond() != -1) calendar.set(Calendar.SECOND, rule.getAtSecond());
		if(rule.getAtTimezone() != null) calendar.setTimeZone(rule.getAtTimezone());
		return calendar;
	}


}
