/*
 * Tests of the main window through its buttons, menus, stage list and mouse handling, checking the
 * edit and display diagrams after each action. Model coordinates place the unfolded square from
 * -100 to 100 on both axes with y growing downward, so (100,-100) is the top-right corner. Each
 * test restarts the program, so it begins with the square at stage 0. Shapes are compared as sets
 * of rounded corner positions, which ignores vertex order and counts stacked corners once.
 */
package odas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Before;
import org.junit.Test;

import odas.comp.SuggestScreen;
import odas.geom.Diagram;
import odas.geom.Face;
import odas.geom.FoldLine;
import odas.geom.Vertex;

/**
 * The main window's jobs, through its own buttons, menus, list and mouse handling.
 */
public class MainScreenTest {

	/**
	 * A fresh start per test means no stage, depth or option carries over from another test.
	 */
	@Before
	public void start() throws Exception {
		Gui.start();
	}

	/**
	 * Rounding absorbs floating-point drift and the set merges coinciding corners: after the
	 * triangle fold, two corners both round to -100,100 and give one entry.
	 */
	static Set<String> corners(Diagram d) {
		Set<String> s = new TreeSet<String>();
		for(Vertex v : d.vertices) s.add(Math.round(v.p.x) + "," + Math.round(v.p.y));
		return s;
	}

	static void nextStep() throws Exception {
		// The simulate button is the Next Step action; pressing waits for its events to finish.
		Gui.press(ODAS.mainframe.listPanel.simulateButton);
	}

	/** Valley: the top-right corner onto the bottom-left one, then Next Step. */
	static void foldTriangle() throws Exception {
		// Moving (100,-100) onto (-100,100) makes the fold along the other diagonal.
		Gui.fold("Valley", 100, -100, -100, 100);
		nextStep();
	}

	@Test
	public void valleyFoldMarkedByMouseThenNextStepGivesTheTriangle() throws Exception {
		Gui.fold("Valley", 100, -100, -100, 100);
		Diagram shown = ODAS.doc.getDisplayDiagram();
		assertEquals(1, shown.foldlines.size());
		assertEquals(1, shown.arrows.size());
		FoldLine fl = shown.foldlines.get(0);
		assertSame(Config.COLOR_VALLEY, fl.color);
		assertSame(Config.STROKE_VALLEY, fl.getStrokeFromType());
		// the line runs from corner to corner along the other diagonal
		assertEquals(Set.of("-100,-100", "100,100"), Set.of(Math.round(fl.p0.x) + "," + Math.round(fl.p0.y), Math.round(fl.p1.x) + "," + Math.round(fl.p1.y)));
		// The edit diagram is already split by the marked line before Next Step.
		assertEquals(2, ODAS.doc.getEditDiagram().faces.size());

		nextStep();
		// Next Step moves to a new stage, index 1, which becomes the one edited.
		assertEquals(1, ODAS.doc.targetDiagramIndex);
		Diagram d = ODAS.doc.getEditDiagram();
		assertEquals(Set.of("-100,-100", "100,100", "-100,100"), corners(d));
		assertEquals(2, d.faces.size());
		// the flap lies on top with its other side up
		assertTrue(d.faces.get(1).isFront);
		assertFalse(d.faces.get(0).isFront);
		// The new stage starts with no fold lines of its own.
		assertTrue(ODAS.doc.getDisplayDiagram().foldlines.isEmpty());
	}

	@Test
	public void mountainLineFoldsTheFlapBehind() throws Exception {
		foldTriangle();
		// the stacked bottom-left corners up onto the top-left one
		Gui.fold("Mountain", -100, 100, -100, -100);
		FoldLine fl = ODAS.doc.getEditDiagram().foldlines.get(0);
		assertEquals(FoldLine.TYPE_MOUNTAIN, fl.type);
		assertSame(Config.STROKE_MOUNTAIN, ODAS.doc.getDisplayDiagram().foldlines.get(0).getStrokeFromType());
		// Both stacked layers lie on the picked corner's side, so both fold.
		assertEquals(2, fl.foldFaces.size());

		nextStep();
		Diagram d = ODAS.doc.getEditDiagram();
		assertEquals(2, ODAS.doc.targetDiagramIndex);
		// The triangle's left half folds up: the corners become the top two of the square, the
		// centre and the middle of the left side.
		assertEquals(Set.of("-100,-100", "100,-100", "0,0", "-100,0"), corners(d));
		// the folded layers went under the rest
		for(Face f : d.faces.subList(0, 2)) {
			// The two lowest layers must lie in the upper half, y at most 0 allowing 1e-6 of
			// rounding.
			for(odas.geom.Halfedge he : f.halfedges) assertTrue(he.vertex.p.y < 1e-6);
		}
		assertEquals(4, d.faces.size());
	}

