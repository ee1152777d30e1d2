/*
 * Mesh vertex with position p, a second position preP, incident edges and flags that gate
 * selection and movement.
 */
package odas.geom;

import java.util.ArrayList;

public class Vertex{ 

	public Vec2D p = new Vec2D();
	public Vec2D preP = new Vec2D();
	public ArrayList<Edge> edges = new ArrayList<Edge>();
	public boolean isSelectable = true;
	public boolean isMovable = true;
	public boolean isUsed = false;
	public Vertex copyTo = null;
	
	public Vertex(Vec2D v){
		p.set(v);
		preP.set(v);
	}
	
	public Vertex(double x, double y){
		p.set(x,y);
		preP.set(p);
	}
	
	/**
	 * Setting v.copyTo lets halfedge copies find this vertex; edges and isSelectable are not
	 * copied.
	 */
	public Vertex(Vertex v){	//copy
		v.copyTo = this;
		p.set(v.p);
		preP.set(v.preP);
		isMovable = v.isMovable;
		isUsed = v.isUsed;
	}
	
	public boolean hasEqualValue(Vertex v){
		if (GeomUtil.Distance(p, v.p) < GeomUtil.EPS) return true;
		else return false;
	}
	
	public int getZvalue(){
		return this.getFaces().get(0).z;
	}
	
	/**
	 * Inserts each distinct face after all faces with larger z, so the list runs from highest z
	 * down; getZvalue thus returns the highest z, and throws when there are no edges.
	 */
	public ArrayList<Face> getFaces(){
		
		ArrayList<Face> faces = new ArrayList<Face>();
		int i;
		for( Edge e: edges){
			if( !faces.contains(e.left.face) ){
				i=0;
				for( Face f: faces){
					if( e.left.face.z < f.z){
						i++;
					}
				}
				faces.add(i, e.left.face);
			}
			if( e.hasRight() ){
				if( !faces.contains(e.right.face) ){
					i=0;
					for( Face f: faces){
						if( e.right.face.z < f.z){
							i++;
						}
					}
					faces.add(i, e.right.face);
				}
			}
		}
		return faces;
	}
	
};
