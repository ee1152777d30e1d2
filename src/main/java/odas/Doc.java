/*
 * Holds two parallel lists of diagrams, one to edit and one to display, and picks the current
 * entry of each with the shared targetDiagramIndex. The constructor seeds each list with its own
 * 200 by 200 square. Each factory builds a one-face polygon. Its vertices are placed in list
 * order, and an edge joins each consecutive pair, with a closing edge from the last vertex to the
 * first. Each edge is registered with both of its endpoints. Each edge gets one halfedge that ends
 * at the edge's end vertex, and these halfedges are joined in a cyclic next/prev ring.
 */
package odas;

import java.util.ArrayList;

import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.Halfedge;
import odas.geom.Vertex;

/**
 * ODASのデータ構造(複数種)を持つクラス.
 */

public class Doc{

	//描画用と操作用の基本データ構造のインスタンス
	private ArrayList<Diagram> editDiagrams = new ArrayList<Diagram>();	
	private ArrayList<Diagram> displayDiagrams = new ArrayList<Diagram>();
	
	/**
	 * This index must stay below the size of both lists, because each getter uses it on its own
	 * list.
	 */
	public int targetDiagramIndex = 0;

	public double lastFoldAngle = 0.0;

	private double WIDTH = 200.0;
	private double HEIGHT = 200.0;

	//コンストラクタ(初期化処理)
	public Doc(){
		// The square is built twice, so the edit and display diagrams share no Vertex, Edge or
		// Halfedge objects.
		editDiagrams.add(makeInitialDiagram(WIDTH, HEIGHT));
		displayDiagrams.add(makeInitialDiagram(WIDTH, HEIGHT));
	}

	//初期図(四角形)の生成
	public Diagram makeInitialDiagram(double dx, double dy){

		// Builds a dx by dy rectangle centred on the origin. For example, 200 by 200 gives corners
		// (100,100), (100,-100), (-100,-100) and (-100,100), listed clockwise in y-up terms.
		Diagram diag = new Diagram();

		//頂点リストを4つの頂点で、面リストを1つの面とそれに対応する半辺群と4つの辺を持つように初期化
		ArrayList<Vertex> vlist = diag.vertices;
		vlist.add(new Vertex(dx/2, dy/2));
		vlist.add(new Vertex(dx/2, -dy/2));
		vlist.add(new Vertex(-dx/2, -dy/2));
		vlist.add(new Vertex(-dx/2, dy/2));
		Face f = new Face();
		f.isFront=false;
		diag.faces.add(f);
		Edge e = null;
		// The closing edge from the last vertex to the first is made before the loop, so halfedge
		// 0 ends at vertex 0 and halfedge i ends at vertex i.
		Vertex v0 = vlist.get(vlist.size()-1);
		Vertex v1 = vlist.get(0);
		e = new Edge(v0, v1);
		diag.edges.add(e);
		v0.edges.add(e);
		v1.edges.add(e);
		// Only the edge's left halfedge is assigned here.
		Halfedge he0 = new Halfedge(v1, f);
		f.halfedges.add(he0);
		e.left = he0;
		he0.edge = e;
		Halfedge he1=null;
		int n = vlist.size();
		// Each pass adds the edge from vertex i-1 to vertex i and chains its halfedge after the
		// previous one.
		for(int i=1;i<n;i++){
			v0 = vlist.get(i - 1);
			v1 = vlist.get(i);
			e = new Edge(v0, v1);
			diag.edges.add(e);
			v0.edges.add(e);
			v1.edges.add(e);
			he1 = new Halfedge(v1, f);
			f.halfedges.add(he1);
			e.left = he1;
			he1.edge = e;
			he0.next = he1;
			he1.prev = he0;
			he0 = he1;
		}
		// Closes the ring, so following next from any halfedge visits all n of them and comes
		// back. he1 is set only inside the loop, so this step needs at least two vertices.
		he1.next = f.halfedges.get(0);
		f.halfedges.get(0).prev = he1;

		return diag;
	}

