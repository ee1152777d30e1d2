/*
 * Builds and holds the curved path and head of a fold arrow. The constructors fill vlist from a
 * fold line and a start point as groups of start, two control points and end, with consecutive
 * groups sharing a point. setHeadValley and setHeadMountain then place two head points behind the
 * last point, along the direction of the final segment. fillInside records which head style was
 * chosen.
 */
package odas.geom;

import java.util.ArrayList;

import odas.Config;

/**
 * The Arrow class, have information of shape and style for drawing arrow.
 *
 */
public class Arrow{
    public ArrayList<Vec2D> vlist;
    public Vec2D headLeft=new Vec2D();
    public Vec2D headRight=new Vec2D();
    public boolean fillInside=true;
    public Arrow copyTo=null;
    
    public Arrow(){
        vlist=new ArrayList<>();
    }
    
    /**
     * Copies points, heads and fillInside.
     */
    public Arrow(Arrow arrow){
        // Leaves a link from the source to this copy, set before anything else is copied.
        arrow.copyTo=this;
        vlist=new ArrayList<>();
        for(Vec2D v:arrow.vlist){
            vlist.add(new Vec2D(v));
        }
        headLeft.set(arrow.headLeft);
        headRight.set(arrow.headRight);
        fillInside=arrow.fillInside;
    }
    
    public Arrow(Vec2D[] foldline,Vec2D sv,int type){
        // Type 0 builds a round-trip path and type 2 a one-way valley path, and both get the
        // filled valley head.
        if(type==0){
            vlist=makeRoundTripArrow(foldline,sv);
            setHeadValley();
        }else if(type==2){
            vlist=makeValleyArrow(foldline,sv);
            setHeadValley();
        }
    }
    
    public Arrow(FoldLine fl,Vec2D sv,int type){
        this(new Vec2D[]{fl.p0,fl.p1},sv,type);
    }
    
    /**
     * The foot of the perpendicular from sv onto the fold line is the midpoint, and ev is sv
     * mirrored through it. The foot is then slid along the line by half the sv–ev distance, and
     * the control points are the midpoints between that slid point and each end. Fold
     * (0,10)-(0,0), sv (-20,5): foot (0,5), ev (20,5), slid point (0,15), control points (-10,10)
     * and (10,10).
     */
    private ArrayList<Vec2D> makeValleyArrow(Vec2D[] fl,Vec2D sv){
        
        Vec2D cv0=GeomUtil.getNearestPointToLine(sv,fl[0],fl[1]);
        
        Vec2D ev=new Vec2D(cv0);
        Vec2D subc=new Vec2D(ev.x-sv.x,ev.y-sv.y);
        ev.add(subc);
        
        Vec2D shear=new Vec2D(fl[0].x-fl[1].x,fl[0].y-fl[1].y);
        shear.normalize();
        shear.scale(subc.length()/2);
        cv0.add(shear);
        
        Vec2D cv1=new Vec2D(cv0);
        cv0.set((cv0.x+sv.x)/2,(cv0.y+sv.y)/2);
        cv1.set((cv1.x+ev.x)/2,(cv1.y+ev.y)/2);
        
        ArrayList<Vec2D> ret=new ArrayList<>();
        ret.add(sv);
        ret.add(cv0);ret.add(cv1);ret.add(ev);
        
        return ret;
    }
    
    /**
     * Two segments: out to the mirror image of sv across the line, then back. The start and end
     * are shifted 10 units each way along the fold line, so the two ends sit 20 apart. The
     * outgoing control points bend around the foot pushed 20 along the line, and the return ones
     * around the foot pushed 10.
     */
    private ArrayList<Vec2D> makeRoundTripArrow(Vec2D[] fl,Vec2D sv){
        
        Vec2D shear=new Vec2D(fl[0].x-fl[1].x,fl[0].y-fl[1].y);
        shear.normalize();
        shear.scale(10);
        
        Vec2D cv00=GeomUtil.getNearestPointToLine(sv,fl[0],fl[1]);
        Vec2D cv10=new Vec2D(cv00);
        Vec2D turnpoint=new Vec2D(cv00);
        Vec2D sub=new Vec2D(turnpoint.x-sv.x,turnpoint.y-sv.y);
        turnpoint.add(sub);
        Vec2D ev=new Vec2D(sv);
        // sv is moved in place, so the caller's vector changes and becomes the first point of the
        // list.
        sv.add(shear);
        ev.sub(shear);
        cv10.add(shear);
        Vec2D cv11=new Vec2D(cv10);
        cv10.set((cv10.x+turnpoint.x)/2,(cv10.y+turnpoint.y)/2);
        cv11.set((cv11.x+ev.x)/2,(cv11.y+ev.y)/2);
        shear.scale(2);
        cv00.add(shear);
        Vec2D cv01=new Vec2D(cv00);
        cv00.set((cv00.x+sv.x)/2,(cv00.y+sv.y)/2);
        cv01.set((cv01.x+turnpoint.x)/2,(cv01.y+turnpoint.y)/2);
        
        ArrayList<Vec2D> ret=new ArrayList<>();
        ret.add(sv);
        ret.add(cv00);ret.add(cv01);ret.add(turnpoint);
        ret.add(cv10);ret.add(cv11);ret.add(ev);
        
        return ret;
    }
    
    /**
     * cv becomes 2c - ev, where c is the last control point, which keeps the direction from c to
     * ev. theta is that arrival direction, and the two head points lie ARROW_HEADSIZE back from
     * ev, turned by plus and minus ARROW_HEADANGLE degrees.
     */
    public void setHeadValley(){
        if(vlist.isEmpty()){
            return;
        }
        
        Vec2D ev=vlist.get(vlist.size()-1);
        Vec2D cv=new Vec2D(vlist.get(vlist.size()-2));
        
        cv.sub(ev);
        cv.scale(2);
        cv.add(ev);
        
        double x,y;
        
        double h=Config.ARROW_HEADSIZE;
        double phi=Math.toRadians(Config.ARROW_HEADANGLE);
        double theta=Math.atan2(ev.y-cv.y,ev.x-cv.x);
        
        x=ev.x-h*Math.cos(theta-phi);
        y=ev.y-h*Math.sin(theta-phi);
        headLeft.set(x,y);
        
        x=ev.x-h*Math.cos(theta+phi);
        y=ev.y-h*Math.sin(theta+phi);
        headRight.set(x,y);
        
        fillInside=true;
    }
    
    /**
     * Gives the same head points as setHeadValley, since the doubled offset there does not change
     * the direction; only fillInside differs, here false.
     */
    public void setHeadMountain(){
        if(vlist.isEmpty()){
            return;
        }
        
        Vec2D ev=vlist.get(vlist.size()-1);
        Vec2D cv=vlist.get(vlist.size()-2);
        
        double x,y;
        
        double h=Config.ARROW_HEADSIZE;
        double phi=Math.toRadians(Config.ARROW_HEADANGLE);
        double theta=Math.atan2(ev.y-cv.y,ev.x-cv.x);
        
        x=ev.x-h*Math.cos(theta-phi);
        y=ev.y-h*Math.sin(theta-phi);
        headLeft.set(x,y);
        
        x=ev.x-h*Math.cos(theta+phi);
        y=ev.y-h*Math.sin(theta+phi);
        headRight.set(x,y);
        
        fillInside=false;
    }
}
