/*
 * Stores one edge of a folded sheet's half-edge mesh: its two end vertices, up to two half-edges
 * of the faces on either side, and a fold state derived from those faces. The copy constructor
 * rebuilds an edge inside a duplicated mesh by following copyTo links, so vertices and half-edges
 * must be copied before edges. separate splits the edge at a vertex and rewires the vertex edge
 * lists. Through separate_subfunc it also rewires the half-edge cycle of each adjacent face.
 */
package odas.geom;

/*
 * 辺の構造を表す
 * state
 * 　外側の面の中に入っている辺：stateは STATE_EDGE
 * 　谷折り線：stateは STATE_VALLEY
 * 　山折り線：stateは STATE_MOUNTAIN
 * 　それ以外：STATE_OPEN（面が空中に浮いてしまっているようなもの）
 */
public class Edge
{
    /**
     * STATE_EDGE is the default and is also what setState gives an edge with no right half-edge.
     */
    public final static int STATE_EDGE = 0;
    public final static int STATE_VALLEY = 1;
    public final static int STATE_MOUNTAIN = 2;
    public final static int STATE_OPEN = 3;

    public Vertex sv = null;
    public Vertex ev = null;
    /**
     * right stays null on a border edge, which hasRight tests; left is dereferenced
     * unconditionally by the copy constructor and by separate.
     */
    public Halfedge left = null;
    public Halfedge right = null;
    public int state = Edge.STATE_EDGE;
    public boolean isUsed = false;
    /**
     * Set on the source edge by the copy constructor, so objects copied later can find this edge's
     * duplicate.
     */
    public Edge copyTo = null;

    public Edge(Edge _e)
    {
        // The source records its duplicate first; _e.sv, _e.ev and _e.left (and _e.right if
        // present) must already have copyTo set, and the copied half-edges are pointed back at
        // this edge.
        _e.copyTo = this;

        this.sv = _e.sv.copyTo;
        this.ev = _e.ev.copyTo;
        this.left = _e.left.copyTo;
        _e.left.copyTo.edge = this;
        if( _e.hasRight() )
        {
            this.right = _e.right.copyTo;
            _e.right.copyTo.edge = this;
        }
        this.state = _e.state;
    }

    public Edge(Vertex _sv, Vertex _ev)
    {
        this.sv = _sv;
        this.ev = _ev;
    }

    /*
     * Vertexを指定し、その向こうにある頂点のアドレスを返す
     */
    public Vertex oppositeVertex(Vertex _v)
    {
        return (_v == this.sv)? this.ev : this.sv;
    }

    public void setState()
    {
        // The side with the larger z decides: if that face is front-facing the edge is a valley,
        // else a mountain, e.g. left z 2 and front, right z 1 gives STATE_VALLEY; equal z gives
        // STATE_OPEN.
        if( this.hasRight() )
        {
            if( this.left.face.z > this.right.face.z )
            {
                if( this.left.face.isFront )
                {
                    this.state = STATE_VALLEY;
                }
                else
                {
                    this.state = STATE_MOUNTAIN;
                }
            }
            else if( this.left.face.z < this.right.face.z )
            {
                if( this.right.face.isFront )
                {
                    this.state = STATE_VALLEY;
                }
                else
                {
                    this.state = STATE_MOUNTAIN;
                }
            }
            else
            {
                this.state = STATE_OPEN;
            }
        }
        else
        {
            this.state = STATE_EDGE;
        }
    }

    public boolean contains(Vertex _v)
    {
        boolean return_val = false;
        if( this.sv == _v || this.ev == _v )
        {
            return_val = true;
        }

        return return_val;
    }

    public boolean equals(Edge _e)
    {
        // Matches by end vertices in either order, ignoring half-edges and state.
        boolean return_val = false;

        if( this.contains(_e.sv) && this.contains(_e.ev) )
        {
            return_val = true;
        }

        return return_val;
    }

    /*
     * 辺の長さを返す
     */
    public double length()
    {
        return GeomUtil.Distance( this.sv.p, this.ev.p);
    }

    /*
     * rightにHalfedgeがあるかどうかを返す。また、これが無いときはこの辺は境界線となる。
     */
    public boolean hasRight()
    {
        return !(this.right==null);
    }

    /**
     * 辺を２つに分割する
     * @param v 分割する際の間にはさまる点
     * @return 分割された辺の配列([0]:sv側, [1]:ev側)
     */
    public Edge[] separate(Vertex v)
    {
        // Returns null when v is already an end vertex; otherwise this edge is replaced by e0 (sv
        // to v) and e1 (v to ev), both inheriting state, in the end vertices' edge lists.
        if ((!sv.equals(v)) && (!ev.equals(v)))
        {
            /* 自分自身（this）を分割する */
            Edge[] edges = new Edge[2];

            /* 辺の分割 */
            /* 垂直方向（ポインタ） */
            Edge e0 = new Edge(sv,v);
            e0.state = this.state;
            edges[0] = e0;
            sv.edges.remove(this);
            sv.edges.add(e0);

            Edge e1 = new Edge(v,ev);
            e1.state = this.state;
            edges[1] = e1;
            ev.edges.remove(this);
            ev.edges.add(e1);

            /* 水平方向（リンク） */
            v.edges.clear(); // NOTE:vは新規作成した点なのでゴミ(古い辺へのアドレス)が残っている可能性がある
            v.edges.add(e0);
            v.edges.add(e1);

            /* 面の分割 */
            separate_subfunc( this.left, this.left.face, e0, e1, v,  0 );

            // Only a two-sided edge gets pair links between its new half-edges; on a border edge
            // the new left half-edges are not paired here.
            if( this.hasRight() )
            {
                separate_subfunc( this.right, this.right.face, e0, e1, v,  1 );

                e0.left.pair = e0.right;
                e0.right.pair = e0.left;
                e1.left.pair = e1.right;
                e1.right.pair = e1.left;
            }

            /* フラグ */
            e0.isUsed = true;
            e1.isUsed = true;

            return edges;
        } else {
            return null;
        }
    }
    
    /**
    * separate関数のサブ関数
    */
    private void separate_subfunc( Halfedge _he, Face _f, Edge _e0, Edge _e1, Vertex _v, int _side )
    {
        Edge tmp0, tmp1;
        
        // _he(_f)が_e0を向いていて欲しい
        if( _he.vertex == this.ev )
        {
            tmp0 = _e0;
            tmp1 = _e1;
        }
        else
        {
            tmp0 = _e1;
            tmp1 = _e0;
        }
        
        /* ①新しいHalfedgeの用意 */
        // Halfedgeのアドレスをセット
        Halfedge he0 = new Halfedge(_v, _f);
        _f.halfedges.add(he0);
        he0.edge = tmp0;
        
        // ポインタをセット
        he0.prev = _he.prev;
        _he.prev.next = he0;


        Halfedge he1 = new Halfedge(_he.vertex, _f);
        _f.halfedges.add(he1);
        he1.edge = tmp1;
        
        he1.next = _he.next;
        _he.next.prev = he1;


        // Edgeのアドレスをセット
        if( _side == 0 )
        {
            tmp0.left = he0;
            tmp1.left = he1;
        }
        else
        {
            tmp0.right = he0;
            tmp1.right = he1;
        }
        
        /* ②ポインタをセット */
        he1.prev = he0;
        he0.next = he1;
        
        /* _he(_f)をfaceから削除する */
        _f.halfedges.remove(_he);
    }
}
