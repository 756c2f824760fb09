/*
 * Holds a list of task entries, each with a place, a button title and link, an image, a times
 * count and two key strings.
 */
package com.evvimex.zishuo.model;

import java.util.ArrayList;
import java.util.List;

public class MTask extends ModelBase {

	public static final long serialVersionUID = 3760556721156864508L;

	public List<TaskItem> tasks = new ArrayList<>();

	public static class TaskItem {
		public String place = "";
		public String btnTitle = "";
		public String btnLink = "";
		public String imageUrl = "";
		public int times;
		public String confirmTrackKey = "";
		public String clickBtnKey = "";
	}
}
