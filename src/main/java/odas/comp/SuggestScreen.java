/*
 * Draws one suggested candidate diagram as a 150 by 150 tile in the suggestion frame and lets the
 * user adopt it. Each paint clears a per-tile ARGB buffer and draws faces, edges and, when
 * isDrawArrow is set, arrows into it using the candidate's own affine transform, then copies the
 * buffer to the screen. The transform is computed when the buffer is first made and again after
 * clearBufferedImage. Hovering shows a red Adopt label, and a left click while it shows copies the
 * candidate into the document and makes the suggestions be recomputed.
 */
package odas.comp;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

import odas.Config;
import odas.ODAS;
import odas.geom.Arrow;
import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.FoldLine;
import odas.geom.Halfedge;
import odas.geom.Vec2D;
import odas.geom.Vertex;

/**
 * 提案候補展開図の表示画面
 */
public class SuggestScreen extends JPanel implements MouseListener {

    // 提案画面フレーム
    private SuggestFrame sugframe;
    // バッファイメージ
    private Image bufferImage;
    // バッファメモリ描画
    private Graphics2D bufferg;
    // 展開図
    public Diagram diagram = null;
     // ボタンパネル
     private JLabel adoptButton = new JLabel(ODAS.res.getString("Adopt"));
    // 矢印を描くかどうか
    public boolean isDrawArrow = true;
    
    // 座標系定数
    private final int WIDTH = 150;
    private final int HEIGHT = 150;

    /**
     * コンストラクタ
     * @param sf 提案画面フレーム
     */
    public SuggestScreen(SuggestFrame sf) {
        // フレーム取得
        this.sugframe = sf;
        
        // 大きさ設定
        this.setPreferredSize(new Dimension(WIDTH, HEIGHT));

        // マウス取得
        this.addMouseListener(this);

        // Hidden until the pointer enters; mouseClicked adopts only while it is visible, which
        // ties a click to hovering over a tile with a diagram.
        adoptButton.setVisible(false);
        adoptButton.setBackground(new Color(0, 0, 0, 1));
        adoptButton.setForeground(new Color(255,0,0));
        add(adoptButton);
    }
    
    /**
     * 更新
     */
    public void update() {
        repaint();
    }
    
    /**
     * 展開図と矢印をバッファに描画して転写
     */
    @Override
    public void paintComponent(Graphics g) {
        // Paints the panel background first, so a tile with no diagram still shows a plain
        // background.
        super.paintComponent(g);

        // 展開図が無ければ終了
        if(this.diagram == null) return;

        // バッファ未生成
        if(bufferImage == null) {
            // Sized from the panel's size at first paint; later resizes keep this buffer and
            // transform until clearBufferedImage is called.
            bufferImage = new BufferedImage(this.getWidth(), this.getHeight(),BufferedImage.TYPE_INT_ARGB);
            bufferg = (Graphics2D)bufferImage.getGraphics();
            // Runs here and not in the constructor because it needs the laid-out size. It centres
            // the drawing, halves it, then applies the diagram's shift and angle: on a 150-pixel
            // tile with no shift or angle, a diagram point at (100, 0) lands at (125, 75).
            this.updateAffineTransform();
        }

        // バッファクリア (前回の展開図の変換を外して全体を消す)
        bufferg.setTransform(new AffineTransform());
        Composite orig = bufferg.getComposite();
        // Clear composite with an identity transform wipes every pixel to transparent, whatever
        // the previous transform was; the old composite is restored so the fills below blend
        // normally.
        bufferg.setComposite(AlphaComposite.Clear);
        bufferg.fillRect(0, 0, this.getWidth(), this.getHeight());
        bufferg.setComposite(orig);

        // キャンバス変換行列設定
        bufferg.setTransform(diagram.affineTransform);

        // レンダリングヒント設定
        Graphics2D g2d = bufferg;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // 面描画 ---------------------------------------------------------
        for(Face f : this.diagram.faces) {
            //////////////////////
            // 領域描画
            //////////////////////
            // 多角形
            GeneralPath plg = new GeneralPath();
            // 始点
            Vertex v = f.halfedges.get(0).vertex;
            // The outline follows the face's halfedges in list order, one vertex each, so a face
            // must hold at least one halfedge.
            plg.moveTo(v.p.x, v.p.y);
            // 2点目以降
            int n = f.halfedges.size();
            for(int i = 1; i < n; i++) {
                v = f.halfedges.get(i).vertex;
                plg.lineTo(v.p.x, v.p.y);
            }
           
            // 色付け
            if(f.isFront) {
                // Front faces are filled blue and back faces white before their edges, so the edge
                // lines stay on top of the fill.
                g2d.setColor(new Color(90, 120, 255));
            }
            else {
                g2d.setColor(new Color(255, 255, 255));
            }
            g2d.fill(plg);

            //////////////////////
            // 線描画
            //////////////////////
            for(Halfedge he : f.halfedges) {
                // 線の色決定
                g2d.setColor(new Color(0, 0, 0));
                
                // Edges are drawn per halfedge, so an edge shared by two faces is drawn twice.
                Edge e = he.edge;
                
                // ヘルパー
                if(e.state == Edge.STATE_OPEN) {
                    // Open edges get a thin 0.5 stroke; every other state gets 1.0 with butt caps
                    // and bevel joins.
                    g2d.setStroke(new BasicStroke(0.5F));
                }
                // 真っすぐ折り曲げ
                else {
                    g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
                }

                // 枝描画
                g2d.draw(new Line2D.Double(e.sv.p.x, e.sv.p.y, e.ev.p.x, e.ev.p.y));
            }
        }

        // 矢印の線描画
        if(isDrawArrow) {
        	for(Arrow ar : this.diagram.arrows) {
                
        		// vlist holds a start point followed by groups of three, two control points and an
        		// end point per cubic segment; the loop reads i, i+1 and i+2, so 7 points give two
        		// curves.
        		Vec2D ep = ar.vlist.get(0);
                // 色
                g2d.setColor(new Color(0, 0, 0));

                //線の太さ
                g2d.setStroke(Config.STROKE_ARROW);

                // パス描画
                GeneralPath arrow = new GeneralPath();
                
                // 始点
                arrow.moveTo(ep.x, ep.y);

                // 2点目以降
                int n = ar.vlist.size();
                for(int i = 1; i < n;i+=3)
                {
                    Vec2D cp0 = ar.vlist.get(i);
                    Vec2D cp1 = ar.vlist.get(i+1);
                    // ep ends as the last segment's end point, which is where both head lines
                    // start.
                    ep =  ar.vlist.get(i+2);
                    
                    arrow.curveTo(cp0.x, cp0.y, cp1.x, cp1.y, ep.x, ep.y);
                }

                // 描画
                g2d.draw(arrow);

                //矢印頭部
                g2d.draw(new Line2D.Double(ep.x, ep.y, ar.headLeft.x, ar.headLeft.y));
                g2d.draw(new Line2D.Double(ep.x, ep.y, ar.headRight.x, ar.headRight.y));
            }
		}

        // バッファイメージを転写
        g.drawImage(bufferImage,0,0,this);
    }
    
