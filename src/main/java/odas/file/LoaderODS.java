/*
 * Reads the ods text written by ExporterODS back into a new Diagram. A StreamTokenizer splits the
 * input: a word token "v" starts a vertex, read from the next two numbers. Any other token is
 * taken as a face's vertex count, followed by that many indices into the vertices read so far.
 * After the last token, reconstruct builds the edges and halfedge pairs and sets sides and z
 * values.
 */
package odas.file;

import odas.geom.Diagram;
import odas.geom.Face;
import odas.geom.Halfedge;
import odas.geom.Vertex;

public class LoaderODS{
    
    public static Diagram load(String filepath)throws Exception{
        
        Diagram d=new Diagram();
        
        try(java.io.FileInputStream is=new java.io.FileInputStream(filepath)){
            java.io.Reader r=new java.io.BufferedReader(new java.io.InputStreamReader(is));
            java.io.StreamTokenizer st=new java.io.StreamTokenizer(r);
            
            int token;
            while((token=st.nextToken())!=st.TT_EOF){
                // vertex line: "v x y"
                if(token==st.TT_WORD){
                    // Words other than "v" are skipped one token at a time.
                    if(st.sval.equals("v")==true){
                        double x,y;
                        st.nextToken();x=st.nval;
                        st.nextToken();y=st.nval;
                        d.vertices.add(new Vertex(x,y));
                    }
                }else{
                    // face line: vertex count followed by vertex indices
                    Face f=new Face();
                    int size=(int)st.nval;
                    int idx=0;
                    for(int i=0;i<size;i++){
                        st.nextToken();idx=(int)st.nval;
                        // Indices look up vertices already read, so every v line must come before
                        // any face that uses it; an index outside the list throws and ends the
                        // load.
                        f.halfedges.add(new Halfedge(d.vertices.get(idx),f));
                    }
                    d.faces.add(f);
                }
            }
            d.reconstruct();
        }catch(Exception e){
            // Any failure, including a missing file or a bad index, prints the path and yields
            // null instead of a partial diagram, so callers must check for null.
            System.out.println("Data Load Error: "+filepath);
            return null;
        }
        
        return d;
        
    }
}
