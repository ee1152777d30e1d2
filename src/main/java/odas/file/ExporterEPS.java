/*
 * Writes a Diagram as an Encapsulated PostScript drawing on a fixed 300 by 300 box. A prolog
 * defines two colour arrays, front and back. Each face in list order is then filled with the
 * colour of its side and has its edges stroked in black, so faces later in the list paint over
 * earlier ones. Model coordinates are shifted so the origin lands at the box centre, with y
 * flipped.
 */
package odas.file;

import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.Halfedge;

/**
 *
 * The ExporterEPS class, export the origami data with eps file format.
 *
 */
public class ExporterEPS{
    
    /**
     * Any write error propagates as an exception. The file at filepath is replaced.
     */
    public static void export(Diagram d,String filepath)throws Exception{
        
        // Mirrors the line width last emitted: false stands for 1, matching the setlinewidth in
        // the prolog, so the first open edge triggers the switch to 0.5.
        boolean isSTATE_OPEN=false;
        
        java.io.FileWriter fw=new java.io.FileWriter(filepath);
        java.io.BufferedWriter bw=new java.io.BufferedWriter(fw);
        // Plain digits and a point, whatever the default locale, so PostScript can parse them.
        java.text.DecimalFormat df=new java.text.DecimalFormat("0.0",java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        df.setMaximumFractionDigits(6);
        df.setMinimumFractionDigits(1);
        
        bw.write("%!PS-Adobe-3.0 EPSF-3.0");bw.newLine();
        bw.write("%%BoundingBox:0 0 300 300");bw.newLine();
        bw.newLine();
        bw.write("gsave");bw.newLine();
        bw.write("[] 0 setdash");bw.newLine();
        bw.write("1 setlinewidth");bw.newLine();
        bw.write("1 setlinecap");bw.newLine();
        bw.write("0.5 0.5 0.8 setrgbcolor");bw.newLine();
        // Pushes the current colour as a three-element array, so the colour can later be restored
        // with aload pop setrgbcolor.
        bw.write("currentrgbcolor 3 array astore");bw.newLine();
        bw.write("/front exch def");bw.newLine();
        bw.write("0.95 0.95 0.95 setrgbcolor");bw.newLine();
        bw.write("currentrgbcolor 3 array astore");bw.newLine();
        bw.write("/back exch def");bw.newLine();
        
        // face
        for(Face f:d.faces){
            if(f.isFront){
                bw.write("front aload pop setrgbcolor");bw.newLine();
            }else{
                bw.write("back aload pop setrgbcolor");bw.newLine();
            }
            Halfedge he=f.halfedges.get(0);
            // PostScript y grows upward, so y is negated and both axes are offset by 150; a vertex
            // at (10, 20) is written as 160.0 130.0.
            bw.write(df.format(he.vertex.p.x+150)+" "+df.format((-(he.vertex.p.y)+150))+" moveto");bw.newLine();
            int n=f.halfedges.size();
            // Starts at 1 because halfedge 0 was used by moveto; fill closes the path back to it.
            for(int i=1;i<n;i++){
                he=f.halfedges.get(i);
                bw.write(df.format(he.vertex.p.x+150)+" "+df.format(-(he.vertex.p.y)+150)+" lineto");bw.newLine();
            }
            bw.write("fill");bw.newLine();
            bw.write("0 0 0 setrgbcolor");bw.newLine();
            // Each face strokes all of its own edges, so an edge shared by two faces is drawn once
            // for each face.
            for(Halfedge he0:f.halfedges){
                Edge e=he0.edge;
                // Open edges (STATE_OPEN) are stroked at width 0.5 and all others at 1. isSTATE_OPEN
                // tracks the current width across faces, so setlinewidth is only emitted when it
                // changes.
                if(e.state==Edge.STATE_OPEN && isSTATE_OPEN==false){
                    bw.write("0.5 setlinewidth");bw.newLine();
                    isSTATE_OPEN=true;
                }else if(e.state!=Edge.STATE_OPEN && isSTATE_OPEN==true){
                    bw.write("1 setlinewidth");bw.newLine();
                    isSTATE_OPEN=false;
                }
                bw.write(df.format(e.sv.p.x+150)+" "+df.format(-(e.sv.p.y)+150)+" moveto");bw.newLine();
                bw.write(df.format(e.ev.p.x+150)+" "+df.format(-(e.ev.p.y)+150)+" lineto");bw.newLine();
                bw.write("stroke");bw.newLine();
            }
        }
        // Restores the graphics state saved by gsave at the start of the prolog.
        bw.write("grestore"); bw.newLine();
        
        bw.close();
    }
    
}
