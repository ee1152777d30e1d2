/*
 * Writes a Diagram as ods text: one line "v x y" for each vertex in list order, then one line for
 * each face giving its halfedge count and the list index of each halfedge's vertex. LoaderODS
 * reads this layout back, with indices referring to the order of the v lines.
 */
package odas.file;

import odas.geom.Diagram;
import odas.geom.Face;
import odas.geom.Halfedge;
import odas.geom.Vertex;

/**
 * The ExporterODS class export to ods file format.
 *
 */
public class ExporterODS {
    public static void export(Diagram d,String filepath)throws Exception{
        java.io.FileWriter fw=new java.io.FileWriter(filepath);
        java.io.BufferedWriter bw=new java.io.BufferedWriter(fw);
        java.text.DecimalFormat df=new java.text.DecimalFormat("0.0",java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        df.setMaximumFractionDigits(6);
        df.setMinimumFractionDigits(1);
        // Grouping is off, so a value like 1234.5 has no separator that the loader would split
        // into two tokens.
        df.setGroupingUsed(false);
        // vertices
        for(Vertex v:d.vertices){
            bw.write("v"+" "+df.format(v.p.x)+" "+df.format(v.p.y));
            bw.newLine();
        }
        // faces
        for(Face f:d.faces){
            int n=f.halfedges.size();
            bw.write(""+n);
            for(Halfedge he:f.halfedges){
                // indexOf is a linear search of the vertex list for every halfedge.
                bw.write(" "+d.vertices.indexOf(he.vertex));
            }
            bw.newLine();
        }
        bw.close();
    }
    
}
