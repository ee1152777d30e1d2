/*
 * A Swing file filter that lists every folder, plus any file whose lower-cased name ends with one
 * of the given extensions.
 */
package odas.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 指定した拡張子のファイルとフォルダを表示するファイルフィルター
 */
public class FileFilterEx extends FileFilter {

	private String[] extensions;
	private String description;

	public FileFilterEx(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if( f.isDirectory() ) return true;
		// Only the file name is lower-cased, so extensions have to be passed in lower case to
		// match.
		String name = f.getName().toLowerCase();
		for(String ext : extensions) {
			if( name.endsWith(ext) ) return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
