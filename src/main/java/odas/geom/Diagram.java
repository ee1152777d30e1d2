/*
 * Holds one origami state: faces made of halfedges, the shared edges and vertices they refer to,
 * and the fold lines and arrows planned on it. reconstruct links raw faces into a halfedge
 * structure and must run before anything that follows pair or edge links. Face list order is the
 * stacking order from bottom to top, which fold and turnover rearrange. After either, face sides
 * and z values are recomputed, and edge states follow. The copy constructor relies on copyTo links
 * left on source objects, which clearCopyTo resets.
 */
package odas.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * The Diagram class, is the most basic class for managing origami data.
 * <p>
 * This holds lists of faces, vertices, edges, fold lines and arrows.
 *
 */
public class Diagram{

    public ArrayList<Face> faces;
    
    public ArrayList<Vertex> vertices;
    
    public ArrayList<Edge> edges;
    
    public ArrayList<FoldLine> foldlines;
    
    public ArrayList<Arrow> arrows;
    
    /**
     * Rebuilt in the copy constructor as scale, then translate, then rotate, so a model point p
     * maps to scale times (p rotated by angle, plus (transX, transY)).
     */
    public AffineTransform affineTransform=new AffineTransform();
    
    // scale(zoom), translation and rotation
    public double scale=1.5;
    public double transX=0;
    public double transY=0;
    public double angle=0;
    
    /**
     * Added to by setShapeValue, as a sum of vertex distances from the mean face centre.
     */
    public double shape=0;
    
    public int[][] mat;
    
    public int axiom=0;
    public int anglePriority=0;
    public int index=0;
    
    public Diagram copyTo=null;
    
    public Diagram(){
        faces=new ArrayList<>();
        vertices=new ArrayList<>();
        edges=new ArrayList<>();
        foldlines=new ArrayList<>();
        arrows=new ArrayList<>();
    }
    
    public Diagram(Diagram diag) {
        faces=new ArrayList<>();
        vertices=new ArrayList<>();
        edges=new ArrayList<>();
        foldlines=new ArrayList<>();
        arrows=new ArrayList<>();
        scale=diag.scale;
        transX=diag.transX;
        transY=diag.transY;
        angle=diag.angle;
        for(Vertex v:diag.vertices){
            vertices.add(new Vertex(v));
        }
        for(Face f:diag.faces){
            faces.add(new Face(f));
        }
        for(Edge e:diag.edges){
            edges.add(new Edge(e));
        }
        // Runs after vertices and edges are copied, since it looks up each source vertex's and
        // edge's copyTo to rebuild the edge list of each copied vertex.
        for(Vertex v:diag.vertices){
            for(Edge e:v.edges){
                 v.copyTo.edges.add(e.copyTo);
            }
        }
        // The copy's arrows come from the copied fold lines, one per fold line, not from
        // diag.arrows.
        for(FoldLine fl:diag.foldlines){
            FoldLine flc=new FoldLine(fl);
            foldlines.add(flc);
            arrows.add(flc.arrow);
        }
        affineTransform.setToIdentity();
        affineTransform.scale(scale,scale);
        affineTransform.translate(transX,transY);
        affineTransform.rotate(angle);
    }
    
    public void update() {
        // Shape first, then face sides, then z values and edge states.
        setShapeValue();
        setFacesSide();
        setZvalues();
    }
    
    public void clearCopyTo() {
        // Clears the copyTo links on the diagram and on its vertices, faces, halfedges, edges and
        // fold lines, so a later copy finds no stale links.
        this.copyTo=null;
        for(Vertex v:vertices){
            v.copyTo=null;
        }
        for(Face f:faces){
            f.copyTo=null;
            for(Halfedge he:f.halfedges){
                he.copyTo=null;
            }
        }
        for(Edge e:edges){
            e.copyTo=null;
        }
        for(FoldLine fl:foldlines){
            fl.copyTo=null;
        }
    }