	@Test
	public void reverseFoldLinesTakeTheirColoursAndFold() throws Exception {
		// Inside reverse uses the same corner move as the valley fold and gives the same triangle,
		// drawn in its own colour.
		Gui.fold("InsideReverse", 100, -100, -100, 100);
		assertSame(Config.COLOR_INSIDEREVERSE, ODAS.doc.getDisplayDiagram().foldlines.get(0).color);
		nextStep();
		assertEquals(Set.of("-100,-100", "100,100", "-100,100"), corners(ODAS.doc.getEditDiagram()));

		Gui.fold("OutsideReverse", -100, 100, -100, -100);
		assertEquals(FoldLine.TYPE_OUTSIDEREVERSE, ODAS.doc.getEditDiagram().foldlines.get(0).type);
		nextStep();
		assertEquals(2, ODAS.doc.targetDiagramIndex);
		assertEquals(Set.of("-100,-100", "100,-100", "0,0", "-100,0"), corners(ODAS.doc.getEditDiagram()));

		// corner to centre, then an outside reverse fold of the sheet beside the loose flap
		Gui.press(Gui.menu(ODAS.mainframe, "File", "New"));
		// The corner (100,100) goes to the centre, leaving a loose flap for the later outside
		// reverse fold.
		Gui.fold("Valley", 100, 100, 0, 0);
		nextStep();
		Gui.fold("OutsideReverse", 100, -100, -150, -100);
		nextStep();
		assertEquals(2, ODAS.doc.targetDiagramIndex);
		// The eight expected corners come from the test's fixed result of the corner-to-centre
		// fold followed by the outside reverse fold.
		assertEquals(Set.of("-100,-100", "-100,100", "-25,100", "-25,-100", "-150,-100", "-150,0", "-50,0", "-50,100"), corners(ODAS.doc.getEditDiagram()));
	}

	@Test
	public void clicksOnEmptyPaperOrTheSameCornerAddNothing() throws Exception {
		// (0,0) and (30,0) lie away from every corner, so they pick nothing; the two clicks on
		// (100,100) move a corner onto itself, which adds no line.
		Gui.click(0, 0);
		Gui.click(100, 100);
		Gui.click(100, 100);
		Gui.click(30, 0);
		assertTrue(ODAS.doc.getEditDiagram().foldlines.isEmpty());
		assertEquals(1, ODAS.doc.getEditDiagram().faces.size());
		// after the mistakes a corner and a point on an edge still make a line
		Gui.click(100, 100);
		// (100,0) is on the right edge, which serves as destination for the picked corner.
		Gui.click(100, 0);
		assertEquals(1, ODAS.doc.getDisplayDiagram().foldlines.size());
	}

	@Test
	public void rotateTurnsBothDiagramsOfTheStage() throws Exception {
		Gui.press(Gui.button(ODAS.mainframe.uiPanel, "RotateClockwise"));
		// One clockwise press turns both diagrams of the stage by π/4.
		assertEquals(Math.PI/4, ODAS.doc.getDisplayDiagram().angle, 1e-9);
		assertEquals(Math.PI/4, ODAS.doc.getEditDiagram().angle, 1e-9);
		Gui.press(Gui.button(ODAS.mainframe.uiPanel, "RotateCClockwise"));
		Gui.press(Gui.button(ODAS.mainframe.uiPanel, "RotateCClockwise"));
		// Two counter-clockwise presses after one clockwise press leave -π/4.
		assertEquals(-Math.PI/4, ODAS.doc.getDisplayDiagram().angle, 1e-9);
	}

	@Test
	public void turnOverMirrorsTheStageAndReversesItsLayers() throws Exception {
		foldTriangle();
		// Face 1 is the top layer, the flap, before turning over.
		Face top = ODAS.doc.getEditDiagram().faces.get(1);
		Gui.press(Gui.button(ODAS.mainframe.uiPanel, "TurnOver"));
		for(Diagram d : new Diagram[]{ODAS.doc.getEditDiagram(), ODAS.doc.getDisplayDiagram()}) {
			// Turning over mirrors x, so the triangle's corners move to the other side, in both
			// diagrams.
			assertEquals(Set.of("100,-100", "-100,100", "100,100"), corners(d));
		}
		// The layer order is reversed: the former top face is now at index 0.
		assertSame(top, ODAS.doc.getEditDiagram().faces.get(0));
		assertTrue(ODAS.doc.getEditDiagram().faces.get(1).isFront);
	}

	@Test
	public void fillMenuSwitchesBetweenOpaqueTranslucentAndEdgesOnly() throws Exception {
		Color[] seen = new Color[3];
		String[] items = {"Solid", "Trans", "Frame"};
		for(int i = 0; i < 3; i++) {
			Gui.press(Gui.menu(ODAS.mainframe, "View", "Fill", items[i]));
			int w = ODAS.mainframe.mainscreen.getWidth(), h = ODAS.mainframe.mainscreen.getHeight();
			// The pixel 20 to the right of and below the panel centre lies inside the unfolded
			// sheet, which shows its back colour.
			seen[i] = new Color(ODAS.mainframe.mainscreen.getBufferedImage().getRGB(w/2 + 20, h/2 + 20));
		}
		// Solid shows the back face grey, Frame shows only the white background, and Trans blends
		// the grey over white, giving a colour different from both.
		assertEquals(new Color(235, 235, 235), seen[0]);
		assertEquals(Color.WHITE, seen[2]);
		assertNotEquals(seen[0], seen[1]);
		assertNotEquals(seen[2], seen[1]);
	}

