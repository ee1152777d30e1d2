/*
 * Shows suggested fold candidates for the diagram being edited as a scrolling grid of small
 * screens, split into pages of 500. initialize asks Suggestion for candidates grown from the
 * current edit diagram, then showCandidates rebuilds the panel and the Page menu for the current
 * page. refresh runs first in both, emptying the panel and the screens list. Because screens holds
 * only the page on view, the arrow toggle and PNG export reach just those tiles, while EPS and ODS
 * export walk the whole candidates list. A custom FlowLayout sizes the panel to the viewport width
 * so tiles wrap into rows and scroll vertically.
 */
package odas.comp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import odas.ODAS;
import odas.Suggestion;
import odas.file.ExporterEPS;
import odas.file.ExporterODS;
import odas.file.ExporterPNG;
import odas.file.FileFilterEx;
import odas.geom.Diagram;

/**
 * 提案フレーム
 */
public class SuggestFrame extends JFrame  implements ActionListener, ChangeListener {
    /**
     * Owner frame; a SuggestScreen reaches the main window's list panel through this field after a
     * candidate is adopted.
     */
    MainFrame mainframe;

    // フレーム用
    private JMenu menuFile = new JMenu(ODAS.res.getString("File"));
    /**
     * Its only listener is this frame, and actionPerformed matches the event source against this
     * item to start an export.
     */
    private JMenuItem menuItemExport = new JMenuItem(ODAS.res.getString("Export"));
    private JMenu menuDisplay = new JMenu(ODAS.res.getString("View"));
    /**
     * Selected at startup; stateChanged copies its state into every screen on the current page.
     */
    private JCheckBoxMenuItem menuItemShowArrow = new JCheckBoxMenuItem(ODAS.res.getString("Arrow"));
    /**
     * Emptied and refilled by showCandidates with one item per page, numbered from zero.
     */
    private JMenu menuPages = new JMenu(ODAS.res.getString("Page"));

    // ファイルフィルター
    private FileFilterEx fileFilterEPS = new FileFilterEx(new String[]{".eps"}, "(*.eps) EPS" + ODAS.res.getString("File"));
    private FileFilterEx fileFilterPNG = new FileFilterEx(new String[]{".png"}, "(*.png) PNG" + ODAS.res.getString("File"));
    private FileFilterEx fileFilterODS = new FileFilterEx(new String[]{".ods"}, "(*.ods) ODS" + ODAS.res.getString("File"));
    private FileFilterEx fileFilterDB  = new FileFilterEx(new String[]{".db"}, "(*.db) DB" + ODAS.res.getString("File"));

    // 提案候補展開図
    private ArrayList<Diagram> candidates = new ArrayList<Diagram>();
    
    // 提案候補画面
    private ArrayList<SuggestScreen> screens = new ArrayList<SuggestScreen>();
    
    private JPanel panel;
    private JScrollPane scrollpane;
    private FlowLayout layout;
    /**
     * Zero-based index of the page on view, set from the Page menu; initialize does not reset it.
     */
    private int page = 0;
    /**
     * Screens per page: page p shows candidates from p*500 up to but not including (p+1)*500, cut
     * off at the list size.
     */
    private int pagesize = 500;

