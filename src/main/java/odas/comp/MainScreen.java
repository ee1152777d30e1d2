/*
 * Paints the stage that ODAS.doc shows and turns two mouse clicks into a fold line on the stage
 * being edited. Each paint and each click first rebuilds the display diagram's affine transform
 * from the panel size and the diagram's scale, pan and angle, so drawing and click mapping use the
 * same conversion. A click is mapped back through the inverse of that transform and matched
 * against the edit diagram. The resulting line is cut into the edit diagram's faces, and new
 * FoldLine and Arrow objects built from it go to the display diagram. pickedVertex carries the
 * first click to the second and is cleared when the stage changes.
 */
package odas.comp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import odas.Config;
import odas.ODAS;
import odas.geom.Arrow;
import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.FoldLine;
import odas.geom.GeomUtil;
import odas.geom.Halfedge;
import odas.geom.Vec2D;
import odas.geom.Vertex;

/**
 * 表示中の作図段階を描画し, マウスで折り線を入力するメイン画面
 */
@SuppressWarnings("serial")
public class MainScreen extends JPanel implements MouseListener {

	// 入力する折り線の線種と色 (UIPanelのボタンで切り替わる)
	public BasicStroke inputLineType = Config.STROKE_VALLEY;
	public Color inputLineColor = Config.COLOR_VALLEY;

	// 塗りつぶし 0:スケルトン 1:通常 2:半透明
	private int fillType = 1;

	// 1回目のクリックで選んだ頂点 (編集用図面の頂点)
	private Vertex pickedVertex = null;

	/**
	 * The panel registers itself as its own mouse listener; only mouseClicked acts, and the other
	 * four listener methods are empty.
	 */
	public MainScreen(MainFrame mf) {
		setBackground(Color.WHITE);
		addMouseListener(this);
	}

	/**
	 * 画面中央へ移動, 拡大, 平行移動, 回転
	 */
	private Diagram updateAffineTransform() {
		Diagram d = ODAS.doc.getDisplayDiagram();
		// The transform object is reused, so it is reset first; without this each paint would
		// stack another translate, scale and rotate onto the previous ones.
		d.affineTransform.setToIdentity();
		// Steps concatenate so a model point is rotated, then panned, then scaled, then moved to
		// the panel centre: with scale 2, transX 10 and angle 0, the model origin lands 20 pixels
		// right of centre.
		d.affineTransform.translate(getWidth()*0.5, getHeight()*0.5);
		d.affineTransform.scale(d.scale, d.scale);
		d.affineTransform.translate(d.transX, d.transY);
		d.affineTransform.rotate(d.angle);
		return d;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Diagram d = updateAffineTransform();
		// A copy of the Graphics is transformed so the model transform and antialiasing do not
		// carry over to Swing's later painting; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.transform(d.affineTransform);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// 面: リストの順に重ねる (最後が一番上)
		for(Face f : d.faces) {
			GeneralPath plg = new GeneralPath();
			// The path starts at the first halfedge's vertex and then visits every vertex; fill
			// closes the open shape itself, and a face with no halfedges would make get(0) throw.
			plg.moveTo(f.halfedges.get(0).vertex.p.x, f.halfedges.get(0).vertex.p.y);
			for(Halfedge he : f.halfedges) {
				plg.lineTo(he.vertex.p.x, he.vertex.p.y);
			}
			if(fillType != 0) {
				// fillType 2 uses alpha 100 so lower layers show through, 1 paints opaque, and 0
				// skips the fill so only edges are drawn; front faces are blue and back faces
				// light grey.
				int alpha = (fillType == 2) ? 100 : 255;
				g2d.setColor(f.isFront ? new Color(90, 120, 255, alpha) : new Color(235, 235, 235, alpha));
				g2d.fill(plg);
			}
			g2d.setColor(Color.BLACK);
			for(Halfedge he : f.halfedges) {
				Edge e = he.edge;
				// Each face's edges are drawn right after its fill, so a face later in the list
				// paints over the edges of faces under it; widths are in model units and grow with
				// zoom, with open edges thinner.
				g2d.setStroke(new BasicStroke(e.state == Edge.STATE_OPEN ? 0.5F : 1.0F));
				g2d.draw(new Line2D.Double(e.sv.p.x, e.sv.p.y, e.ev.p.x, e.ev.p.y));
			}
		}

		// 折り線
		for(FoldLine fl : d.foldlines) {
			// Fold lines are drawn after every face so they lie above all layers.
			g2d.setColor(fl.color);
			g2d.setStroke(fl.getStrokeFromType());
			g2d.draw(new Line2D.Double(fl.p0.x, fl.p0.y, fl.p1.x, fl.p1.y));
		}

		// 矢印: 始点の後は3点ずつ(制御点2つと終点)の曲線, 最後に頭部
		g2d.setColor(Color.BLACK);
		g2d.setStroke(Config.STROKE_ARROW);
		for(Arrow ar : d.arrows) {
			GeneralPath path = new GeneralPath();
			// vlist holds a start point and then triples of control, control, end: with 7 points,
			// i takes 1 and 4, giving two curves that end at vlist[6]. ep ends at the last end
			// point, where both head strokes meet.
			Vec2D ep = ar.vlist.get(0);
			path.moveTo(ep.x, ep.y);
			for(int i = 1; i < ar.vlist.size(); i += 3) {
				Vec2D cp0 = ar.vlist.get(i), cp1 = ar.vlist.get(i+1);
				ep = ar.vlist.get(i+2);
				path.curveTo(cp0.x, cp0.y, cp1.x, cp1.y, ep.x, ep.y);
			}
			path.moveTo(ar.headLeft.x, ar.headLeft.y);
			path.lineTo(ep.x, ep.y);
			path.lineTo(ar.headRight.x, ar.headRight.y);
			g2d.draw(path);
		}

		// 選択中の頂点
		if(pickedVertex != null) {
			g2d.setColor(Color.RED);
			// The marker is an 8-unit circle centred on the picked vertex, in model units, so it
			// scales with zoom.
			g2d.fill(new Ellipse2D.Double(pickedVertex.p.x-4, pickedVertex.p.y-4, 8, 8));
		}
		g2d.dispose();
	}