	@Test
	public void selectingAStageShowsItAndPredictionsFollow() throws Exception {
		foldTriangle();
		String titleOfStage2 = ODAS.suggestframe.getTitle();
		JList<?> list = Gui.find(ODAS.mainframe.listPanel, JList.class);
		// Selecting the first row of the stage list makes stage 0 the shown and edited one.
		Gui.edt(() -> list.setSelectedIndex(0));
		assertEquals(0, ODAS.doc.targetDiagramIndex);
		assertEquals(4, ODAS.doc.getDisplayDiagram().vertices.size());
		assertNotEquals(titleOfStage2, ODAS.suggestframe.getTitle());
		// The predictions title reports how many candidates the newly selected stage has.
		assertEquals("Predictions : " + ODAS.suggestframe.getCandidates().size(), ODAS.suggestframe.getTitle());
	}

	static ArrayList<SuggestScreen> screens() {
		ArrayList<SuggestScreen> list = new ArrayList<SuggestScreen>();
		JScrollPane sp = Gui.find(ODAS.suggestframe.getContentPane(), JScrollPane.class);
		// Each component in the scroll pane's view is one candidate screen.
		for(Component c : ((java.awt.Container)sp.getViewport().getView()).getComponents()) list.add((SuggestScreen)c);
		return list;
	}

	@Test
	public void clickingACandidateAdoptsItAsTheNextStage() throws Exception {
		SuggestScreen ss = screens().get(0);
		Diagram candidate = ss.diagram;
		Gui.edt(() -> {
			// An enter event is sent before the click, as a real pointer would send.
			ss.dispatchEvent(new MouseEvent(ss, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
			ss.dispatchEvent(new MouseEvent(ss, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(1, ODAS.doc.targetDiagramIndex);
		// The clicked candidate object itself becomes the edit diagram of stage 1.
		assertSame(candidate, ODAS.doc.getEditDiagram());
		assertEquals(candidate.faces.size(), ODAS.doc.getDisplayDiagram().faces.size());
		// Back on stage 0, the fold line and arrow leading to the adopted candidate are shown, and
		// the candidate is gone from the list.
		Gui.edt(() -> ODAS.doc.targetDiagramIndex = 0);
		assertEquals(1, ODAS.doc.getDisplayDiagram().foldlines.size());
		assertEquals(1, ODAS.doc.getDisplayDiagram().arrows.size());
		assertFalse(ODAS.suggestframe.getCandidates().contains(candidate));
	}

	static int[] picture(SuggestScreen ss) {
		// Reads all 150 by 150 pixels of the candidate's picture as one ARGB array.
		return ((BufferedImage)ss.getBufferedImage()).getRGB(0, 0, 150, 150, null, 0, 150);
	}

	@Test
	public void showArrowsTurnsTheCandidatesArrowsOffAndOn() throws Exception {
		SuggestScreen ss = screens().get(0);
		Gui.press(Gui.menu(ODAS.suggestframe, "View", "Arrow"));
		// The menu item toggles isDrawArrow on every candidate screen at once.
		for(SuggestScreen s : screens()) assertFalse(s.isDrawArrow);
		// Painting once without arrows lets the later comparison check that a repaint after
		// turning arrows back on matches a new screen.
		Gui.edt(() -> ss.paint(new BufferedImage(150, 150, BufferedImage.TYPE_INT_ARGB).getGraphics()));
		Gui.press(Gui.menu(ODAS.suggestframe, "View", "Arrow"));
		for(SuggestScreen s : screens()) assertTrue(s.isDrawArrow);
		// drawn again over the picture without arrows, it is the picture a new screen draws
		Gui.edt(() -> ss.paint(new BufferedImage(150, 150, BufferedImage.TYPE_INT_ARGB).getGraphics()));
		SuggestScreen fresh = new SuggestScreen(ODAS.suggestframe);
		fresh.diagram = ss.diagram;
		fresh.setSize(150, 150);
		// The repainted screen must match pixel for pixel a new screen showing the same diagram.
		assertArrayEquals(picture(fresh), picture(ss));
	}

	@Test
	public void newGoesBackToTheSquare() throws Exception {
		foldTriangle();
		Gui.press(Gui.menu(ODAS.mainframe, "File", "New"));
		assertEquals(0, ODAS.doc.targetDiagramIndex);
		assertEquals(Set.of("-100,-100", "100,-100", "100,100", "-100,100"), corners(ODAS.doc.getDisplayDiagram()));
		// At the default depth the unfolded square has two predictions.
		assertEquals("Predictions : 2", ODAS.suggestframe.getTitle());
	}
}
