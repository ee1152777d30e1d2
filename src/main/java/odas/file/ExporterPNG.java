package odas.file;

import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The ExporterPNG class, export an image with png file format.
 */
public class ExporterPNG{

    /**
     * filepath is written as given. No extension is added here.
     */
    public static void export(RenderedImage image,String filepath)throws Exception{
        ImageIO.write(image,"png",new File(filepath));
    }
}
