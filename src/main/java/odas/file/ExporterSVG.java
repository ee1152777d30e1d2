package odas.file;

import odas.geom.Diagram;
import odas.geom.Edge;
import odas.geom.Face;
import odas.geom.Halfedge;

/**
 *
 * The ExporterSVG class, export the origami data with svg file format.
 *
 */
public class ExporterSVG{
    
    /**
     * Writes each face as a filled polygon, then that face's edges in black, in the same 300x300
     * box as ExporterEPS with the model origin at its centre.
     */
    public static void export(Diagram d,String filepath)throws Exception{
        
        java.io.FileWriter fw=new java.io.FileWriter(filepath);
        java.io.BufferedWriter bw=new java.io.BufferedWriter(fw);
        // Locale.ROOT keeps '.' as the decimal mark under comma locales. The pattern gives at
        // least one and at most six fraction digits, so 250 gives "250.0" and 1/3 gives
        // "0.333333".
        java.text.DecimalFormat df=new java.text.DecimalFormat("0.0",java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        df.setMaximumFractionDigits(6);
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);
        
        bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");bw.newLine();
        // The fixed 300x300 box fits model points from -150 to 150 on each axis after the shift by
        // 150.
        bw.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"300\" viewBox=\"0 0 300 300\">");bw.newLine();
        
        // face
        for(Face f:d.faces){
            // SVG's y already points down, as in the model, so only the shift by 150 is needed.
            bw.write("<polygon fill=\""+(f.isFront?"#8080cc":"#f2f2f2")+"\" points=\"");
            for(Halfedge he:f.halfedges){
                bw.write(df.format(he.vertex.p.x+150)+","+df.format(he.vertex.p.y+150)+" ");
            }
            bw.write("\"/>");bw.newLine();
            // Each face's edges are written right after its polygon, so a later face covers
            // earlier faces' lines, as on screen. An edge shared by two faces is written twice.
            for(Halfedge he:f.halfedges){
                Edge e=he.edge;
                bw.write("<line x1=\""+df.format(e.sv.p.x+150)+"\" y1=\""+df.format(e.sv.p.y+150)
                        +"\" x2=\""+df.format(e.ev.p.x+150)+"\" y2=\""+df.format(e.ev.p.y+150)
                        +"\" stroke=\"black\" stroke-width=\""+(e.state==Edge.STATE_OPEN?"0.5":"1")+"\" stroke-linecap=\"round\"/>");
                bw.newLine();
            }
        }
        bw.write("</svg>");bw.newLine();
        
        bw.close();
    }
    
}
