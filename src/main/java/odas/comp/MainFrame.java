/*
 * Builds the application window: a control panel, the drawing screen, the stage list and a status
 * bar, plus File, View and Options menus. Menu actions replace or load the shared document in
 * ODAS.doc and reset the stage list, export the display diagram or screen image, or show the
 * suggestion window. Change events from the fill, depth and axiom items write the fill type into
 * the main screen and search settings into static fields of Suggestion. The list panel and main
 * screen reach each other through this frame's public fields.
 */
package odas.comp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import odas.Config;
import odas.Doc;
import odas.ODAS;
import odas.Suggestion;
import odas.file.ExporterEPS;
import odas.file.ExporterODS;
import odas.file.ExporterPNG;
import odas.file.ExporterSVG;
import odas.file.FileFilterEx;
import odas.file.LoaderODS;
import odas.geom.Diagram;

/**
 * アプリケーションのメインフレーム<br>
 * 下記のコンポーネントは全てフレーム内
 */
@SuppressWarnings("serial")
public class MainFrame extends JFrame implements ActionListener, ChangeListener {

	// メニューバーとメニュー
	private JMenu menuFile = new JMenu(ODAS.res.getString("File"));
		/**
		 * Indentation mirrors the menu each item is added to in the constructor.
		 */
		private JMenuItem menuItemNew = new JMenuItem(ODAS.res.getString("New"));
		private JMenuItem menuItemOpen = new JMenuItem(ODAS.res.getString("Open"));
		private JMenuItem menuItemSave = new JMenuItem(ODAS.res.getString("Save"));
		private JMenuItem menuItemSaveAs = new JMenuItem(ODAS.res.getString("SaveAs"));
		private JMenuItem menuItemExport = new JMenuItem(ODAS.res.getString("Export"));
		private JMenuItem menuItemExit = new JMenuItem(ODAS.res.getString("Exit"));
	private JMenu menuView = new JMenu(ODAS.res.getString("View"));
	private JMenu menuFill = new JMenu(ODAS.res.getString("Fill"));
		private JRadioButtonMenuItem menuItemSolid = new JRadioButtonMenuItem(ODAS.res.getString("Solid"), true);
		private JRadioButtonMenuItem menuItemTrans = new JRadioButtonMenuItem(ODAS.res.getString("Trans"));
		private JRadioButtonMenuItem menuItemFrame = new JRadioButtonMenuItem(ODAS.res.getString("Frame"));
		private JMenuItem menuItemShowSuggestion = new JMenuItem(ODAS.res.getString("Show"));
	private JMenu menuOptions = new JMenu(ODAS.res.getString("Options"));
		// 提示法関連
		private JMenu menuAxioms = new JMenu(ODAS.res.getString("Axioms"));
			/**
			 * The seven axiom items map in order to indexes 0 to 6 of Suggestion.isUseAxiom.
			 */
			private JCheckBoxMenuItem menuItem1st = new JCheckBoxMenuItem(ODAS.res.getString("Axiom1"));
			private JCheckBoxMenuItem menuItem2nd = new JCheckBoxMenuItem(ODAS.res.getString("Axiom2"));
			private JCheckBoxMenuItem menuItem3rd = new JCheckBoxMenuItem(ODAS.res.getString("Axiom3"));
			private JCheckBoxMenuItem menuItem4th = new JCheckBoxMenuItem(ODAS.res.getString("Axiom4"));
			private JCheckBoxMenuItem menuItem5th = new JCheckBoxMenuItem(ODAS.res.getString("Axiom5"));
			private JCheckBoxMenuItem menuItem6th = new JCheckBoxMenuItem(ODAS.res.getString("Axiom6"));
			private JCheckBoxMenuItem menuItem7th = new JCheckBoxMenuItem(ODAS.res.getString("Axiom7"));
		private JMenu menuDepth = new JMenu(ODAS.res.getString("Depth"));
			private JRadioButtonMenuItem menuItemD1 = new JRadioButtonMenuItem("1");
			private JRadioButtonMenuItem menuItemD2 = new JRadioButtonMenuItem("2");
			private JRadioButtonMenuItem menuItemD3 = new JRadioButtonMenuItem("3");
			private JRadioButtonMenuItem menuItemD4 = new JRadioButtonMenuItem("4");
		/**
		 * Sets Suggestion.removeDuplications through its own anonymous listener instead of
		 * stateChanged.
		 */
		private JCheckBoxMenuItem menuItemRemoveByArea = new JCheckBoxMenuItem(ODAS.res.getString("RemoveByArea"));