	public void setFillType(int n) {
		fillType = n;
		repaint();
	}

	/**
	 * 画面に表示している絵 (PNG出力用)
	 */
	public BufferedImage getBufferedImage() {
		// The image is as large as the panel, and paint draws background, children and border into
		// it, as on screen.
		BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		paint(g);
		g.dispose();
		return img;
	}

	/**
	 * 表示用と編集用の図面を同じ角度だけ回転する
	 */
	public void rotate(double rad) {
		// Both diagrams turn together, since clicks are mapped with the display diagram's
		// transform but picked in the edit diagram.
		ODAS.doc.getDisplayDiagram().angle += rad;
		ODAS.doc.getEditDiagram().angle += rad;
		repaint();
	}

	public void turnover() {
		ODAS.doc.getDisplayDiagram().turnover();
		ODAS.doc.getEditDiagram().turnover();
		repaint();
		// 裏返した形から予測をやり直す
		ODAS.suggestframe.initialize();
	}

	public void changeTargetDiagram(int i) {
		// The picked vertex belongs to the previous stage's edit diagram, so it is dropped.
		ODAS.doc.targetDiagramIndex = i;
		pickedVertex = null;
		repaint();
		// 予測候補ウィンドウはメインウィンドウの生成中にはまだ無い
		if(ODAS.suggestframe != null) ODAS.suggestframe.initialize();
	}

	/**
	 * 1回目: 動かす頂点を選ぶ. 2回目: 移動先 (頂点, 辺上の点, クリック位置の順) を選び折り線を作る
	 */
	public void mouseClicked(MouseEvent e) {
		Point2D.Double p = new Point2D.Double();
		try {
			// The transform is rebuilt before inverting so a resize since the last paint cannot
			// shift the point; a non-invertible transform, such as scale 0, makes the click do
			// nothing.
			updateAffineTransform().affineTransform.inverseTransform(e.getPoint(), p);
		} catch (NoninvertibleTransformException ex) {
			return;
		}
		Diagram d = ODAS.doc.getEditDiagram();
		Vertex v = d.pickVertex(p);
		// When the first click hits no vertex, pickVertex gives null and the next click is treated
		// as a first click again.
		if(pickedVertex == null) {
			pickedVertex = v;
		} else {
			// The destination is chosen in order: a vertex under the click, else the nearest point
			// on an edge, else the raw click position.
			Vec2D dest = (v != null) ? v.p : d.getNearestPointOnEdge(p);
			if(dest == null) dest = new Vec2D(p.x, p.y);
			addFoldLine(d, pickedVertex, dest);
			// The selection is cleared whether or not a line was added, so a failed second click
			// starts a new pair.
			pickedVertex = null;
		}
		repaint();
	}

