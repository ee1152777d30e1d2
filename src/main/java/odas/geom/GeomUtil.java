/*
 * Static 2D geometry helpers for a half-edge mesh of Face, Halfedge and Vertex objects. They cover
 * distances and nearest points, segment and line crossings, orientation and point-in-face tests,
 * reflection of vertices across a line, and the area and union of faces. Many methods write into
 * the three shared scratch vectors instead of allocating. The face tests build on one another:
 * isFaceOverlap uses isFaceContainsPoint and isLineCrossFace, which rest on CCWcheck,
 * isPointOnSegment and getCrossPointBySegments.
 */
package odas.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

public class GeomUtil{
		
	/**
	 * Used as an absolute distance in most tests, but in the crossing tests it bounds the squared
	 * sine of the angle between two directions.
	 */
	public static final double EPS = 0.000001;
	
	/**
	 * Scratch vectors shared by all methods; each call overwrites them, so their values mean
	 * something only within one call.
	 */
	private static Vec2D tmp0 = new Vec2D();
	private static Vec2D tmp1 = new Vec2D();
	private static Vec2D tmp2 = new Vec2D();
	
	public static double Distance(Vec2D v0, Vec2D v1){
		return v0.distanceTo(v1);
	}
	public static double DistancePointToLine(Vec2D p, Edge e){
		return DistancePointToLine(p, e.sv.p, e.ev.p);
	}
	public static double DistancePointToLine(Vec2D p, Vec2D sp, Vec2D ep){
		Vec2D np = getNearestPointToLine(p,sp,ep);
		return p.distanceTo(np);
	}
	
	public static Vec2D midpoint(Vec2D p0, Vec2D p1){
		return new Vec2D((p0.x+p1.x)*0.5, (p0.y+p1.y)*0.5);
	}
	
	/**
	 * get the vector of the inside bisector
	 * @param v0 = vertex 0 of triangle
	 * @param v1 = vertex 1 of triangle
	 * @param v2 = vertex 2 of triangle
	 * @return the vector of the inside bisector
	 */
	public static Vec2D getBisectorVec(Vec2D v0, Vec2D v1, Vec2D v2){
		
		// Both arms are normalized before summing, so the sum points along the bisector of the
		// angle at v1 whatever the arm lengths; the result is not normalized, and it is zero when
		// v0 and v2 lie in opposite directions from v1.
		tmp0.set(v0.x-v1.x, v0.y-v1.y);
		tmp0.normalize();
		tmp1.set(v2.x-v1.x, v2.y-v1.y);
		tmp1.normalize();
		return new Vec2D(tmp0.x+tmp1.x, tmp0.y+tmp1.y);
	}
	/**
	 * Inclusive test that accepts the bounds in either order, e.g. q=2 is in range for p0=3, p1=1.
	 */
	public static boolean isRange(double q, double p0, double p1){
		if(Math.min(p0, p1) <= q &&  q <= Math.max(p0, p1)) return true;
		return false;
	}
	public static boolean isRange(Vec2D q, Vec2D p0, Vec2D p1){
		if( isRange(q.x,p0.x,p1.x) && isRange(q.y,p0.y,p1.y) ) return true;
		return false;
	}
	public static Vertex getCrossPoint(Edge e, FoldLine fl){
		return getCrossPoint(e, fl.p0, fl.p1);
	}
	/**
	 * Crosses edge e with the infinite line through p0 and p1: t, the parameter along p0-p1, is
	 * never range-checked, while s, the parameter along the edge, must lie in [0,1] within EPS. A
	 * hit near an edge end returns that existing end vertex; otherwise a new Vertex is made with e
	 * as its only edge. Example: edge (0,0)-(2,0) and line (1,-1)-(1,1) give s=t=0.5 and a new
	 * vertex at (1,0).
	 */
	public static Vertex getCrossPoint(Edge e, Vec2D p0, Vec2D p1){
		
		if( e == null){
			System.out.println("error: getCrossPoint() has called with null-edge");
			return null;
		}
		
		double det, invDet, s, t;
		
		Vertex ret = null;

		tmp0.set(e.ev.p.x-e.sv.p.x, e.ev.p.y-e.sv.p.y);
		tmp1.set(p1.x-p0.x, p1.y-p0.y);
		tmp2.set(p0.x-e.sv.p.x, p0.y-e.sv.p.y);
		
		det = tmp1.cross(tmp0);
		
		//score of determinant
		if( det*det > EPS*tmp0.lengthSquared()*tmp1.lengthSquared() ){	//in case of determinant is not zero
			
			invDet = 1/det;
			s = invDet* tmp1.cross(tmp2);
			t = invDet* tmp0.cross(tmp2);
		
			if( s<-EPS || s>1.0+EPS) return null;
			else if(s<EPS) return e.sv;
			else if(s>1-EPS) return e.ev;
			else{
				Vec2D cp = new Vec2D();
				cp.x = (1.0-t)*(p0.x) + t*(p1.x);
				cp.y = (1.0-t)*(p0.y) + t*(p1.y);
				
				ret = new Vertex(cp);
				ret.edges.add(e);
				return ret;
			}
		}else{
			return null;	//return null in case of determinant equal zero
		}
	}
	
