/*
 * Holds one polygon of the folded sheet as a list of half-edges plus a color, a depth z and a
 * front/back flag. The copy constructor duplicates each half-edge and records itself in copyTo.
 * separate cuts the face along a new edge between two of its vertices and returns two new faces
 * with that edge; this object is not removed here.
 */
package odas.geom;

import java.awt.Color;
import java.util.ArrayList;

/*
 * 面の状態を表す。Faceの状態を表すのは頂点の順序だけではだめで、面の表裏情報を持つ必要がある。
 * z:面の深度。
 * isFront:面の表裏情報。trueなら表、falseなら裏だよ
 */
public class Face
{
    public Color color;
    public Boolean isFront = true;
    public ArrayList<Halfedge> halfedges = new ArrayList<Halfedge>();
    public int z = 0;
    public Face copyTo = null;

    public Face(Face _face)
    {
        // Records the duplicate on the source so copies of edges and fold lines can find it.
        _face.copyTo = this;

        this.color = _face.color;
        this.isFront = _face.isFront;
        this.z = _face.z;

        for (Halfedge he:_face.halfedges)
        {
            this.halfedges.add(new Halfedge(he));
        }
    }

    public Face()
    {
        this.color = new Color(128,128,128);
    }
    
    public void setSide()
    {
        // Faces with fewer than three half-edges keep their current flag; otherwise the winding of
        // the first three list entries' vertices sets front or back.
        if( this.halfedges.size() < 3 )
        {
            return;
        }
        if( GeomUtil.CCWcheck( this.halfedges.get(0).vertex.p, this.halfedges.get(1).vertex.p, this.halfedges.get(2).vertex.p ) )
        {
            this.isFront = true;
        }
        else
        {
            this.isFront = false;
        }
    }
    
    public void reverseFace()
    {
        this.isFront = !this.isFront;
    }

    /**
     * Returns the edge of the first half-edge whose pair lies on _face, or null if none; unpaired
     * half-edges are skipped.
     */
    public Edge getSharedEdge(Face _face)
    {
        for( Halfedge he : this.halfedges)
        {
            if( he.pair != null )
            {
                if( he.pair.face.equals(_face) )
                {
                    return he.edge;
                }
            }
        }
        return null;
    }

    /**
     * 面をv0とv1を結ぶ辺で２つに分割する
     * @return [0]:分割された面, [1]:分割された面, [2]:新しい辺
     */
    public Object[] separate(Vertex v0, Vertex v1)
    {
        Object[] obj = new Object[3];

        Halfedge he0 = GeomUtil.searchHalfedgeHas( v0, this.halfedges );
        Halfedge he1 = GeomUtil.searchHalfedgeHas( v1, this.halfedges );
        Edge e = new Edge(v0, v1);
        v0.edges.add(e);
        v1.edges.add(e);

        Halfedge e_he0 = new Halfedge( v1, he1.next, he0, null, e );
        Halfedge e_he1 = new Halfedge( v0, he0.next, he1, null, e );
        // Redirecting he0 and he1 to the new half-edges, then setting prev on the successors they
        // took over, splits the one cycle into two, each passing through the new edge once.
        he0.next = e_he0;
        he1.next = e_he1;
        e_he0.next.prev = e_he0;
        e_he1.next.prev = e_he1;

        e_he0.pair = e_he1;
        e_he1.pair = e_he0;
        e.left = e_he0;
        e.right = e_he1;

        Face f0 = GeomUtil.makeFace( e_he0 );
        Face f1 = GeomUtil.makeFace( e_he1 );
        // Both halves inherit depth and side from the original face; faces are set on the new
        // half-edges only after makeFace.
        f0.z = f1.z = this.z;
        f0.isFront = f1.isFront = this.isFront;

        e_he0.face = f0;
        e_he1.face = f1;

        obj[0] = f0;
        obj[1] = f1;
        obj[2] = e;

        return obj;
    }
}
