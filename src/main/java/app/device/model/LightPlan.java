/*
 * Holds a lighting schedule as a tree: a plan owns a list of days, each day owns indexed items,
 * and each item has a start and an end time point. Callers build the tree through setters and read
 * it back through getters or the index lookups findDay and findItem. copy walks the whole tree, so
 * the result shares no day, item or time point objects with the source, and a caller can edit the
 * copy while keeping the original.
 */
package app.device.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LightPlan {

	private String name;
	private String description;
	private List<PlanDay> days;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Deep copy: each day is copied, which in turn copies its items and their time points; days
	 * must be set, since a null day list throws.
	 */
	public LightPlan copy() {
		LightPlan lightPlan = new LightPlan();
		List<PlanDay> dayList = new ArrayList<>(days.size());
		for (PlanDay day : days) {
			dayList.add(day.copy());
		}
		lightPlan.setDays(dayList);
		lightPlan.setName(name);
		lightPlan.setDescription(description);
		return lightPlan;
	}

	public List<PlanDay> getDays() {
		return days;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Linear scan by dayIndex, not by list position; returns the first match, or null when no day
	 * carries that index.
	 */
	public PlanDay findDay(int day) {
		for (PlanDay d: days) {
			if (d.getDayIndex() == day) {
				return d;
			}
		}
		return null;
	}

	public void setDays(List<PlanDay> days) {
		this.days = days;
	}

	public static class TimePoint {

		private int mode;
		private String time;
		private int enabled;

		public void setMode(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return mode;
		}

		public int getEnabled() {
			return enabled;
		}

		/**
		 * Keeps the first five characters, so "07:30:00" gives "07:30"; a null or empty time gives
		 * "00:00", while a non-empty time shorter than five characters throws.
		 */
		public String getHourMinute() {
			if (TextUtils.isEmpty(time)) return "00:00";
			return time.substring(0, 5);
		}

		public String getTime() {
			return time;
		}

		public TimePoint copy() {
			TimePoint timePoint = new TimePoint();
			timePoint.setMode(this.mode);
			timePoint.setTime(this.time);
			timePoint.setEnabled(this.enabled);
			return timePoint;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setEnabled(int enabled) {
			this.enabled = enabled;
		}

		/**
		 * Restores defaults: midnight, enabled flag 0 and mode 2.
		 */
		public void reset() {
			setTime("00:00:00");
			setEnabled(0);
			setMode(2);
		}
	}

	public static class PlanItem {

		private int index;
		private boolean enabled;
		private TimePoint startPoint;
		private TimePoint endPoint;

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public TimePoint getStartPoint() {
			return startPoint;
		}

		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * Both time points must be set, since each is copied without a null check.
		 */
		public PlanItem copy() {
			PlanItem planItem = new PlanItem();
			planItem.setIndex(this.index);
			planItem.setEnabled(this.enabled);
			planItem.setStartPoint(this.startPoint.copy());
			planItem.setEndPoint(this.endPoint.copy());
			return planItem;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setStartPoint(TimePoint startPoint) {
			this.startPoint = startPoint;
		}

		public TimePoint getEndPoint() {
			return endPoint;
		}

		public void setEndPoint(TimePoint endPoint) {
			this.endPoint = endPoint;
		}
	}

	public static class PlanDay {

		private int dayIndex;
		private List<PlanItem> items;

		public List<PlanItem> getItems() {
			return items;
		}

		public int getDayIndex() {
			return dayIndex;
		}

		public PlanDay copy() {
			PlanDay planDay = new PlanDay();
			planDay.setDayIndex(dayIndex);
			List<PlanItem> itemList = new ArrayList<>(items.size());
			for (PlanItem item : items) {
				itemList.add(item.copy());
			}
			planDay.setItems(itemList);
			return planDay;
		}

		public void setItems(List<PlanItem> items) {
			this.items = items;
		}

		public void setDayIndex(int dayIndex) {
			this.dayIndex = dayIndex;
		}

		/**
		 * Same lookup as findDay, matching on each item's index field instead of its position.
		 */
		public PlanItem findItem(int item) {
			for (PlanItem i: items) {
				if (i.getIndex() == item) {
					return i;
				}
			}
			return null;
		}
	}

}