	/**
	 * Both parameters must lie strictly inside (EPS, 1-EPS), so segments that only touch at or
	 * near an end, or are parallel, give null.
	 */
	public static Vec2D getCrossPointBySegments(Vec2D p0, Vec2D p1, Vec2D q0, Vec2D q1){
		
		double det, invDet, s, t;
		
		tmp0.set(p1.x-p0.x, p1.y-p0.y);	//side vector
		tmp1.set(q1.x-q0.x, q1.y-q0.y);	//side vector
		tmp2.set(q0.x-p0.x, q0.y-p0.y);	//differencial vector
		
		det = tmp1.cross(tmp0);
		
		//score of determinant
		if( det*det > EPS*tmp0.lengthSquared()*tmp1.lengthSquared() ){	//in case of determinant is not zero
			
			invDet = 1/det;
			s = invDet* tmp1.cross(tmp2);
			t = invDet* tmp0.cross(tmp2);
		
			if( t<EPS || t>1-EPS) return null;
			else if( s<EPS || s>1-EPS) return null;
			else{
				Vec2D cp = new Vec2D();
				cp.x = (1.0-t)*(q0.x) + t*(q1.x);
				cp.y = (1.0-t)*(q0.y) + t*(q1.y);
				return cp;
			}
		}else{
			return null;	//return null in case of determinant equal zero
		}
	}
	
	/**
	 * Same solve with no range check, giving where the two infinite lines meet, or null when they
	 * are near parallel.
	 */
	public static Vec2D getCrossPointByLines(Vec2D p0, Vec2D p1, Vec2D q0, Vec2D q1){
		
		double det, invDet, t;
		
		tmp0.set(p1.x-p0.x, p1.y-p0.y);
		tmp1.set(q1.x-q0.x, q1.y-q0.y);
		tmp2.set(q0.x-p0.x, q0.y-p0.y);
		
		det = tmp1.cross(tmp0);
		
		//score of determinant
		if( det*det > EPS*tmp0.lengthSquared()*tmp1.lengthSquared() ){	//in case of determinant is not zero
			
			invDet = 1/det;
			t = invDet* tmp0.cross(tmp2);
			Vec2D cp = new Vec2D();
			cp.x = (1.0-t)*(q0.x) + t*(q1.x);
			cp.y = (1.0-t)*(q0.y) + t*(q1.y);
			return cp;
			
		}else{
			return null;	//return null in case of determinant equal zero
		}
	}
	