    /**
     * Prints the geometry to the console for debugging.
     *
     */
    public void outputGeometry(){
        System.out.println("-- outputGeometry--");
        
        System.out.println(faces.size()+" faces");
        for(Face f:faces){
            System.out.println(f.z+" : "+f+" has "+f.halfedges.size()+" halfedges");
            for(Halfedge he:f.halfedges){
                System.out.println(he.edge+" : "+he+" -> "+he.vertex+" => "+he.next);
            }
        }
        System.out.println(vertices.size()+" vertices");
        System.out.println(this.vertices);
        
        System.out.println(edges.size()+" edges");
        for(Edge e:edges){
            System.out.println(e+" : "+e.sv+" and "+e.ev);
        }
        for(FoldLine fl:foldlines){
            System.out.println();
            System.out.println(fl);
        }
    }

    /**
     * Pick nearest vertex in given point
     * if no vertex, return null
     *
     * @param p the point to search from
     * @return the nearest selectable vertex, or null
     */
    public Vertex pickVertex(Point2D.Double p){
        // Skips vertices that are not selectable, and accepts the winner only within 10/scale,
        // about 6.67 model units at the default scale of 1.5.
        double minDistance=Double.MAX_VALUE;
        Vertex nearestVertex=null;
        for(Vertex v:vertices){
            if(v.isSelectable==false){
                continue;
            }
            double dist=p.distance(v.p.x,v.p.y);
            // Distances within EPS count as a tie, and the vertex with the higher z wins. If the
            // first selectable vertex is a tie with MAX_VALUE, nearestVertex is still null.
            double diff=dist-minDistance;
            diff=(diff<0)?(-diff):diff;
            if(diff<GeomUtil.EPS){
                int z0=nearestVertex.getZvalue();
                int z1=v.getZvalue();
                if(z0<z1){
                    minDistance=dist;
                    nearestVertex=v;
                }
            }else if(dist<minDistance){
                minDistance=dist;
                nearestVertex=v;
            }
        }
        if(minDistance<10/scale){
            return nearestVertex;
        }
        return null;
    }

    /**
     * Find nearest point to get on a point of an edge.
     *
     * @param p the point to search from
     * @return the nearest point on the nearest edge, or null
     */
    public Vec2D getNearestPointOnEdge(Point2D.Double p){
        
        // With no edges, minDistance stays at MAX_VALUE and null is returned; otherwise the result
        // is the nearest point on the nearest edge, within the same 10/scale radius as pickVertex.
        double minDistance=Double.MAX_VALUE;
        Vec2D v=new Vec2D(p.x,p.y);
        
        Edge nearestEdge=null;
        for(Edge e:edges){
            double dist=GeomUtil.DistancePointToLine(v,e.sv.p,e.ev.p);
            if(dist<minDistance){
                minDistance=dist;
                nearestEdge=e;
            }
        }
        if(minDistance<10/scale){
            return GeomUtil.getNearestPointToLine(v,nearestEdge.sv.p,nearestEdge.ev.p);
        }
        return null;
    }

    /**
     * Find nearest edge to create fold-line.
     *
     * @param fl the fold line
     * @return the first edge close to both ends of the fold line, or null
     */
    public Edge pickNearerstEdge(FoldLine fl){
        // Returns the first edge in list order with both fold line ends within 10/scale, not the
        // closest such edge.
        for(Edge e:edges){
            double d0=GeomUtil.DistancePointToLine(fl.p0,e);
            double d1=GeomUtil.DistancePointToLine(fl.p1,e);
            if(d0<10/scale && d1<10/scale){
                return e;
            }
        }
        return null;
    }

    // using flood fill algorithm
    private void setZvalues(){
        
        // initialization
        for(Face f:faces){
            // -1 marks a face as not yet reached. Walking the list, each unreached face starts a
            // new z, and the flood fill gives the same z to every face reachable across paired
            // halfedges without overlap, so z numbers the connected flat groups in list order.
            f.z=-1;
        }
        
        int i=0;
        ArrayList<Face> flist=new ArrayList<>();
        
        for(Face f:faces){
            
            // A face already reached by an earlier fill keeps its z; the recursive call still runs
            // but finds its neighbours already in flist.
            if(f.z<0){
                f.z=i++;
                flist.add(f);
            }
            
            // tree search
            recursiveSetZvalue(f,flist);

        }
        
        //setting edge states
        for(Edge e:edges){
            e.setState();
        }
        
    }
    
