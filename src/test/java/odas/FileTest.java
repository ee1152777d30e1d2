/*
 * JUnit tests that use File Export and File Open through the real menus and file choosers of a
 * freshly started program, then check the written files and the reloaded stage. Each test calls
 * Gui.start, whose locale sets both menu texts and number formatting. Tests that start under
 * another locale restart under English in finally, so later tests find the English texts. Files go
 * to a per-test temporary folder, which the file-count assertions rely on.
 */
package odas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import odas.geom.Diagram;

/**
 * Export and Open through the File menus and their dialogs.
 */
public class FileTest {

	/**
	 * JUnit makes a new empty folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static void export(String type, File file) throws Exception {
		// The menu item opens a modal chooser, so it is clicked later on the event thread; the
		// test thread then answers the chooser in Gui.choose.
		Gui.later(Gui.menu(ODAS.mainframe, "File", "Export"));
		Gui.choose(type, file);
	}

	static void open(File file) throws Exception {
		Gui.later(Gui.menu(ODAS.mainframe, "File", "Open"));
		Gui.choose("(*.ods)", file);
		// The empty task returns only after events queued before it have run, so the opened stage
		// is in place when this method returns.
		Gui.edt(() -> {});
	}

	static void waitForFile(File f) throws Exception {
		// Export can finish after the chooser closes, so the file is polled up to 50 times at 100
		// ms, about five seconds, before the assertion.
		for(int i = 0; i < 50 && !f.exists(); i++) Thread.sleep(100);
		Gui.edt(() -> {});
		assertTrue(f + " written", f.exists());
	}

	@Test
	public void odsWrittenByExportOpensAsStageOne() throws Exception {
		Gui.start();
		MainScreenTest.foldTriangle();
		Diagram folded = ODAS.doc.getDisplayDiagram();
		// The name is typed without an extension and the check expects stage.ods, so the chosen
		// file type supplies the extension.
		export("(*.ods)", new File(dir.getRoot(), "stage"));
		File ods = new File(dir.getRoot(), "stage.ods");
		waitForFile(ods);

		Gui.press(Gui.menu(ODAS.mainframe, "File", "New"));
		open(ods);
		Diagram opened = ODAS.doc.getDisplayDiagram();
		// A file written from stage 1 reopens as the first stage of a new document.
		assertEquals(0, ODAS.doc.targetDiagramIndex);
		assertEquals(folded.faces.size(), opened.faces.size());
		assertEquals(folded.vertices.size(), opened.vertices.size());
		assertEquals(MainScreenTest.corners(folded), MainScreenTest.corners(opened));
		for(int i = 0; i < folded.faces.size(); i++) {
			assertEquals(folded.faces.get(i).isFront, opened.faces.get(i).isFront);
		}
	}

	@Test
	public void filesWrittenUnderACommaLocaleUsePoints() throws Exception {
		try {
			// German formatting uses a comma as decimal separator; the assertions below expect
			// points in every file.
			Gui.start(Locale.GERMANY);
			MainScreenTest.foldTriangle();
			Diagram folded = ODAS.doc.getDisplayDiagram();
			export("(*.ods)", new File(dir.getRoot(), "stage"));
			export("(*.eps)", new File(dir.getRoot(), "stage"));
			export("(*.svg)", new File(dir.getRoot(), "stage"));
			File ods = new File(dir.getRoot(), "stage.ods");
			File eps = new File(dir.getRoot(), "stage.eps");
			File svg = new File(dir.getRoot(), "stage.svg");
			waitForFile(svg);
			assertTrue(Files.readString(eps.toPath()).contains("50.0 250.0 moveto"));
			// ExporterSVG shifts model points by 150, so the triangle's corner (100,100) is
			// written as 250.0,250.0.
			assertTrue(Files.readString(svg.toPath()).contains("250.0,250.0"));
			assertTrue(Files.readString(ods.toPath()).contains("v 100.0 100.0"));
			Gui.press(Gui.menu(ODAS.mainframe, "File", "New"));
			open(ods);
			assertEquals(MainScreenTest.corners(folded), MainScreenTest.corners(ODAS.doc.getDisplayDiagram()));
		} finally {
			Gui.start();
		}
	}

	@Test
	public void fileThatCannotBeReadResetsToTheSquare() throws Exception {
		Gui.start();
		MainScreenTest.foldTriangle();
		File bad = dir.newFile("bad.ods");
		// This content cannot be read as a stage; the expected result is the unfolded square, with
		// 4 vertices and 1 face.
		Files.writeString(bad.toPath(), "3 0 1 7\n");
		open(bad);
		assertEquals(4, ODAS.doc.getDisplayDiagram().vertices.size());
		assertEquals(1, ODAS.doc.getDisplayDiagram().faces.size());
	}

	@Test
	public void svgHoldsOnePolygonPerFaceAndPngIsAPictureOfTheScreen() throws Exception {
		Gui.start();
		MainScreenTest.foldTriangle();
		export("(*.svg)", new File(dir.getRoot(), "stage"));
		File svg = new File(dir.getRoot(), "stage.svg");
		waitForFile(svg);
		String text = Files.readString(svg.toPath());
		// Splitting on the tag gives one more piece than tags, so minus 1 counts the polygons: one
		// per face of the two-face triangle, one front and one back.
		assertEquals(2, text.split("<polygon").length - 1);
		assertTrue(text.contains("#8080cc") && text.contains("#f2f2f2"));

		export("(*.png)", new File(dir.getRoot(), "stage.png"));
		File png = new File(dir.getRoot(), "stage.png");
		waitForFile(png);
		BufferedImage img = ImageIO.read(png);
		assertNotNull(img);
		// The PNG is expected to be as wide as the main screen, as getBufferedImage sizes its
		// image to the panel.
		assertEquals(ODAS.mainframe.mainscreen.getWidth(), img.getWidth());
	}

	@Test
	public void existingFileAsksFirstAndNoKeepsIt() throws Exception {
		Gui.start();
		File eps = new File(dir.getRoot(), "stage.eps");
		// This first export writes the unfolded square, which is kept for comparison after No.
		export("(*.eps)", eps);
		waitForFile(eps);
		String before = Files.readString(eps.toPath());
		assertTrue(before.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));

		MainScreenTest.foldTriangle();
		// typed without its extension: the check is on stage.eps, the file to be written
		export("(*.eps)", new File(dir.getRoot(), "stage"));
		// Answering No returns the dialog's title, which must be the file-save title, and the
		// earlier file must stay byte for byte.
		assertEquals(ODAS.res.getString("DialogTitle_FileSave"), Gui.answer(JOptionPane.NO_OPTION));
		assertEquals(before, Files.readString(eps.toPath()));
	}

	@Test
	public void allFilesFilterShowsTheErrorDialogUnderJapanese() throws Exception {
		try {
			Gui.start(Locale.JAPANESE);
			// A null prefix leaves the accept-all filter chosen, so no file type is selected; the
			// expected result is the save-failed error in the Japanese resources and no file
			// written.
			export(null, new File(dir.getRoot(), "stage"));
			ResourceBundle ja = ResourceBundle.getBundle("odas.StringResource", Locale.JAPANESE);
			assertEquals(ja.getString("Error_FileSaveFailed"), Gui.answer(JOptionPane.OK_OPTION));
			assertEquals(0, dir.getRoot().list().length);
		} finally {
			Gui.start();
		}
	}

	@Test
	public void predictionsExportOneNumberedFilePerCandidate() throws Exception {
		Gui.start();
		// depth 2 gives the square 13 candidates, more than the window shows
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Depth", "2"));
		Gui.press(Gui.menu(ODAS.mainframe, "File", "New"));
		try {
			for(String type : new String[]{"eps", "ods", "png"}) {
				Gui.later(Gui.menu(ODAS.suggestframe, "File", "Export"));
				Gui.choose("(*." + type + ")", new File(dir.getRoot(), "candidate." + type));
				// Candidates are numbered with six digits from 000000 to 000012; waiting for the
				// last means all 13 were written.
				waitForFile(new File(dir.getRoot(), "candidate000012." + type));
				assertTrue(new File(dir.getRoot(), "candidate000000." + type).exists());
			}
			// the same name again asks first, and No keeps the numbered files
			String before = Files.readString(new File(dir.getRoot(), "candidate000000.eps").toPath());
			// TurnOver reinitialises the predictions before the same name is exported again.
			Gui.press(Gui.button(ODAS.mainframe.uiPanel, "TurnOver"));
			Gui.later(Gui.menu(ODAS.suggestframe, "File", "Export"));
			Gui.choose("(*.eps)", new File(dir.getRoot(), "candidate"));
			assertEquals(ODAS.res.getString("DialogTitle_FileSave"), Gui.answer(JOptionPane.NO_OPTION));
			assertEquals(before, Files.readString(new File(dir.getRoot(), "candidate000000.eps").toPath()));
		} finally {
			// The depth menu changed a static field, so it is reset here so other tests get the
			// default depth.
			Suggestion.recusiveDepth = 1;
		}
		// 39 is 13 candidates times 3 file types, so answering No added nothing.
		assertEquals(39, dir.getRoot().list().length);
		BufferedImage img = ImageIO.read(new File(dir.getRoot(), "candidate000012.png"));
		// Candidate PNGs are 150 pixels wide, the size of a candidate screen.
		assertEquals(150, img.getWidth());
		// the candidate's sheet is drawn: its centre is not transparent
		assertTrue((img.getRGB(75, 75) >>> 24) != 0);
	}
}