	public static Halfedge searchHalfedgeHas(Vertex v, ArrayList<Halfedge> heList){
		for(Halfedge he: heList){
			if( he.vertex.equals(v) ) return he;
		}
		return null;
	}

	
	/**
	 * r is the projection parameter dot(p-sp, ep-sp)/|ep-sp|², clamped to [0,1]. Example: p=(1,5)
	 * on segment (0,0)-(4,0) gives r=0.25 and (1,0); p=(-3,2) gives r<0 and sp.
	 */
	public static Vec2D getNearestPointToSegment(Vec2D p, Vec2D sp, Vec2D ep){
		
		double r;
		double x0 = sp.x;
		double y0 = sp.y;
		double x1 = ep.x;
		double y1 = ep.y;
		double px = p.x;
		double py = p.y;
	
		tmp0.set(x0-px, y0-py);
		tmp1.set(-tmp0.x, -tmp0.y);
		tmp2.set(x1-x0, y1-y0);
		
		r = (tmp2.x*tmp1.x+tmp2.y*tmp1.y)/(tmp2.x*tmp2.x+tmp2.y*tmp2.y);
		
		if( r <= 0){
			return new Vec2D(x0,y0);
		}else if( r >= 1){
			return new Vec2D(x1,y1);
		}else{
			return new Vec2D(x0+r*tmp2.x, y0+r*tmp2.y);
		}
	}

	/**
	 * Same projection without clamping, so the foot of the perpendicular may fall outside sp-ep;
	 * when sp equals ep the division is 0/0 and the result is NaN.
	 */
	public static Vec2D getNearestPointToLine(Vec2D p, Vec2D sp, Vec2D ep){
		double r;
		double x0 = sp.x;
		double y0 = sp.y;
		double x1 = ep.x;
		double y1 = ep.y;
		double px = p.x;
		double py = p.y;
	
		tmp0.set(x0-px, y0-py);
		tmp1.set(-tmp0.x, -tmp0.y);
		tmp2.set(x1-x0, y1-y0);
		
		r = (tmp2.x*tmp1.x+tmp2.y*tmp1.y)/(tmp2.x*tmp2.x+tmp2.y*tmp2.y);
		
		return new Vec2D(x0+r*tmp2.x, y0+r*tmp2.y);
		
	}
	
	public static Vec2D[] getPerpendiculerBisector(Vec2D p0, Vec2D p1){
		return getPerpendiculerBisector(p0.x,p0.y,p1.x,p1.y);
	}
	/**
	 * Rotates the half vector from the midpoint to p1 a quarter turn each way, giving two points
	 * on the bisector. Example: (0,0) and (2,0) give (1,-1) and (1,1).
	 */
	public static Vec2D[] getPerpendiculerBisector(double p0x, double p0y, double p1x, double p1y){
		double midx = (p0x+p1x)*0.5, midy = (p0y+p1y)*0.5;
		Vec2D[] ret = new Vec2D[2];
		ret[0] = new Vec2D(midx+(p1y-midy), midy-(p1x-midx));
		ret[1] = new Vec2D(midx-(p1y-midy), midy+(p1x-midx));
		return ret;
	}
	
	/**
	 * Shoelace sum over consecutive halfedge vertices, with the closing pair added after the loop;
	 * the absolute value makes it independent of winding. Example: unit square
	 * (0,0),(1,0),(1,1),(0,1) gives terms 0,0,2,0, so 1.
	 */
	public static double getArea(Face f){
		double s=0, x0, x1, y0, y1;
		int i=0, n=f.halfedges.size()-1;
		
		for(;i<n;i++){
			x0 = f.halfedges.get(i).vertex.p.x;
			x1 = f.halfedges.get(i+1).vertex.p.x;
			y0 = f.halfedges.get(i).vertex.p.y;
			y1 = f.halfedges.get(i+1).vertex.p.y;
			s+=(x0-x1)*(y0+y1);
		}
		x0 = f.halfedges.get(n).vertex.p.x;
		x1 = f.halfedges.get(0).vertex.p.x;
		y0 = f.halfedges.get(n).vertex.p.y;
		y1 = f.halfedges.get(0).vertex.p.y;
		s+=(x0-x1)*(y0+y1);
		s*=0.5;
		return s<0?-s:s;
	}
	
	/**
	 * True when q lies strictly left of p0→p1 (positive cross product); collinear points give
	 * false. Example: p0=(0,0), p1=(1,0), q=(0,1) gives 1 > 0.
	 */
	public static boolean CCWcheck(Vec2D p0, Vec2D p1, Vec2D q){
		double dx1 = p1.x - p0.x;
		double dy1 = p1.y - p0.y;
		double dx2 = q.x - p0.x;
		double dy2 = q.y - p0.y;
		double s1 = dx1*dy2;
		double s2 = dy1*dx2;
		if( s1 > s2) return true;
		else	return false;
	}
	
