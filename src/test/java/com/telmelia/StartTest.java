package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.telmelia.licence.LicenseKeys;
import com.telmelia.model.Scenario;
import com.telmelia.model.Scene;

public class StartTest {

	/** The start offers the activation (answered with "demo"), then a file opened in the window shows its rows in order. */
	@Test
	public void startThenOpenShowsScenesAndDayBreaksInOrder() throws Exception {
		TestStart.start();
		assertEquals(LicenseKeys.MODE_OPEN, AppState.unsavedCount);

		final File file = File.createTempFile("plan", ".fuz");
		TestStart.onEdt(new Runnable() {
			public void run() {
				Telmelia.mainWindow.newProject();
				Scenario rows = AppState.document.selectedScenario;
				rows.add(2, scene("1"));
				rows.add(3, Scene.createDayBreak());
				rows.add(4, scene("2"));
				AppState.unsavedCount = 3; // the test's own call: saving is behind the licence
				try {
					AppState.document.save(file);
				} finally {
					AppState.unsavedCount = LicenseKeys.MODE_OPEN;
				}
				Telmelia.mainWindow.newProject();
				Telmelia.mainWindow.loadFile(file);
			}
		});

		StringBuilder shown = new StringBuilder();
		for (int row = 0; row < MainFrame.table.getRowCount(); row++) {
			Scene scene = AppState.document.selectedScenario.get(row);
			shown.append(scene.isShootingScene() ? MainFrame.commentTable.getValueAt(row, 0)
					: scene.isDayBreak() ? "D" : scene.isStartShooting() ? "S" : "E").append(' ');
		}
		assertEquals("S D 1 D 2 E D ", shown.toString());
		assertEquals(file.getName(), AppState.document.file.getName());
	}

	private static Scene scene(String id) {
		Scene scene = new Scene();
		scene.setSceneId(id);
		return scene;
	}

	/** The start's coordinates file may end with its last place: no closing line is needed. */
	@Test
	public void coordinatesEndingWithTheLastPlaceLoad() throws Exception {
		TestStart.start();
		ArrayList<Coordinates> shipped = new ArrayList<Coordinates>(CoordinateTable.coordinates);
		FutureTask<Boolean> load = new FutureTask<Boolean>(() -> CoordinateTable.loadCoordinates(
				new ByteArrayInputStream("COORDINATES\nFrance%Paris%48.86%2.35%1\n".getBytes("UTF8"))));
		new Thread(load).start();
		try {
			assertTrue(load.get(20, TimeUnit.SECONDS));	// no error dialog waits to be closed
			assertEquals("Paris", CoordinateTable.coordinates.get(0).getCity());
			assertEquals(1, CoordinateTable.coordinates.size());
		} finally {
			CoordinateTable.coordinates.clear();
			CoordinateTable.coordinates.addAll(shipped);
		}
	}
}