    /**
     * flist holds faces already given a z, so each face joins at most once and the recursion ends.
     * A neighbour that overlaps f is left to get a later z.
     */
    private void recursiveSetZvalue(Face f,ArrayList<Face> flist){
        Face neighbor;
        for(Halfedge he:f.halfedges){
            if(he.hasPair()){
                neighbor=he.pair.face;
                if(!flist.contains(neighbor)){
                    if(!GeomUtil.isFaceOverlap(f, neighbor)){
                        neighbor.z=f.z;
                        flist.add(neighbor);
                        recursiveSetZvalue(neighbor,flist);
                    }
                }
            }
        }
    }
    
    private void setFacesSide(){
        for(Face f:faces){
            f.setSide();
        }
    }

    // main fold function
    public void fold(){
        
        // Fold faces are removed and reinserted, so list order is the stacking order. A valley
        // fold appends at the end, a mountain fold prepends.
        for(FoldLine fl:foldlines){
            faces.removeAll(fl.foldFaces);
            System.out.println(fl.foldFaces);
            
            if(fl.type==FoldLine.TYPE_VALLEY){
                
                // idx is fixed before the loop and each face is inserted at it, so the fold faces
                // end up reversed on top: [X, Y] with foldFaces [A, B] becomes [X, Y, B, A].
                int idx=faces.size();
                for(Face f:fl.foldFaces){
                    GeomUtil.moveVerticesToOpposite(f,fl);
                    faces.add(idx ,f);
                }
                
            }else if(fl.type==FoldLine.TYPE_MOUNTAIN){
                
                for(Face f:fl.foldFaces){
                    GeomUtil.moveVerticesToOpposite(f,fl);
                    // Inserting each face at 0 also reverses them, at the bottom: [X, Y] becomes
                    // [B, A, X, Y].
                    faces.add(0,f);
                }
                
            }else if(fl.type==FoldLine.TYPE_INSIDEREVERSE){
                
                int i=0;
                // Reverse folds split the fold faces in half and insert them next to the
                // non-overlapping neighbour of the middle face.
                int h=fl.foldFaces.size()/2;
                int idx=0;
                Face mid1=fl.foldFaces.get(h);
                // idx ends as the list index of the last paired, non-overlapping neighbour of the
                // middle face, or 0 if there is none.
                for(Halfedge he:mid1.halfedges){
                    if(he.hasPair()){
                        if(!GeomUtil.isFaceOverlap(mid1,he.pair.face)){
                            idx=faces.indexOf(he.pair.face);
                        }
                    }
                }
                
                // The first half is inserted at idx in reverse order; idx then steps past them, so
                // the second half lands above them, also reversed.
                for(;i<h;i++){
                    faces.add(idx,fl.foldFaces.get(i));
                    GeomUtil.moveVerticesToOpposite(fl.foldFaces.get(i),fl);
                }
                idx+=h;
                int n=fl.foldFaces.size();
                for(;i<n;i++){
                    faces.add(idx,fl.foldFaces.get(i));
                    GeomUtil.moveVerticesToOpposite(fl.foldFaces.get(i),fl);
                }
                
            }else if(fl.type==FoldLine.TYPE_OUTSIDEREVERSE){
                int i=0;
                int h=fl.foldFaces.size()/2;
                int idx=0;
                Face mid1=fl.foldFaces.get(h);
                for(Halfedge he:mid1.halfedges){
                    if(he.hasPair()){
                        if(!GeomUtil.isFaceOverlap(mid1,he.pair.face)){
                            idx=faces.indexOf(he.pair.face);
                        }
                    }
                }
                
                for(;i<h;i++){
                    // With the neighbour at index 0 (or none found) the faces go to the bottom.
                    faces.add(Math.max(idx-1,0),fl.foldFaces.get(i));
                    GeomUtil.moveVerticesToOpposite(fl.foldFaces.get(i),fl);
                }
                idx+=h;
                int n=fl.foldFaces.size();
                for(;i<n;i++){
                    // The second half goes in one past idx plus h, above the neighbour and the
                    // first half.
                    faces.add(idx+1,fl.foldFaces.get(i));
                    GeomUtil.moveVerticesToOpposite(fl.foldFaces.get(i),fl);
                }
                
            }
            
        }
        
        // After a fold, every vertex is made selectable and movable again.
        for(Vertex v:vertices){
            v.isSelectable=true;
            v.isMovable=true;
        }
        
        setFacesSide();
        setZvalues();
        setShapeValue();
    }

