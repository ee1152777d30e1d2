package odas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import odas.geom.Diagram;
import odas.geom.FoldLine;

/**
 * Predictions by the Huzita-Hatori axioms, and the Options menu that steers them.
 */
public class SuggestionTest {

	/**
	 * The options are static and the menu presses change them, so each test restores the defaults:
	 * axioms 1 to 3 on, depth 1.
	 */
	@After
	public void restoreOptions() {
		Suggestion.isUseAxiom = new boolean[]{ true, true, true, false, false, false, false };
		Suggestion.recusiveDepth = 1;
		Suggestion.removeDuplications = true;
		Suggestion.removeDiffcultFolding = false;
	}

	static ArrayList<Diagram> predictForSquare() {
		// A fresh document, so folds from an earlier test do not reach the prediction.
		ODAS.doc = new Doc();
		ArrayList<Diagram> start = new ArrayList<Diagram>();
		start.add(ODAS.doc.getEditDiagram());
		return Suggestion.recursiveSuggest(start, Suggestion.recusiveDepth);
	}

	static String line(Diagram d) {
		FoldLine fl = d.foldlines.get(0);
		// Endpoints are rounded, so a fold from 100.0000001 to -99.9999999 still reads "100,0
		// -100,0".
		return Math.round(fl.p0.x) + "," + Math.round(fl.p0.y) + " " + Math.round(fl.p1.x) + "," + Math.round(fl.p1.y);
	}

	@Test
	public void squarePredictsTheHalfFoldThenTheDiagonalFold() {
		ArrayList<Diagram> c = predictForSquare();
		assertEquals(2, c.size());
		// sorted by angle priority: the horizontal half fold (10) before the diagonal (6)
		assertEquals("100,0 -100,0", line(c.get(0)));
		assertEquals(2, c.get(0).axiom);
		assertEquals(10, c.get(0).anglePriority);
		assertEquals("100,100 -100,-100", line(c.get(1)));
		assertEquals(1, c.get(1).axiom);
		assertEquals(6, c.get(1).anglePriority);
		for(Diagram d : c) {
			assertEquals(2, d.faces.size());
			assertEquals(1, d.arrows.size());
			// one layer was folded over: the two faces face opposite ways
			assertTrue(d.faces.get(0).isFront != d.faces.get(1).isFront);
		}
	}

	@Test
	public void optionsMenuChoosesAxiomsDepthAndDuplicates() throws Exception {
		Gui.start();
		// Depth 2 predicts again from every depth-1 candidate.
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Depth", "2"));
		ArrayList<Diagram> deeper = predictForSquare();
		assertEquals(13, deeper.size());
		// two folds deep: every candidate has at least three faces
		for(Diagram d : deeper) assertTrue(d.faces.size() >= 3);

		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Depth", "1"));
		// RemoveByArea toggles removeDuplications: off here, on again at the next press of the
		// same item.
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "RemoveByArea"));
		assertFalse(Suggestion.removeDuplications);
		// valley and mountain of both half folds and both diagonals
		assertEquals(8, predictForSquare().size());

		Gui.press(Gui.menu(ODAS.mainframe, "Options", "RemoveByArea"));
		// Each press toggles one axiom, so from the defaults only axioms 3 and 5 stay on.
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom1"));
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom2"));
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom5"));
		boolean found = false;
		for(Diagram d : predictForSquare()) {
			assertTrue(d.axiom == 3 || d.axiom == 5);
			// axiom 5 lays a corner on an edge: the 22.5 degree fold
			found |= line(d).equals("-100,100 100,17");
		}
		assertTrue(found);
	}

	@Test
	public void edgeAxiomsKeepEveryFoldTheyFind() throws Exception {
		Gui.start();
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom1"));
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom2"));
		// the right quarter folded over: the flap's edge meets the bottom edge inside it
		Gui.fold("Valley", 100, 100, 0, 100);
		MainScreenTest.nextStep();
		// axiom 3 bisects both angles there, the second one from the same crossing
		boolean second = false;
		for(Diagram d : ODAS.suggestframe.getCandidates()) second |= line(d).equals("0,-100 -100,0");
		assertTrue(second);

		// axiom 7 lays a corner onto the edge it was aimed at, also when difficult folds are removed
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom3"));
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "Axioms", "Axiom7"));
		Gui.press(Gui.menu(ODAS.mainframe, "Options", "RemoveByArea"));
		// Duplicates stay in, so any fold the difficult-fold filter dropped would lower the count.
		int all = predictForSquare().size();
		assertTrue(all > 0);
		// Set directly; the assertion needs the same count with the filter on.
		Suggestion.removeDiffcultFolding = true;
		assertEquals(all, predictForSquare().size());
	}
}