	// メインスクリーン
	public MainScreen mainscreen;
	// コントロールパネル
	public UIPanel uiPanel;
	public ListPanel listPanel;

	// ステータスバー
	public StatusBar statusBar= new StatusBar(2) ;

	/**
	 * Kept as fields because exportFile finds the chosen format by comparing the chooser's current
	 * filter with these exact instances; each description is the pattern and format name followed
	 * by the localized word for file.
	 */
	private FileFilterEx fileFilterEPS = new FileFilterEx(new String[]{".eps"}, "(*.eps) EPS" + ODAS.res.getString("File"));
	private FileFilterEx fileFilterSVG = new FileFilterEx(new String[]{".svg"}, "(*.svg) SVG" + ODAS.res.getString("File"));
	private FileFilterEx fileFilterPNG = new FileFilterEx(new String[]{".png"}, "(*.png) PNG" + ODAS.res.getString("File"));
	private FileFilterEx fileFilterODS = new FileFilterEx(new String[]{".ods"}, "(*.ods) ODS" + ODAS.res.getString("File"));

	public MainFrame() {

		// The main screen is built first because the control panel takes it, and the list panel
		// reaches it through this frame's mainscreen field when its selection changes.
		mainscreen = new MainScreen(this);
		mainscreen.setBorder(Config.border);
		uiPanel = new UIPanel(mainscreen);
		uiPanel.setBorder(Config.border);
		listPanel = new ListPanel(this);
		listPanel.setBorder(Config.border);

		// ステータスバーを初期化
		statusBar.setMessage(0, ODAS.res.getString("InputFLDescription"));

		// メニューの作製
		JMenuBar menuBar = new JMenuBar();

		menuBar.add(menuFile);
		menuFile.setMnemonic('f');
		menuFile.add(menuItemNew);
		// Accelerators are Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+X, and the menus get the mnemonics f, v
		// and o.
		menuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		menuItemNew.addActionListener(this);
		menuFile.add(menuItemOpen);
		menuItemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		menuItemOpen.addActionListener(this);
		menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		menuItemSave.addActionListener(this);
		menuFile.addSeparator();
		menuItemSaveAs.addActionListener(this);
		menuFile.add(menuItemExport);
		menuItemExport.addActionListener(this);
		menuFile.addSeparator();
		menuFile.add(menuItemExit);
		menuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		menuItemExit.addActionListener(this);
		menuBar.add(menuView);
		menuView.setMnemonic('v');
		menuView.add(menuFill);
		// The three fill items share a button group, so only one can be selected; every change
		// goes to stateChanged.
		ButtonGroup fillGroup = new ButtonGroup();
		fillGroup.add(menuItemSolid);
		menuFill.add(menuItemSolid);
		menuItemSolid.addChangeListener(this);
		fillGroup.add(menuItemTrans);
		menuFill.add(menuItemTrans);
		menuItemTrans.addChangeListener(this);
		fillGroup.add(menuItemFrame);
		menuFill.add(menuItemFrame);
		menuItemFrame.addChangeListener(this);
		menuView.add(menuItemShowSuggestion);
		menuItemShowSuggestion.addActionListener(this);
		menuBar.add(menuOptions);
		menuOptions.setMnemonic('o');
			menuOptions.add(menuAxioms);
				// Each check box is set from the current array value before its listener is
				// attached, so this setup writes nothing back to the array.
				menuAxioms.add(menuItem1st); menuItem1st.setSelected(Suggestion.isUseAxiom[0]); menuItem1st.addChangeListener(this);
				menuAxioms.add(menuItem2nd); menuItem2nd.setSelected(Suggestion.isUseAxiom[1]); menuItem2nd.addChangeListener(this);
				menuAxioms.add(menuItem3rd); menuItem3rd.setSelected(Suggestion.isUseAxiom[2]); menuItem3rd.addChangeListener(this);
				menuAxioms.add(menuItem4th); menuItem4th.setSelected(Suggestion.isUseAxiom[3]); menuItem4th.addChangeListener(this);
				menuAxioms.add(menuItem5th); menuItem5th.setSelected(Suggestion.isUseAxiom[4]); menuItem5th.addChangeListener(this);
				menuAxioms.add(menuItem6th); menuItem6th.setSelected(Suggestion.isUseAxiom[5]); menuItem6th.addChangeListener(this);
				menuAxioms.add(menuItem7th); menuItem7th.setSelected(Suggestion.isUseAxiom[6]); menuItem7th.addChangeListener(this);
			menuOptions.add(menuDepth);
				ButtonGroup depthGroup = new ButtonGroup();
				// D1 is selected before its listener is attached, so Suggestion.recusiveDepth is
				// not set here; it follows the depth group from the first change event on.
				depthGroup.add(menuItemD1); menuDepth.add(menuItemD1); menuItemD1.setSelected(true); menuItemD1.addChangeListener(this);
				depthGroup.add(menuItemD2); menuDepth.add(menuItemD2); menuItemD2.addChangeListener(this);
				depthGroup.add(menuItemD3); menuDepth.add(menuItemD3); menuItemD3.addChangeListener(this);
				depthGroup.add(menuItemD4); menuDepth.add(menuItemD4); menuItemD4.addChangeListener(this);
			// This item is also selected before its listener exists, so
			// Suggestion.removeDuplications keeps its own value until the item is toggled.
			menuOptions.add(menuItemRemoveByArea); menuItemRemoveByArea.setSelected(true);
			menuItemRemoveByArea.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e) {
					Suggestion.removeDuplications = menuItemRemoveByArea.isSelected();
				}
			});
		setJMenuBar(menuBar);

		// コンテントペインの作製
		Container cont = getContentPane();

		// Control panel on the left, drawing screen in the centre, stage list on the right and
		// status bar along the bottom.
		cont.setLayout(new BorderLayout());
		cont.add(uiPanel, BorderLayout.WEST);
		cont.add(mainscreen, BorderLayout.CENTER);
		cont.add(listPanel, BorderLayout.EAST);
		cont.add(statusBar, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) {
		if( e.getSource()==menuItemNew ) {
			// 展開図を初期化する
			ODAS.doc = new Doc();
			// Resets the list to a single "Diagram 1" row selected at index 0, to match the fresh
			// document.
			listPanel.clearList();
		}else
		if( e.getSource()==menuItemOpen ) {
			// コマンドが開くファイル
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.addChoosableFileFilter(fileFilterODS);
			int result = fileChooser.showOpenDialog(this);

			if( result==JFileChooser.APPROVE_OPTION ) {
				File f = fileChooser.getSelectedFile();
				System.out.println(f.getAbsolutePath());
				try{
					Diagram d = LoaderODS.load(f.getAbsolutePath());
					// A null result from the loader replaces the document with an empty one and
					// shows no error.
					if(d==null) {
						ODAS.doc = new Doc();
					}else{
						ODAS.doc.clear();
						// The loaded diagram becomes the display diagram, and a separate Diagram
						// built from it becomes the edit diagram.
						ODAS.doc.addDisplayDiagram(d);
						d.outputGeometry();
						ODAS.doc.addEditDiagram(new Diagram(d));
					}
					// Runs for both the empty and the loaded case; if anything in the try block
					// throws, the stack trace is printed and the list is not reset.
					listPanel.clearList();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else
			if( result==JFileChooser.CANCEL_OPTION ) {
				System.out.println("canceled");
			}else
			if( result==JFileChooser.ERROR_OPTION ) {
				System.out.println("file open error");
			}
		}else
		if( e.getSource()==menuItemExport ) {
			exportFile();
		}else
		if( e.getSource()==menuItemExit ) {
			System.exit(0);
		}else
		if( e.getSource()==menuItemShowSuggestion ) {
			// 提案を表示
			ODAS.suggestframe.setVisible(true);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Each change event from a registered item reads the whole fill group and the whole depth
		// group again, so it does not matter which item fired: Solid gives 1, Trans 2 and Frame 0,
		// and depth is 1 to 4.
		if( menuItemSolid.isSelected() ) mainscreen.setFillType(1);
		else
		if( menuItemTrans.isSelected() ) mainscreen.setFillType(2);
		else
		if( menuItemFrame.isSelected() ) mainscreen.setFillType(0);

		// 深さ
		if( menuItemD1.isSelected() ) Suggestion.recusiveDepth = 1;
		else
		if( menuItemD2.isSelected() ) Suggestion.recusiveDepth = 2;
		else
		if( menuItemD3.isSelected() ) Suggestion.recusiveDepth = 3;
		else
		if( menuItemD4.isSelected() ) Suggestion.recusiveDepth = 4;

		// 選択された公理系を boolean 配列に反映
		if( e.getSource()==menuItem1st ) Suggestion.isUseAxiom[0] = menuItem1st.isSelected();
		// Unlike fill and depth, each axiom flag is copied only when its own check box is the
		// event source, so events from other items never overwrite it.
		if( e.getSource()==menuItem2nd ) Suggestion.isUseAxiom[1] = menuItem2nd.isSelected();
		if( e.getSource()==menuItem3rd ) Suggestion.isUseAxiom[2] = menuItem3rd.isSelected();
		if( e.getSource()==menuItem4th ) Suggestion.isUseAxiom[3] = menuItem4th.isSelected();
		if( e.getSource()==menuItem5th ) Suggestion.isUseAxiom[4] = menuItem5th.isSelected();
		if( e.getSource()==menuItem6th ) Suggestion.isUseAxiom[5] = menuItem6th.isSelected();
		if( e.getSource()==menuItem7th ) Suggestion.isUseAxiom[6] = menuItem7th.isSelected();
	}

	/**
	 * エクスポートファイル */
	private void exportFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(fileFilterEPS);
		fileChooser.addChoosableFileFilter(fileFilterPNG);
		fileChooser.addChoosableFileFilter(fileFilterODS);
		fileChooser.addChoosableFileFilter(fileFilterSVG);
		int result = fileChooser.showSaveDialog(this);
		if( result==JFileChooser.APPROVE_OPTION ) {
			try {
				String ext = null;
				// The format comes from the filter selected when the dialog closed, not from the
				// typed name; under the chooser's all-files filter ext stays null, and the
				// Exception thrown below ends in the error dialog.
				if( fileChooser.getFileFilter()==fileFilterEPS ) ext = "eps";
				else
				if( fileChooser.getFileFilter()==fileFilterPNG ) ext = "png";
				else
				if( fileChooser.getFileFilter()==fileFilterODS ) ext = "ods";
				else
				if( fileChooser.getFileFilter()==fileFilterSVG ) ext = "svg";
				String filePath = fileChooser.getSelectedFile().getPath();
				if( ext==null ) throw new Exception();
				// For example, "crane" saved with the SVG filter becomes "crane.svg", while
				// "crane.svg" is kept as typed.
				if( !(filePath.endsWith("." + ext)) )
					filePath = filePath + "." + ext;
				// The existence check uses the name with its extension, the file that will be written.
				File f = new File(filePath);
				if( f.exists() ) {
					int choice = JOptionPane.showConfirmDialog(
							null, ODAS.res.getString("Warning_SameNameFileExist"),
							ODAS.res.getString("DialogTitle_FileSave"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE
					);
					// Choosing No or closing the dialog leaves the existing file as it is and
					// writes nothing.
					if( choice!=JOptionPane.YES_OPTION ) return;
				}
				// The == tests match because ext was assigned one of these same string literals
				// above, and Java interns string literals.
				if( ext=="eps" ) {
					ExporterEPS.export(ODAS.doc.getDisplayDiagram(), filePath);
				}else
				if( ext=="png" ) {
					// PNG export writes the main screen's rendered image, while the other formats
					// write the display diagram.
					ExporterPNG.export(mainscreen.getBufferedImage(), filePath);
				}else
				if( ext=="ods" ) {
					ExporterODS.export(ODAS.doc.getDisplayDiagram(), filePath);
				}else
				if( ext=="svg" ) {
					ExporterSVG.export(ODAS.doc.getDisplayDiagram(), filePath);
				}

			}catch(Exception e) {
				// Any failure, including a missing format, is shown in an error dialog with the
				// exception text.
				JOptionPane.showMessageDialog(this, e.toString(),
						ODAS.res.getString("Error_FileSaveFailed"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