	public static boolean CCWcheck(Vec2D p0, Vec2D p1, Face f){
		
		// q is the average of the face's vertices, built in tmp0.
		tmp0.set(0,0);
		
		for( Halfedge he: f.halfedges){
			tmp0.add(he.vertex.p);
		}
		tmp0.scale(1.0/f.halfedges.size());
		
		Vec2D q = tmp0;
		double dx1 = p1.x - p0.x;
		double dy1 = p1.y - p0.y;
		double dx2 = q.x - p0.x;
		double dy2 = q.y - p0.y;
		double s1 = dx1*dy2;
		double s2 = dy1*dx2;
		if( s1 > s2) return true;
		else	return false;
	}
	
	
	/**
	 * The box test rejects points beyond the ends; then the cross product of v→sv and v→ev must be
	 * below EPS, a bound not scaled by segment length.
	 */
	public static boolean isPointOnSegment(Vec2D v, Vec2D sv, Vec2D ev){
		
		if( !isRange(v,sv,ev) ) return false;
		
		double s1,s2,dx1,dx2,dy1,dy2;
		dx1= sv.x - v.x;
		dy1= sv.y - v.y;
		dx2= ev.x - v.x;
		dy2= ev.y - v.y;
		s1 = dx1*dy2;
		s2 = dy1*dx2;
		
		if( Math.abs(s1-s2) < EPS) {
			return true;
		}else return false;
	}
	
	/**
	 * Strict interior: a point on any edge gives false. Then p must be on the same side of every
	 * directed edge as of the first, which decides insideness for a convex face of either winding.
	 */
	public static boolean isFaceContainsPoint(Face f, Vec2D p){
		
		for(Halfedge he: f.halfedges){
			if( isPointOnSegment( p, he.vertex.p, he.next.vertex.p)){
				return false;
			}
		}
		
		Halfedge baseHe = f.halfedges.get(0);
		boolean baseFlg = CCWcheck( baseHe.vertex.p, baseHe.next.vertex.p, p);
		Halfedge he;
		int n = f.halfedges.size();
		
		for(int i=1; i<n; i++){
			he = f.halfedges.get(i);
			if( CCWcheck( he.vertex.p, he.next.vertex.p, p) != baseFlg) return false;
		}
		return true;
	}
	
	/**
	 * Like isFaceContainsPoint, but a point on an edge counts as inside.
	 */
	public static boolean isFaceIncludesPoint(Face f, Vec2D p){
		
		for(Halfedge he: f.halfedges){
			if( isPointOnSegment( p, he.vertex.p, he.next.vertex.p)){
				return true;
			}
		}
		
		Halfedge baseHe = f.halfedges.get(0);
		boolean baseFlg = CCWcheck( baseHe.vertex.p, baseHe.next.vertex.p, p);
		Halfedge he;
		int n = f.halfedges.size();
		
		for(int i=1; i<n; i++){
			he = f.halfedges.get(i);
			if( CCWcheck( he.vertex.p, he.next.vertex.p, p) != baseFlg) return false;
		}
		return true;
	}
	
