/*
 * Shows one row per drawing stage, labelled "Diagram N", and keeps it in step with the document's
 * diagrams. Choosing a row passes its index to the main screen. The button folds a copy of the
 * edit diagram and stores the result as a new stage. It then adds and selects a new row, and that
 * selection retargets the main screen through valueChanged.
 */
package odas.comp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import odas.ODAS;
import odas.geom.Diagram;

/**
 * 作図段階の一覧を表示するリストパネル
 */
public class ListPanel extends JPanel implements ListSelectionListener, ActionListener {

	private MainFrame mainFrame;

	private JList diagramList;
	private DefaultListModel dModel = new DefaultListModel();
	private JScrollPane dScrollPane = new JScrollPane();

	public JButton simulateButton;

	public ListPanel(MainFrame _frame) {
		mainFrame = _frame;

		setPreferredSize(new Dimension(150, 800));

		diagramList = new JList(dModel);
		diagramList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		diagramList.addListSelectionListener(this);

		dScrollPane.getViewport().setView(diagramList);
		dScrollPane.setPreferredSize(new Dimension(130, 200));
		add(dScrollPane, BorderLayout.CENTER);

		dModel.addElement("Diagram 1");

		simulateButton = new JButton(ODAS.res.getString("NextStep"));
		add(simulateButton, BorderLayout.SOUTH);
		simulateButton.addActionListener(this);
	}

	public int getListIndex() {
		return diagramList.getSelectedIndex();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Also fires when addList or clearList changes the selection; the index is -1 when nothing
		// is selected.
		mainFrame.mainscreen.changeTargetDiagram(diagramList.getSelectedIndex());
	}



	/**
	 * 次の作図段階の計算 (foldコマンドの実行) <br>
	 * その後に複製を保存してリストを追加 */
	public void simulate(Diagram d){
		d.fold();
		System.out.println("folded");

		d.clearFoldLineAndArrow();
		ODAS.doc.addEditDiagram(d);
		// The display list gets its own Diagram built from d, while d itself is stored as the edit
		// diagram.
		ODAS.doc.addDisplayDiagram(new Diagram(d));
		d.clearCopyTo();
		addList();
	}

	/**
	 * リストを追加 */
	public void addList(){
		Diagram d = ODAS.doc.getEditDiagram();
		if(!d.foldlines.isEmpty())
			ODAS.doc.lastFoldAngle = d.foldlines.get(0).angle();
		// With three rows the new label is "Diagram 4", and selecting index 3 fires valueChanged
		// for it.
		String s = "Diagram " + (dModel.size()+1);
		dModel.addElement(s);
		diagramList.setSelectedIndex(dModel.size()-1);
	}

	public void clearList(){
		// The listener is detached while the model is emptied so the interim states send no
		// selection events; only the final selection of index 0 reaches the main screen.
		diagramList.removeListSelectionListener(this);
		dModel.clear();
		dModel.addElement("Diagram 1");
		diagramList.addListSelectionListener(this);
		diagramList.setSelectedIndex(0);
	}


	public void actionPerformed(ActionEvent e) {
		if( e.getSource()==simulateButton ) {
			// The fold runs on a copy, so the current edit diagram stays unchanged for the earlier
			// stage.
			Diagram copy = new Diagram(ODAS.doc.getEditDiagram());
			ODAS.doc.getEditDiagram().clearCopyTo();
			simulate(copy);
		}
	}
}
