/*
 * Supplies comparators that each order Scene objects by one attribute, and each toString returns a
 * localized label from Messages. PictureNumberComparator ranks scene kinds first, then uses
 * SegmentReader to split scene ids into digit and non-digit runs and compares them pair by pair,
 * so "2" sorts before "10". MotifComparator reads the shared set list in AppState.document, so its
 * order depends on that global state when it is called. The untyped comparators cast both
 * arguments to Scene, so any other object throws ClassCastException.
 */
package com.telmelia.sort;

import com.telmelia.AppState;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Scene;
import com.telmelia.support.SegmentReader;
import com.soltetix.Messages;

import java.util.Comparator;

public class Comparators {

	public static class PictureNumberComparator implements Comparator<Scene> {

		/**
		 * All-digit segments sort before text segments; two digit runs compare as integers, e.g.
		 * "9" against "12" gives -3; two text runs compare without regard to case. A digit run too
		 * large for int makes Integer.parseInt throw NumberFormatException.
		 */
		public int compareSegments(String image1, String image2) {
			int type1 = image1.matches("[0-9]+") ? 1 : 2;
			int type2 = image2.matches("[0-9]+") ? 1 : 2;

			if (type1 != type2) {
				return type1 - type2;

			}

			if (type1 == 1) {
				int number1 = Integer.parseInt(image1);
				int number2 = Integer.parseInt(image2);
				return number1 - number2;
			} else {
				return image1.toLowerCase().compareTo(image2.toLowerCase());
			}

		}

		/**
		 * Kind scores are start -100, shooting scene 0, comment or day break 1 and end 100, so
		 * only scenes of equal score fall through to the id comparison.
		 */
		public int compare(Scene scene1, Scene scene2) {
			// rank by scene kind first; start markers go first, end markers last
			int score1 = 0;
			int score2 = 1;
			if (scene1.isShootingScene()) {
				score1 = 0;
			} else if (scene1.isComment() || scene1.isDayBreak()) {
				score1 = 1;
			} else if (scene1.isStartShooting()) {
				score1 = -100;
			} else if (scene1.isEndShooting()) {
				score1 = 100;
			}
			if (scene2.isShootingScene()) {
				score2 = 0;
			} else if (scene2.isComment() || scene2.isDayBreak()) {
				score2 = 1;
			} else if (scene2.isStartShooting()) {

				score2 = -100;
			} else if (scene2.isEndShooting()) {
				score2 = 100;
			}

			// Differing kinds decide at once, e.g. a start marker (-100) against a shooting scene
			// (0) returns -100.
			if (score1 != score2) {
				return score1 - score2;
			}

			int segmentComparison;
			String image1 = scene1.getSceneId();
			String image2 = scene2.getSceneId();
			SegmentReader reader1 = new SegmentReader(scene1.getSceneId());
			SegmentReader reader2 = new SegmentReader(scene2.getSceneId());
			boolean loop = true;
			// compare the ids segment by segment (digit runs numerically, text runs alphabetically)
			while (loop) {
				String segment1 = reader1.nextSegment();
				String segment2 = reader2.nextSegment();
				// Running out of segments together means every segment matched; an id that is a
				// prefix of the other sorts first, e.g. "12" before "12a" because the second call
				// returns null for "12" only.
				if (segment1 == null && segment2 == null) {
					loop = false;
					return 0;
				}
				if (segment1 == null) {
					return -1;
				}
				if (segment2 == null) {
					return 1;
				}
				// The first unequal pair decides, e.g. "3b" against "10a" returns -7 from "3" and
				// "10" before the letters are compared.
				segmentComparison = compareSegments(segment1, segment2);
				if (segmentComparison != 0) {
					return segmentComparison;
				}

			}
			return 0;

		}

		@Override
		public String toString() {
			return Messages.getString("Bildnummer");
		}
	}

	/**
	 * Comments tie with comments and day breaks with day breaks, and both sort after other scenes;
	 * the rest order by where their MotifSet stands in AppState.document.sets.
	 */
	public static class MotifComparator implements Comparator {