	//初期図(三角形)の生成
	public Diagram makeTriDiagram(double d) {

		Diagram diag = new Diagram();

		//頂点リストを3つの頂点で、面リストを1つの面とそれに対応する半辺群と3つの辺を持つように初期化
		ArrayList<Vertex> vlist = diag.vertices;
		vlist.add(new Vertex(-d/2, d/2));
		vlist.add(new Vertex(d/2, d/2));
		// Apex of an equilateral triangle with side d, which sits d·√3/2 from the base at y = d/2.
		// For example, d = 2 puts the apex at (0, 1-√3), about (0, -0.732).
		vlist.add(new Vertex(0, d/2 - d/2*Math.sqrt(3.0)));
		Face f = new Face();
		f.isFront = false;
		diag.faces.add(f);
		Edge e = null;
		Vertex v0 = vlist.get(vlist.size() - 1);
		Vertex v1 = vlist.get(0);
		e = new Edge(v0, v1);
		diag.edges.add(e);
		v0.edges.add(e);
		v1.edges.add(e);
		Halfedge he0 = new Halfedge(v1, f);
		f.halfedges.add(he0);
		e.left = he0;
		he0.edge = e;
		Halfedge he1 = null;
		int n = vlist.size();
		for (int i = 1; i < n; i++) {
			v0 = vlist.get(i - 1);
			v1 = vlist.get(i);
			e = new Edge(v0, v1);
			diag.edges.add(e);
			v0.edges.add(e);
			v1.edges.add(e);
			he1 = new Halfedge(v1, f);
			f.halfedges.add(he1);
			e.left = he1;
			he1.edge = e;
			he0.next = he1;
			he1.prev = he0;
			he0 = he1;
		}
		he1.next = f.halfedges.get(0);
		f.halfedges.get(0).prev = he1;

		return diag;
	}//tri

	//初期図(六角形)の生成
	public Diagram makeHexDiagram(double d) {

		Diagram diag = new Diagram();

		//頂点リストを6つの頂点で、面リストを1つの面とそれに対応する半辺群と6つの辺を持つように初期化
		ArrayList<Vertex> vlist = diag.vertices;
		// Regular hexagon with circumradius d/2 and two vertices on the y axis. For example, d = 4
		// gives (0,-2), (-√3,-1), (-√3,1) and so on, each at distance 2 from the origin.
		vlist.add(new Vertex(0, -d/2.0));
		vlist.add(new Vertex(- d/4.0*Math.sqrt(3.0), - d/4.0));
		vlist.add(new Vertex(-d/4.0*Math.sqrt(3.0), d/4.0));
		vlist.add(new Vertex(0, d / 2));
		vlist.add(new Vertex(d / 4.0 * Math.sqrt(3.0), d/4.0));
		vlist.add(new Vertex(d / 4.0 * Math.sqrt(3.0), - d/4.0));
		Face f = new Face();
		f.isFront = false;
		diag.faces.add(f);
		Edge e = null;
		Vertex v0 = vlist.get(vlist.size() - 1);
		Vertex v1 = vlist.get(0);
		e = new Edge(v0, v1);
		diag.edges.add(e);
		v0.edges.add(e);
		v1.edges.add(e);
		Halfedge he0 = new Halfedge(v1, f);
		f.halfedges.add(he0);
		e.left = he0;
		he0.edge = e;
		Halfedge he1 = null;
		int n = vlist.size();
		for (int i = 1; i < n; i++) {
			v0 = vlist.get(i - 1);
			v1 = vlist.get(i);
			e = new Edge(v0, v1);
			diag.edges.add(e);
			v0.edges.add(e);
			v1.edges.add(e);
			he1 = new Halfedge(v1, f);
			f.halfedges.add(he1);
			e.left = he1;
			he1.edge = e;
			he0.next = he1;
			he1.prev = he0;
			he0 = he1;
		}
		he1.next = f.halfedges.get(0);
		f.halfedges.get(0).prev = he1;

		return diag;
	}//Hex

	//Getter and Setter
	public Diagram getEditDiagram() {
		// Throws IndexOutOfBoundsException after clear() or when targetDiagramIndex is past the
		// end of the list.
		return editDiagrams.get(targetDiagramIndex);
	}
	public Diagram getDisplayDiagram() {
		return displayDiagrams.get(targetDiagramIndex);
	}
	/**
	 * Each add method appends to one list only, so keeping the two lists the same length is up to
	 * the caller.
	 */
	public void addEditDiagram(Diagram d) {
		editDiagrams.add(d);
	}
	public void addDisplayDiagram(Diagram d) {
		displayDiagrams.add(d);
	}
	/**
	 * Empties both lists and, unlike the constructor, adds no default diagram.
	 */
	public void clear() {
		displayDiagrams.clear();
		editDiagrams.clear();
	}

}