    /**
     * コンストラクタ
     */
    public SuggestFrame(MainFrame mf) {
        super();

        this.mainframe = mf;
        
        // ### メニューバー ###
        // メニューバー作成
        JMenuBar menuBar = new JMenuBar();
        
        // "ファイル"メニュー
        menuBar.add(this.menuFile);
        menuFile.add(this.menuItemExport);
        menuItemExport.addActionListener(this);

        // "表示"メニュー
        menuBar.add(this.menuDisplay);
        menuDisplay.add(menuItemShowArrow);
        menuItemShowArrow.addChangeListener(this);
        menuItemShowArrow.setSelected(true);

        // "ページ"メニュー
        menuBar.add(this.menuPages);
        
        getContentPane().add(menuBar, BorderLayout.NORTH);

        // ### パネル ###
        panel = new JPanel();
        
        // preferredLayoutSize is replaced so the panel reports the viewport's width and a height
        // that fits every wrapped row; a plain FlowLayout asks for one long row, which would make
        // the tiles scroll sideways instead of wrapping.
        layout = new FlowLayout(){
          public Dimension preferredLayoutSize(Container target){
            synchronized (target.getTreeLock()){
              int hgap = getHgap();
              int vgap = getVgap();
              // The parent is the scroll pane's viewport, so rows wrap at its visible width.
              int seprWidth = target.getParent().getSize().width;
      
              int w = 0;      //調査する行の高さ
              int h = 0;      //次の行にいく高さ
              int x = 0;      //調査する行の幅
              int count = 1;  //現在の行数
      
              int n = target.getComponentCount();
              for (int i = 0; i < n; ++i){
                Component component = target.getComponent(i);
                Dimension preferred = component.getPreferredSize();
                // Each tile is preceded by one hgap. With the default 5-pixel gaps, 150-pixel
                // tiles and a 500-pixel viewport, x reaches 155, 310 and 465 for three tiles; a
                // fourth would end at 620, so it starts a new row.
                x += hgap;
      
                if(x+preferred.width > seprWidth){
                  h += w;
                  // Resetting x to 0 drops the gap just added, so the first tile of a wrapped row
                  // is measured without its leading gap.
                  w = x = 0;
                  ++count;
                }
                w = Math.max(w, preferred.height);
                x += preferred.width;
              }
      
              // Adds the last row's height plus one vgap above, between and below the rows; four
              // 150-pixel tiles in two rows give 150 + 150 + 3*5 = 315.
              h = h + w + (count+1)*vgap;
      
              return new Dimension(seprWidth, h);
            }
          }
        };
        
        layout.setAlignment(FlowLayout.LEFT);
        
        panel.setLayout(layout);

        scrollpane = new JScrollPane(panel);
        
        // パネル本体をフレームへ格納
        getContentPane().add(scrollpane);
       
        // revalidate on each resize makes the layout call preferredLayoutSize again with the new
        // viewport width, so the rows rewrap.
        scrollpane.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}
            public void componentMoved(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {
                panel.revalidate();
            }
            public void componentShown(ComponentEvent e) {}
        });
        
        // Computes and places the candidates at once, so a new frame already holds suggestions for
        // the document's edit diagram.
        initialize();
    }
    
    /**
     * 初期化
     */
    public void initialize() {
        // Runs from the constructor and again after a candidate is adopted; since page is kept, a
        // new list shorter than the current page's start leaves that page with no screens.
        this.candidates.clear();
        this.refresh();
        
        // 編集中図面
        Diagram d = ODAS.doc.getEditDiagram();
        
        // 提案候補追加
        ArrayList<Diagram> tmp = new ArrayList<Diagram>();
        tmp.add(d);
        // Grows candidates from the single edit diagram, using the depth held in
        // Suggestion.recusiveDepth; the returned list replaces the one cleared above.
        this.candidates = Suggestion.recursiveSuggest(tmp, Suggestion.recusiveDepth);
        
        // タイトルバー設定
        this.setTitle(ODAS.res.getString("Predictions") + " : " + this.candidates.size());
        
        showCandidates();
    }
    
    /**
     * 提案候補表示
     */
    private void showCandidates() {
        // 表示配列初期化
        this.refresh();

        // 提案候補展開図数
        int count = 0;

        // 画面に配置
        int n = (this.pagesize*this.page+this.pagesize) < this.candidates.size() ? (this.pagesize*this.page+this.pagesize) : this.candidates.size();
        // The loop runs from the page's first index to min((page+1)*500, size): with 730
        // candidates, page 0 covers 0 to 499 and page 1 covers 500 to 729.
        for(int i = pagesize*page; i < n; i++) {
            // 候補展開図を取得
            Diagram diagram = this.candidates.get(i);
            
            // スクリーン追加
            SuggestScreen ss = new SuggestScreen(this);
            // The screen draws this candidate object itself, so the transform it sets on first
            // paint is stored on the candidate.
            ss.diagram = diagram;
            
            // ツールチップ
            String str = "generated by Axiom " + ss.diagram.axiom;
            // count is the tile's position on this page from 0, not its index in the candidates
            // list.
            str += " at " + count++;
            str += " before " + ss.diagram.index;
            ss.setToolTipText(str);
                    
            // 配列に展開図を追加
            this.screens.add(ss);
            
            // パネルにスクリーン追加
            this.panel.add(ss);            
        }
        
        // ページメニュー作成
        menuPages.removeAll();
        // Integer division floors, so an exact multiple of pagesize yields one trailing
        // empty page, e.g. 1000 candidates give pages 0, 1 and 2, and page 2 shows nothing.
        n = this.candidates.size()/pagesize + 1;
        for(int i = 0; i < n; i++){
            // Each item's listener reads the page number back from its own item, sets page and
            // rebuilds the view for it.
            JMenuItemPage itemPage = new JMenuItemPage(i);
            itemPage.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JMenuItemPage jmip = (JMenuItemPage) e.getSource();
                    page = jmip.n;
                    showCandidates();
                }
            });
            menuPages.add(itemPage);
        }
        // validate lays out the tiles just added, so they get their sizes before the repaint.
        this.validate();
        this.repaint();
    }
    
    /**
     * Shared reset for initialize and showCandidates: drops every tile from the panel and forgets
     * their screens, so stateChanged and PNG export only reach the page about to be built.
     */
    private void refresh() {
        // 画面の初期化
        this.panel.removeAll();
        // The content pane's default BorderLayout puts this in the centre again, so the scroll
        // pane stays the centre component.
        this.getContentPane().add(this.scrollpane);
        
        // スクロールバーの位置を上部に戻す
        JScrollBar vBar = this.scrollpane.getVerticalScrollBar();
        // Scrolls back to the top so each rebuilt page starts at its first row.
        vBar.setValue(0);

        // 提案候補配列の初期化
        this.screens.clear();

    }
    
    
    /**
     * アクションイベントリスナ<br>
     * ファイル関連メニュー処理
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == this.menuItemExport) {
            exportFile();
        }
    }

    /**
     * チェンジイベントリスナ
     */
    public void stateChanged(ChangeEvent e) {
        // A ChangeListener on the menu item runs on any model change, such as arming on hover, not
        // only on a toggle, so this reads isSelected instead of the event.
        if(this.menuItemShowArrow.isSelected()){
            for(SuggestScreen ss : this.screens) {
                // Turning arrows on only repaints, since each paint redraws the buffer from the
                // diagram anyway.
                ss.isDrawArrow = true;
                ss.repaint();
            }
        }
        else {
            for(SuggestScreen ss : this.screens) {
                ss.isDrawArrow = false;
                // Turning arrows off also drops the buffer, so the next paint builds a new one and
                // recomputes the candidate's transform.
                ss.clearBufferedImage();
                ss.repaint();
            }
        }

    }
    
    /**
     * ファイル出力
     */
    private void exportFile()
    {
        // ファイル選択ダイアログ生成
        JFileChooser fileChooser = new JFileChooser();
        
        // 拡張子フィルター設定
        fileChooser.addChoosableFileFilter(this.fileFilterEPS);
        fileChooser.addChoosableFileFilter(this.fileFilterODS);
        fileChooser.addChoosableFileFilter(this.fileFilterPNG);
        
        // ファイル選択
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // ext comes from which filter object is active, not from the typed name; the
                // chooser's all-files filter leaves it null, and the throw below then ends in the
                // error dialog.
                String ext = null;
                
                // ファイルフィルターからファイルの拡張子を取得
                if(fileChooser.getFileFilter() == this.fileFilterEPS) {
                    ext = "eps"; 
                }
                else if(fileChooser.getFileFilter() == this.fileFilterPNG){
                    ext = "png"; 
                }
                else if(fileChooser.getFileFilter() == this.fileFilterODS){
                    ext = "ods"; 
                }
                else if(fileChooser.getFileFilter() == this.fileFilterDB){
                    ext = "db"; 
                }

                String filePath = fileChooser.getSelectedFile().getPath();
                
                if(ext == null) throw new Exception();
                
                //拡張子が付いていれば外す (拡張子は番号の後に付ける)
                if(filePath.endsWith("." + ext)) {
                    // Strips a matching extension so the index goes before it: fig.eps becomes fig
                    // and is written as fig000000.eps, fig000001.eps and so on.
                    filePath = filePath.substring(0, filePath.length() - ext.length() - 1);
                }
                
                // 最初の番号付きファイルが既にあれば上書きを確認する
                File file = new File(this.getCountFilePath(0, filePath) + "." + ext);
                
                // Only the first numbered file is checked; later files with the same base name are
                // overwritten without asking.
                if(! file.exists() || 
                        JOptionPane.showConfirmDialog(null, ODAS.res.getString("Warning_SameNameFileExist"), 
                                ODAS.res.getString("DialogTitle_FileSave"), 
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION )
                {
                    // ファイル出力
                    if(ext == "eps"){
                        // One EPS file per candidate across all pages, numbered from 0 in list
                        // order.
                        int n = this.candidates.size();
                        for(int i = 0; i < n; i++) {
                            String countFilePath = this.getCountFilePath(i, filePath);
                            countFilePath += "." + ext;
                            ExporterEPS.export(this.candidates.get(i), countFilePath);
                        }
                    }
                    else if(ext == "png"){
                        // PNG export covers only the screens on the current page, unlike EPS and
                        // ODS which cover every candidate; a screen not yet painted draws its
                        // image when asked for it.
                        int n = this.screens.size();
                        // Numbering restarts at 000000 for the first tile of the page on view, so
                        // exports of different pages reuse the same file names.
                        for(int i = 0; i < n; i++) {
                            String countFilePath = this.getCountFilePath(i, filePath);
                            countFilePath += "." + ext;
                            RenderedImage ri = (RenderedImage)this.screens.get(i).getBufferedImage();
                            ExporterPNG.export(ri, countFilePath);
                        }
                    }
                    else if(ext == "ods") {
                        // Same numbering as EPS, one ODS file per candidate.
                        int n = this.candidates.size();
                        for(int i = 0; i < n; i++) {
                            String countFilePath = this.getCountFilePath(i, filePath);
                            countFilePath += "." + ext;
                            ExporterODS.export(this.candidates.get(i), countFilePath);
                        }
                    }
                }
            }
            catch(Exception e) {
                // ダイアログ ERROR_MESSAGE
                JOptionPane.showMessageDialog(this, e.toString(), ODAS.res.getString("Error_FileSaveFailed"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Appends the index padded to at least six digits with no grouping separators: index 7 gives
     * name000007, and 1234567 gives name1234567.
     */
    public String getCountFilePath(long index, String filePath)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(6);
        nf.setGroupingUsed(false);
        return filePath + nf.format(index);
    }

    /**
     * ページメニューアイテム
     */
    private class JMenuItemPage extends JMenuItem {
        int n = 0;
        public JMenuItemPage(int pageNumber)
        {
            // The label is page plus the zero-based number, so the first item reads page0.
            super("page" + pageNumber);
            this.n = pageNumber;
        }
    }
    
    /**
     * Returns the field itself, so callers see, and can change, the list the frame pages through.
     */
    public ArrayList<Diagram> getCandidates() {
        return candidates;
    }
}