    /**
     * アファイン変換行列を更新
     */
    private void updateAffineTransform() {
        // 行列初期化
        this.diagram.affineTransform.setToIdentity();
        // パネル中央へ移動
        this.diagram.affineTransform.translate(this.getWidth()*0.5,this.getHeight()*0.5);
        // 半分に縮小
        this.diagram.affineTransform.scale(0.5,0.5);
        // 移動
        this.diagram.affineTransform.translate(this.diagram.transX, this.diagram.transY);
        // 回転
        this.diagram.affineTransform.rotate(this.diagram.angle);
    }
    

    /**
     * Forgets the buffer so the next paint or getBufferedImage builds a fresh one and resets the
     * transform.
     */
    public void clearBufferedImage()
    {
        bufferImage = null;
    }
    
    /**
     * Used by PNG export. If the tile has never painted, it runs paintComponent on a throwaway
     * image only to fill bufferImage, which is what gets returned; with no diagram nothing is
     * built and null comes back.
     */
    public Image getBufferedImage() 
    {
        // まだ描画されていなければ, 自分の描画コードでバッファに描く
        if(bufferImage == null) paintComponent(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB).getGraphics());
        return bufferImage;
    }

    /**
     * 提案展開図を採用して編集中の図面に追加
     * @param d 採用する展開図
     */
    private void addDiagram(Diagram d) {
        
    	// クリックされた提案展開図の矢印　　クリックされた提案展開図の折り線
        Arrow arrow = d.arrows.get(0);
        // Only the first arrow and fold line are taken, so d must hold at least one of each.
        // Copies go into both the edit and display diagrams before d's own fold lines and arrows
        // are cleared, then d itself joins the edit list and the display list gets a new Diagram
        // built from it.
        FoldLine foldline = d.foldlines.get(0);
        
        // 編集中矢印に追加
        ODAS.doc.getEditDiagram().arrows.add(new Arrow(arrow));
        // 編集中折線に追加
        ODAS.doc.getEditDiagram().foldlines.add(new FoldLine(foldline));
        
        // 表示中図面の矢印に追加
        ODAS.doc.getDisplayDiagram().arrows.add(new Arrow(arrow));
        // 表示中図面の折線に追加
        ODAS.doc.getDisplayDiagram().foldlines.add(new FoldLine(foldline));
        
        // 展開図の折線と矢印をクリア
        d.clearFoldLineAndArrow();
        
        // 編集展開図に追加
        ODAS.doc.addEditDiagram(d);
        
        // 表示展開図配列に追加
        ODAS.doc.addDisplayDiagram(new Diagram(d));
        
        // コピー展開図をクリア
        d.clearCopyTo();
    }
    
	/**
	 * イベントリスナ
	 */
	public void mouseClicked(MouseEvent e) {
		
        // Only a left click counts; getModifiers reports the button involved.
        if((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            if(adoptButton.isVisible()){
            	// 展開図リストに展開図追加
                adoptButton.setVisible(false);
                // The document is updated before initialize runs, because initialize builds the
                // next suggestions from ODAS.doc's edit diagram.
                this.addDiagram(this.diagram);
                // リスト追加
                this.sugframe.mainframe.listPanel.addList();
                // 提案候補を再計算
                ODAS.suggestframe.initialize();
            }
        }
    }
    
	public void mouseEntered(MouseEvent e) {
        // Empty tiles never show the label, so they cannot be adopted.
        if(this.diagram != null) {
            adoptButton.setVisible(true);
        }
	}

	public void mouseExited(MouseEvent e) {
        adoptButton.setVisible(false);
	}
	

    public void mousePressed(MouseEvent e) {}    
	public void mouseReleased(MouseEvent e) {}
	


}