	public static boolean isLineCrossFace(Face f, Vec2D p0, Vec2D p1){
		
		for(Halfedge he: f.halfedges){
			if( getCrossPointBySegments(p0, p1, he.vertex.p, he.next.vertex.p) != null){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Vertex checks catch most overlaps; the centroid checks cover faces whose vertices all lie on
	 * each other's boundary, such as identical faces, which strict containment rejects; the
	 * edge-crossing checks catch crossings with no vertex inside.
	 */
	public static boolean isFaceOverlap(Face f0, Face f1){
		
		Vec2D center0 = new Vec2D();
		Vec2D center1 = new Vec2D();
		
		for(Halfedge he0: f0.halfedges){
			if( isFaceContainsPoint(f1, he0.vertex.p)){
				return true;
			}
			center0.add(he0.vertex.p);
		}
		
		for(Halfedge he1: f1.halfedges){
			if( isFaceContainsPoint(f0, he1.vertex.p)){
				return true;
			}
			center1.add(he1.vertex.p);
		}
		
		center0.scale(1.0/f0.halfedges.size());
		if( isFaceContainsPoint(f1,center0) ) return true;
		
		center1.scale(1.0/f1.halfedges.size());
		if( isFaceContainsPoint(f0,center1) ) return true;
		
		for(Halfedge he0: f0.halfedges){
			if( isLineCrossFace(f1,he0.vertex.p, he0.next.vertex.p) ){
				return true;
			}
		}
		
		for(Halfedge he1: f1.halfedges){
			if( isLineCrossFace(f0,he1.vertex.p, he1.next.vertex.p) ){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only checks that p0 and p1 lie near the infinite line through q0 and q1, so collinear but
	 * disjoint segments also give true.
	 */
	public static boolean isLineOverlap(Vec2D p0, Vec2D p1, Vec2D q0, Vec2D q1){
		if( DistancePointToLine(p0, q0, q1) < EPS && DistancePointToLine(p1, q0, q1) < EPS){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Compares every ordered pair and returns the farthest pair's indices; with fewer than two
	 * distinct points the result stays {0,0}.
	 */
	public static int[] mostDistantVectors(ArrayList<Vertex> vecs){
		
		int[] tmp = new int[2];
		Vec2D v0, v1;
		
		double maxDistance = 0.0;
		double d;
		int n = vecs.size();
		for(int i=0; i<n; i++){
			v0 = vecs.get(i).p;
			
			for(int j=0; j<n; j++){
				v1 = vecs.get(j).p;
				d = v0.distanceTo(v1);
				if(d>maxDistance){
					tmp[0] = i;
					tmp[1] = j;
					maxDistance = d;
				}
			}
		}
		
		return tmp;
	}
	
	/**
	 * Reflects p in place across the line: p + 2(foot - p). Example: p=(0,1) and the x-axis give
	 * foot (0,0), so p becomes (0,-1).
	 */
	public static void moveVectorToOpposite(Vec2D p, Vec2D sp, Vec2D ep){
		if( isPointOnSegment(p,sp,ep)) return;
		Vec2D dir = getNearestPointToLine(p, sp,ep);
		dir.sub(p);
		dir.scale(2.0);
		p.add(dir);
	}
	
	public static void moveVertexToOpposite(Vertex v, Vec2D sp, Vec2D ep){
		// is it unmovable vertex?
		
		if( !v.isMovable ) return;
		
		// is it on the line?
		if( isPointOnSegment(v.p,sp,ep) ) return;
				
		moveVectorToOpposite(v.p, sp,ep);
		// Later calls then leave this vertex alone, so a vertex shared by several faces is
		// reflected only once.
		v.isMovable = false;
	}
	
	public static void moveVerticesToOpposite(Face f, FoldLine fl){
		moveVerticesToOpposite(f,fl.p0,fl.p1);
	}
	public static void moveVerticesToOpposite(Face f, Vec2D sp, Vec2D ep){
		for(Halfedge he: f.halfedges){
			moveVertexToOpposite(he.vertex, sp,ep);
		}
	}
	
	/**
	 * The next chain must lead back to baseHe, or the loop never ends.
	 */
	public static Face makeFace(Halfedge baseHe){
		
		Face f = new Face();
		Halfedge he = baseHe;
		
		do{
			he.face = f;
			f.halfedges.add(he);
			he = he.next;
			
		}while(he != baseHe);
		
		return f;
	}
	
	/**
	 * Each face becomes a polygon through its vertices in halfedge order; java.awt.geom.Area
	 * merges them, and the identity transform leaves coordinates unchanged.
	 */
	public static PathIterator getUnion(ArrayList<Face> flist){
		
		Area area = new Area();
		Vertex v;
		
		for(Face f: flist){
			GeneralPath plg = new GeneralPath();
			v = f.halfedges.get(0).vertex;
			plg.moveTo(v.p.x, v.p.y);
			
			int n = f.halfedges.size();
			for(int i=1; i<n; i++){
				v = f.halfedges.get(i).vertex;
				plg.lineTo(v.p.x, v.p.y);
			}
			area.add(new Area(plg));
		}
		return area.getPathIterator(new AffineTransform());
	}
}