		@SuppressWarnings("static-access")
		public int compare(Object o1, Object o2) {
			MotifSet set1 = ((Scene) o1).getSet();
			MotifSet set2 = ((Scene) o2).getSet();
			if (((Scene) o1).isComment() && ((Scene) o2).isComment()) {
				return 0;
			} else if (((Scene) o1).isDayBreak() && ((Scene) o2).isDayBreak()) {
				return 0;
			}
			else if (((Scene) o1).isDayBreak() || ((Scene) o1).isComment()) {
				return 1;
			}
			else if (((Scene) o2).isDayBreak() || ((Scene) o2).isComment()) {
				return -1;
			}
			else if (AppState.document.sets.indexOf(set1) < AppState.document.sets.indexOf(set2))
				return -1;
			else if (AppState.document.sets.indexOf(set1) > AppState.document.sets.indexOf(set2))
				return 1;
			else {
				return 0;
			}
		}

		@Override
		public String toString() {
			return Messages.getString("Motiv");
		}
	}

	/**
	 * Compares match day strings without case, e.g. "A" against "b" gives a negative result.
	 */
	public static class MatchdayComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			int erg = scene1.getSpieltag().compareToIgnoreCase(
					scene2.getSpieltag());
			return erg;
		}

		@Override
		public String toString() {
			return Messages.getString("Spieltag");
		}
	}

	/**
	 * Returns the plain difference of the mood values, e.g. 2 against 5 gives -3.
	 */
	public static class MoodComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene1.getStimmung() - scene2.getStimmung();
		}

		@Override
		public String toString() {
			return Messages.getString("Stimmung");
		}
	}

	public static class PreStopComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene1.getPreStop() - scene2.getPreStop();
		}

		@Override
		public String toString() {
			return Messages.getString("Vorstopp");
		}
	}

	/**
	 * Float.compare orders -0.0 before 0.0 and puts NaN after every other value.
	 */
	public static class PagesComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return Float.compare(scene1.getPages(), scene2.getPages());
		}

		@Override
		public String toString() {
			return Messages.getString("Seiten");
		}
	}

	public static class DurationComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene1.getDuration() - scene2.getDuration();
		}

		@Override
		public String toString() {
			return Messages.getString("Dauer");
		}
	}

	/**
	 * String.compareTo is case-sensitive, so "Zebra" sorts before "apple" because uppercase
	 * letters have lower code points.
	 */
	public static class SynopsisComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene1.getSynopsis().compareTo(scene2.getSynopsis());
		}

		@Override
		public String toString() {
			return Messages.getString("Synopsis");
		}

	}

	/**
	 * The operands are reversed, so scenes with more entries in the column come first, e.g. sizes
	 * 5 and 2 give 2 - 5 = -3 and the size-5 scene sorts ahead.
	 */
	public static class ColumnCountComparator implements Comparator {

		/**
		 * Index into each scene's filmObjects array, fixed at construction; an index outside the
		 * array makes compare throw ArrayIndexOutOfBoundsException.
		 */
		protected int columnIndex = 0;

		public ColumnCountComparator(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene2.filmObjects[columnIndex].size()
					- scene1.filmObjects[columnIndex].size();

		}

		@Override
		public String toString() {
			// Column index 0 maps to the label key "ColumnName8", index 1 to "ColumnName9", and so
			// on.
			return Messages.getString("ColumnName" + (8 + columnIndex));
		}

	}

	/**
	 * Orders scenes by the natural order of getZSpalte for the chosen column; its label keys start
	 * at "ColumnName22" for index 0.
	 */
	public static class ColumnComparator implements Comparator {

		protected int columnIndex = 0;

		public ColumnComparator(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public int compare(Object o1, Object o2) {
			Scene scene1 = (Scene) o1;
			Scene scene2 = (Scene) o2;
			return scene1.getZSpalte(columnIndex).compareTo(
					scene2.getZSpalte(columnIndex));

		}

		@Override
		public String toString() {
			return Messages.getString("ColumnName" + (22 + columnIndex));
		}

	}

}