    /**
     * Remove any fold-line and arrow
     *
     */
    public void clearFoldLineAndArrow(){
        foldlines.clear();
        arrows.clear();
    }

    public void turnover(){
        
        //turn over list of faces
        int r=(faces.size()-1);
        int l=0;
        Face tmp;
        while(l<r){
            tmp=faces.get(l);
            faces.set(l,faces.get(r));
            faces.set(r,tmp);
            l++;r--;
        }
        
        // The turning line runs through the origin vertically and is rotated by the view angle.
        Vec2D sv=new Vec2D(0,-100);
        sv.rotate(angle);
        Vec2D ev=new Vec2D(0,100);
        ev.rotate(angle);
        
        // turn over vertices
        for(Vertex v:vertices){
            GeomUtil.moveVertexToOpposite(v,sv,ev);
            v.isMovable=true;
        }
        
        // Recomputes z before sides, the reverse of fold's order; shape is not recomputed here.
        setZvalues();
        setFacesSide();
    }
    
    private void setShapeValue(){
        
        // Each face centre is the plain mean of its halfedge vertices, and barycenter is the mean
        // of those centres with no area weighting; centres (0,0) and (10,0) give (5,0).
        Vec2D barycenter=new Vec2D();
        for(Face f:faces){
            Vec2D center=new Vec2D();
            for(Halfedge he:f.halfedges){
                center.add(he.vertex.p);
            }
            center.scale(1.0/f.halfedges.size());
            barycenter.add(center);
        }
        barycenter.scale(1.0/faces.size());
        
        for(Vertex v:vertices){
            shape+=barycenter.distanceTo(v.p);
        }
    }
    
    public void reconstruct(){
        
        // Each face's halfedges are linked into a cycle, and each gets an Edge from the previous
        // halfedge's vertex to its own, so a halfedge's vertex is where it ends. The first face to
        // use an edge becomes its left side. A later face whose new edge equals it becomes the
        // right side instead, and the temporary edge is dropped.
        for(Face f:faces){
            int n=f.halfedges.size();
            // The wrap-around from the last halfedge to the first is handled before the loop over
            // i from 1, which repeats the same edge matching.
            Halfedge he0=f.halfedges.get(n-1);
            Halfedge he1=f.halfedges.get(0);
            he0.next=he1;
            he1.prev=he0;
            
            Edge e0=new Edge(he0.vertex,he1.vertex);
            boolean existFlg=false;
            for(Edge e:edges){
                if(e0.equals(e)){
                    e.right=he1;
                    he1.edge=e;
                    existFlg=true;
                    break;
                }
            }
            if(existFlg==false){
                edges.add(e0);
                e0.left=he1;
                he1.edge=e0;
            }
            
            for(int i=1;i<n;i++){
                he0=f.halfedges.get(i-1);
                he1=f.halfedges.get(i);
                he0.next=he1;
                he1.prev=he0;
                
                e0=new Edge(he0.vertex,he1.vertex);
                existFlg=false;
                for(Edge e:edges){
                    if(e0.equals(e)){
                        e.right=he1;
                        he1.edge=e;
                        existFlg=true;
                        break;
                    }
                }
                if(existFlg==false){
                    edges.add(e0);
                    e0.left=he1;
                    he1.edge=e0;
                }
            }
        }
        
        // Runs only after all faces are linked, since right is known only once every face has been
        // seen; each edge joins both of its vertices' lists, and shared edges pair their two
        // halfedges.
        for(Edge e:edges){
            e.sv.edges.add(e);
            e.ev.edges.add(e);
            if(e.hasRight()){
                e.left.pair=e.right;
                e.right.pair=e.left;
            }
        }
        
        setZvalues();
        setFacesSide();
    }
}
