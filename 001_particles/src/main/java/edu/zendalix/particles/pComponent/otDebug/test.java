/*
 * Walks the line table from its start to the first entry with the given address and prints that
 * entry's file name and line number.
 */
package edu.zendalix.particles.pComponent.otDebug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class test {
	public static void main( String[] argv ) throws FileNotFoundException, IOException {
		CODFile cod = new CODFile(new File(argv[0]));
		int adr = Integer.decode(argv[1]);
		CODFile.Lines l = cod.new Lines();
		try {
			l.reset();
			CODFile.Lines.Line line;
			// With no match, reading past the table ends in an IOException from check, which is
			// printed.
			while((line=l.readLine()).address != adr ) {
			}
			System.out.println( cod.new Names().getName( line.file )
				+ ":" + line.number );
		}catch ( IOException e ) {
			System.out.println( e );
		}
	}
}
