/*
 * Tests the running program end to end: each test starts the windows, then checks the main
 * window's title, toolbar buttons, diagram list and status bar, the predictions window and where
 * it sits, reopening it from the View menu, the exit status of File > Exit, and menu text per
 * locale.
 */
package odas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

/**
 * Start, the predictions window, Exit and the languages, through ODAS.main.
 */
public class ODASTest {

	@Test
	public void startShowsMainWindowAndPredictionsWindow() throws Exception {
		Gui.start();
		assertTrue(ODAS.mainframe.isVisible());
		assertEquals("Origami Diagramming Assist System 1.0", ODAS.mainframe.getTitle());
		for(String key : new String[]{"Valley", "Mountain", "InsideReverse", "OutsideReverse", "RotateClockwise", "RotateCClockwise", "TurnOver", "NextStep"}) {
			assertNotNull(key, Gui.button(ODAS.mainframe, key));
		}
		JList<?> list = Gui.find(ODAS.mainframe.listPanel, JList.class);
		assertEquals("Diagram 1", list.getModel().getElementAt(0));
		assertEquals(ODAS.res.getString("InputFLDescription"), ((JLabel)ODAS.mainframe.statusBar.getComponent(0)).getText());

		// the square has two predictions: the half fold and the diagonal fold
		assertTrue(ODAS.suggestframe.isVisible());
		assertEquals("Predictions : 2", ODAS.suggestframe.getTitle());
		assertEquals(2, ODAS.suggestframe.getCandidates().size());
		// The predictions window must sit at or below the main window's bottom edge.
		assertTrue(ODAS.suggestframe.getY() >= ODAS.mainframe.getY() + ODAS.mainframe.getHeight());
	}

	@Test
	public void showSuggestionWindowBringsItBackAfterClosing() throws Exception {
		Gui.start();
		// Closing is sent as a WINDOW_CLOSING event on the event thread, the way a user's click
		// would arrive.
		Gui.edt(() -> ODAS.suggestframe.dispatchEvent(new WindowEvent(ODAS.suggestframe, WindowEvent.WINDOW_CLOSING)));
		assertFalse(ODAS.suggestframe.isVisible());
		Gui.press(Gui.menu(ODAS.mainframe, "View", "Show"));
		assertTrue(ODAS.suggestframe.isVisible());
	}

	@SuppressWarnings("removal")
	@Test
	public void exitEndsTheProgram() throws Exception {
		Gui.start();
		int[] status = {-1};
		// Every permission is allowed, but exit records its status and throws, so the JVM survives
		// and the test can read the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			Gui.edt(() -> {
				try {
					Gui.menu(ODAS.mainframe, "File", "Exit").doClick();
					// Reached only if Exit returned without calling System.exit.
					fail("did not exit");
				} catch(SecurityException e) {
				}
			});
		} finally {
			// Cleared in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		// Stays -1 if exit was never called.
		assertEquals(0, status[0]);
	}

	@Test
	public void menusFollowTheDefaultLocaleWithEnglishOtherwise() throws Exception {
		try {
			Gui.start(Locale.JAPANESE);
			ResourceBundle ja = ResourceBundle.getBundle("odas.StringResource", Locale.JAPANESE);
			assertEquals(ja.getString("File"), ODAS.mainframe.getJMenuBar().getMenu(0).getText());
			assertEquals(ja.getString("Title"), ODAS.mainframe.getTitle());

			// German is expected to fall back to the English menu text.
			Gui.start(Locale.GERMAN);
			assertEquals("File", ODAS.mainframe.getJMenuBar().getMenu(0).getText());
		} finally {
			// Restarting with the default locale leaves later tests in their usual state.
			Gui.start();
		}
	}
}
