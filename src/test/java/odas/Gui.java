package odas;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import odas.comp.MainScreen;

/**
 * Drives the program through its own windows: ODAS.main, menus, buttons, mouse events and dialogs.
 */
public class Gui {

	/** Starts the program as its users do, after closing any windows of an earlier start. */
	public static void start(Locale locale) throws Exception {
		// Frames from an earlier start are disposed so waitFor and find do not pick up their
		// dialogs.
		edt(() -> { for(Frame f : Frame.getFrames()) f.dispose(); });
		// The default locale must be set before main so the resources load in that language.
		Locale.setDefault(locale);
		ODAS.main(new String[0]);
		// The second flush runs events that were queued while the first one ran.
		edt(() -> {});
		edt(() -> {});
	}

	public static void start() throws Exception {
		start(Locale.ENGLISH);
	}

	public static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** The menu item reached by resource keys or plain texts, e.g. menu(frame, "File", "Export"). */
	public static JMenuItem menu(javax.swing.JFrame frame, String... keys) {
		// the predictions window keeps its menu bar in the content pane
		JMenuBar bar = frame.getJMenuBar() != null ? frame.getJMenuBar() : find(frame.getContentPane(), JMenuBar.class);
		Component[] items = bar.getComponents();
		JMenuItem found = null;
		for(String key : keys) {
			// Keys found in the resources are translated. Any other key is used as the text
			// itself, for example "2".
			String text = ODAS.res.containsKey(key) ? ODAS.res.getString(key) : key;
			found = null;
			for(Component c : items) {
				// The last item with a matching text wins. If the last key matches nothing, null
				// is returned.
				if(c instanceof JMenuItem && ((JMenuItem)c).getText().equals(text)) found = (JMenuItem)c;
			}
			if(found instanceof JMenu) items = ((JMenu)found).getMenuComponents();
		}
		return found;
	}

	public static AbstractButton button(Container c, String key) {
		String text = ODAS.res.getString(key);
		for(Component child : c.getComponents()) {
			if(child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())) return (AbstractButton)child;
			if(child instanceof Container) {
				AbstractButton b = button((Container)child, key);
				if(b != null) return b;
			}
		}
		return null;
	}

	public static void press(AbstractButton b) throws Exception {
		edt(() -> b.doClick());
		edt(() -> {});
	}

	/** Clicks the main screen where the model point (x, y) of the shown stage is drawn. */
	public static void click(double x, double y) throws Exception {
		MainScreen ms = ODAS.mainframe.mainscreen;
		edt(() -> {
			// Painting first runs updateAffineTransform, so the transform below fits the panel's
			// current size.
			ms.getBufferedImage();
			Point2D p = ODAS.doc.getDisplayDiagram().affineTransform.transform(new Point2D.Double(x, y), null);
			// Rounding to whole pixels puts the click within half a pixel of the model point. The
			// mapping back lands within half a pixel divided by scale.
			ms.dispatchEvent(new MouseEvent(ms, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, (int)Math.round(p.getX()), (int)Math.round(p.getY()), 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Marks a fold of the corner at (x0, y0) to (x1, y1) with the given line type button. */
	public static void fold(String lineType, double x0, double y0, double x1, double y1) throws Exception {
		press(button(ODAS.mainframe.uiPanel, lineType));
		click(x0, y0);
		click(x1, y1);
	}

	/** Opens a menu item that shows a modal dialog; the caller answers the dialog. */
	public static void later(JMenuItem item) {
		// invokeLater is used because doClick on an item that opens a modal dialog returns only
		// after the dialog closes. Waiting here would block the test before it can answer.
		EventQueue.invokeLater(() -> item.doClick());
	}

	public static <T extends Component> T waitFor(Class<T> type) throws Exception {
		// This polls for up to 10 s, 100 times 100 ms.
		for(int i = 0; i < 100; i++) {
			for(Window w : Window.getWindows()) {
				if(w instanceof JDialog && w.isShowing()) {
					T t = find(((JDialog)w).getContentPane(), type);
					if(t != null) return t;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	public static <T extends Component> T find(Container c, Class<T> type) {
		for(Component child : c.getComponents()) {
			if(type.isInstance(child)) return type.cast(child);
			if(child instanceof Container) {
				T t = find((Container)child, type);
				if(t != null) return t;
			}
		}
		return null;
	}

	/** Answers the file chooser with the file type whose description starts with prefix (null: all files). */
	public static void choose(String prefix, File file) throws Exception {
		JFileChooser fc = waitFor(JFileChooser.class);
		edt(() -> {
			// The filter is reset to all files first, so a null or unmatched prefix leaves the
			// accept-all filter. Among matches, the last one wins.
			fc.setFileFilter(fc.getAcceptAllFileFilter());
			for(FileFilter f : fc.getChoosableFileFilters()) {
				if(prefix != null && f.getDescription().startsWith(prefix)) fc.setFileFilter(f);
			}
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		edt(() -> {});
	}

	/** Answers an option pane with the value and returns its dialog's title. */
	public static String answer(Object value) throws Exception {
		JOptionPane pane = waitFor(JOptionPane.class);
		String[] title = new String[1];
		edt(() -> {
			// The title is read before setValue closes the dialog.
			title[0] = ((JDialog)pane.getTopLevelAncestor()).getTitle();
			pane.setValue(value);
		});
		edt(() -> {});
		return title[0];
	}
}