	/**
	 * cornerをdestへ運ぶ折り線 (2点の垂直二等分線) を編集用図面に加え, その写しを表示用図面に加える
	 */
	private void addFoldLine(Diagram d, Vertex corner, Vec2D dest) {
		Vec2D[] line = GeomUtil.getPerpendiculerBisector(corner.p, dest);
		ArrayList<Vertex> crosspoints = new ArrayList<Vertex>();
		// The loop runs over a copy because splitting replaces and inserts faces in d.faces; the
		// new halves are not visited again.
		for(Face f : new ArrayList<Face>(d.faces)) {
			ArrayList<Vertex> cps = new ArrayList<Vertex>(2);
			for(Halfedge he : f.halfedges) {
				Vertex cross = GeomUtil.getCrossPoint(he.edge, line[0], line[1]);
				if(cross != null && !cps.contains(cross)) cps.add(cross);
			}
			// A face is split only when exactly two distinct crossings are found; faces the line
			// misses or only touches are skipped.
			if(cps.size() != 2) continue;
			// Crossings are kept even for faces not split below, so the finished line still
			// reaches across faces that already carry an edge between those two points.
			crosspoints.addAll(cps);
			// 二つの交点が既に辺で結ばれている場合は分割しない
			boolean joined = false;
			for(Edge e : cps.get(0).edges) joined |= e.contains(cps.get(1));
			if(joined) continue;
			for(Vertex v : cps) {
				// Each crossing vertex is split into its first edge; when separate returns null
				// the edge and vertex lists are left unchanged.
				Edge e = v.edges.get(0);
				Edge[] edges = e.separate(v);
				if(edges != null) {
					d.edges.add(edges[0]);
					d.edges.add(edges[1]);
					d.edges.remove(e);
					d.vertices.add(v);
				}
			}
			// 分割された2面が元の面の重なり順の位置に入る
			Object[] obj = f.separate(cps.get(0), cps.get(1));
			int i = d.faces.indexOf(f);
			d.faces.set(i, (Face)obj[1]);
			d.faces.add(i, (Face)obj[0]);
			d.edges.add((Edge)obj[2]);
		}
		// 頂点と移動先が重なる場合など, 紙を横切らない線は加えない
		if(crosspoints.size() < 2) return;

		// With several faces cut, the two crossings farthest apart become the line's ends: folding
		// the square's corner (100,-100) onto (-100,100) gives (-100,-100) and (100,100).
		int[] ends = GeomUtil.mostDistantVectors(crosspoints);
		FoldLine fl = new FoldLine(inputLineType, inputLineColor);
		fl.setPosition(crosspoints.get(ends[0]).p, crosspoints.get(ends[1]).p);
		// 選んだ頂点の側にある面を重なり順に折る
		boolean side = GeomUtil.CCWcheck(fl.p0, fl.p1, corner.p);
		for(Face f : d.faces) {
			if(GeomUtil.CCWcheck(fl.p0, fl.p1, f) == side) fl.foldFaces.add(f);
		}
		fl.arrow = new Arrow(fl, new Vec2D(corner.p), 2);
		if(fl.type == FoldLine.TYPE_MOUNTAIN) fl.arrow.setHeadMountain();
		d.foldlines.add(fl);
		d.arrows.add(fl.arrow);
		// The display diagram gets new FoldLine and Arrow objects built from the edit diagram's
		// ones.
		ODAS.doc.getDisplayDiagram().foldlines.add(new FoldLine(fl));
		ODAS.doc.getDisplayDiagram().arrows.add(new Arrow(fl.arrow));
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
