/*
 * Halfedge node linked to its neighbours around a face, its opposite pair, and its vertex, edge
 * and face.
 */
package odas.geom;

public class Halfedge{

	public Halfedge next = null; 
	public Halfedge prev = null;
	public Halfedge pair = null;
	public Edge edge = null;
	public Vertex vertex = null;
	public Face face = null;
	public Halfedge copyTo = null;
	
	/**
	 * Links to copies already made and back-patches them, so halfedges can be copied in any order;
	 * vertices and faces must be copied first, and edge stays null.
	 */
	public Halfedge(Halfedge he){	//copy
		
		he.copyTo = this;	
		
		next = he.next.copyTo;
		if( next != null){
			next.prev = this;
		}
		
		prev = he.prev.copyTo;
		if( prev != null){
			prev.next = this;
		}
		
		if( he.pair != null){
			pair = he.pair.copyTo;
			if( he.pair.copyTo != null){
				he.pair.copyTo.pair = this;
			}
		}
		vertex = he.vertex.copyTo;
		face = he.face.copyTo;
	}
	
	public Halfedge(Vertex v, Face f){
		vertex = v;
		face = f;
	}
	
	public Halfedge(Vertex v, Halfedge ne, Halfedge pr, Halfedge pa, Edge e){
		vertex = v;
		next = ne;
		prev = pr;
		pair = pa;
		edge = e;
	}
	
	public boolean hasPair(){
		if( pair == null) return false;
		else return true;
	}
};
