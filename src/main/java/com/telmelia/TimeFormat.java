package com.telmelia;

import com.soltetix.Messages;
import com.telmelia.model.FilmObject;
import com.telmelia.model.MotifSet;
import com.telmelia.model.Resource;
import com.telmelia.model.Scene;
import com.telmelia.support.LayoutHelper;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Static helpers: durations, free names, names list, navigation, file choice.
 */
public class TimeFormat {

	/** Minutes as h:mm */
	public static String formatDuration(int minutes) {
		int m = minutes % 60;
		return (minutes / 60) + ":" + (m < 10 ? "0" : "") + m;
	}

	/**
	 * True if no other item of the column uses this name (case-insensitive).
	 * Column 0 = scene number, 6 = set name, 8+k = id in category k.
	 */
	public static boolean isNameAvailable(String name, int column) {
		if (column == 0) {
			for (Scene scene : AppState.document.selectedScenario)
				if (scene.isShootingScene() && scene.getSceneId().equalsIgnoreCase(name))
					return false;
		} else if (column == 6) {
			for (MotifSet set : AppState.document.sets)
				if (set.getName().equalsIgnoreCase(name))
					return false;
		} else {
			for (FilmObject o : AppState.document.categories[column - 8])
				if (o.getId().equalsIgnoreCase(name))
					return false;
		}
		return true;
	}

	/** First free name after baseId (its trailing number counted up), or a default one if baseId is null */
	public static String nextFreeName(int column, String baseId) {
		String prefix = column == 6 ? Messages.getString("ColumnName6") + " " : "";
		int n = 1;
		if (baseId != null) {
			Matcher m = Pattern.compile("(.*?)([0-9]*)").matcher(baseId);
			m.matches();
			prefix = m.group(1);
			if (m.group(2).length() > 0)
				n = Integer.parseInt(m.group(2)) + 1;
		}
		while (!isNameAvailable(prefix + n, column))
			n++;
		return prefix + n;
	}

	/** Show a route to the addresses of the items' first contacts in the browser */
	public static void openNavigation(List<Resource> items) {
		ArrayList<String> addresses = new ArrayList<String>();
		for (Resource r : items)
			if (r.getContact1() != null && r.getContact1().getAddress().trim().length() > 0)
				addresses.add(URLEncoder.encode(r.getContact1().getAddress().replace('\n', ' ').trim(), StandardCharsets.UTF_8));
		StringBuffer url = new StringBuffer("https://www.google.com/maps/dir/");
		if (addresses.size() == 1)
			url.append('/');	// route from the current position
		for (String a : addresses)
			url.append(a).append('/');
		Telmelia.mainWindow.openBrowser(url.toString());
	}

	/** Crew functions for "add from list"; upper-case lines are group headers */
	public static String[] loadNames() {
		InputStream in = null;
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()))
			in = Telmelia.class.getResourceAsStream("ressources/names_de.txt");
		if (in == null)
			in = Telmelia.class.getResourceAsStream("ressources/names.txt");
		ArrayList<String> names = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null)
				if (line.trim().length() > 0)
					names.add(line.trim());
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names.toArray(new String[names.size()]);
	}

	public static ImageIcon getSplashIcon() {
		return LayoutHelper.loadIcon("splash.png");
	}

	/** Rows may be dragged only if something is selected */
	public static boolean isValidSelection(ListSelectionModel selection, Object context) {
		return !selection.isSelectionEmpty();
	}

	/** Save dialog for a file with the given extension; null on cancel */
	public static File chooseFile(Component parent, String extension) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(extension.toUpperCase(), extension));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith("." + extension))
			file = new File(file.getPath() + "." + extension);
		return file;
	}

	/**
	 * Distribution list: contact names of the elements in the scenes.
	 * @param withRoles append the element's name in brackets
	 * @param withHeadTeam also the head-team members of every category
	 */
	public static Collection<String> formatNames(List scenes, boolean withRoles, boolean withHeadTeam) {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (int k = 0; k < 14; k++) {
			for (FilmObject o : AppState.document.categories[k]) {
				if (o.getContact1() == null || o.getContact1().getName().length() == 0)
					continue;
				boolean used = withHeadTeam && o.isHeadTeam();
				for (int i = 0; i < scenes.size() && !used; i++)
					used = ((Scene) scenes.get(i)).filmObjects[k].contains(o);
				if (used)
					names.add(o.getContact1().getName() + (withRoles ? " (" + o.getName() + ")" : ""));
			}
		}
		return names;
	}
}
