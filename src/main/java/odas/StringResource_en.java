/*
 * English strings for the odas.StringResource bundle, which ODAS loads when the default locale has
 * no match. ListResourceBundle builds its key lookup from the rows that getContents returns, and
 * each row is a {key, text} pair. This bundle and the Japanese one define the same key set, so
 * each key resolves in either language. A key missing from both throws MissingResourceException.
 */
package odas;

import java.util.ListResourceBundle;

/**
 * 言語設定(英語)
 */
public class StringResource_en extends ListResourceBundle {
	
	/**
	 * RemoveByLine and RemoveByArea map to identical text, so the labels shown alone cannot tell
	 * those two options apart.
	 */
	static final Object[][] strings = {

		{"Title", "Origami Diagramming Assist System 1.0"},

		{"File", "File"},

		{"New", "New"},
		{"Open", "Open"},
		{"Save", "Save"},
		{"SaveAs", "Save As..."},
		{"Export", "Export..."},
		{"Exit", "Exit"},

		{"Edit", "Edit"},

		{"View", "View"},
		{"Fill", "Fill"},
		{"Solid", "Normal"},
		{"Trans", "Trans"},
		{"Show", "Show Suggestion Window..."},
		{"Frame", "Skelton"},
		{"Arrow", "Show Arrows"},

		{"Options", "Options"},
		{"Axioms", "Huzita-Hatori axioms"},
		{"Axiom1", "Axiom 1"},
		{"Axiom2", "Axiom 2"},
		{"Axiom3", "Axiom 3"},
		{"Axiom4", "Axiom 4"},
		{"Axiom5", "Axiom 5"},
		{"Axiom6", "Axiom 6"},
		{"Axiom7", "Axiom 7"},
		{"Depth", "Prediction Depth"},
		{"RemoveByLine", "Remove Duplications"},
		{"RemoveByArea", "Remove Duplications"},
		{"RemoveDF", "Remove Difficult Foldings"},

		{"Help", "Help"},
		{"Version", "Version..."},

		{"Mountain", "Mountain"},
		{"Valley", "Valley"},
		{"InsideReverse", "InsideReverse"},
		{"OutsideReverse", "OutsideReverse"},
		{"Open-Sink", "Open-Sink"},
		{"Closed-Sink", "Closed-Sink"},

		{"Diagram", "Diagram"},
		{"InputFoldingLine", "Folding-Line Input" },
		{"InputFLDescription", "1: Click a corner point  2: Click again where you want to move it  3: Then, click \"Next Step\" button"},
		{"EditDiagram", "Diagram Edit"},
		{"EditDescription", "Drag a corner point."},

		{"DialogTitle_FileSave", "Save As"},
		{"Warning_SameNameFileExist", "The file already exist. Do you want to replace the existing file?"},
		{"Error_FileSaveFailed", "File Saving Failed!"},

		{"RotateClockwise", "Rotate 45 deg. clockwise"},
		{"RotateCClockwise", "Rotate 45 deg. counter-clockwise"},

		{"TurnOver", "Turn Over"},
		{"NextStep", "Next Step"},
		{"Adopt", "Adopt"},
		{"Predictions", "Predictions"},

		{"Page", "Page"},
	};

	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself, and ListResourceBundle builds its lookup table
		// from it on first use.
		return strings;
	}
}
