/*
 * Reads tables out of a block-structured binary file in which each table occupies whole 512-byte
 * blocks. Directory sits at block 0 and holds two 16-bit little-endian block numbers for each
 * table, at fixed byte offsets. Lines and Names each build a Directory, seek to their entry, read
 * those bounds and then seek only within their own blocks. Every read goes through the one
 * FileChannel of the outer stream, so only one position is live at a time and each read must
 * follow its own seek.
 */
package edu.zendalix.particles.pComponent.otDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CODFile
extends FileInputStream {
	/**
	 * It is obtained from getChannel, so moving its position also moves where the inherited read
	 * and skip calls start.
	 */
	FileChannel c;
	public CODFile( File f ) throws FileNotFoundException {
		super( f );
		c = this.getChannel();
	}

	class Table {
		int startBlock;
		int endBlock;

		static final short BLOCK_SIZE = 512;

		private Table( Table t ) {
			startBlock = t.startBlock;
			endBlock = t.endBlock;
		}

		private Table( int s , int e ) {
			startBlock = s;
			endBlock = e;
		}

		/**
		 * Accepts offsets up to the last byte of endBlock. With blocks 3 to 5, offset 1535 passes
		 * because 1535/512 is 2, and offset 1536 throws.
		 */
		protected void check( int offset ) throws IOException {
			if( offset/BLOCK_SIZE > endBlock-startBlock )
				throw new IOException( "offset too big" );
		}

		int tell() throws IOException {
			return (int)(c.position()-startBlock*BLOCK_SIZE);
		}

		void reset() throws IOException {
			seek( 0 );
		}

		void seek( int offset ) throws IOException {
			check( offset );
			c.position( (startBlock)*BLOCK_SIZE+offset );
		}

		String readString( int length ) throws IOException {
			byte[] buff = new byte[length];
			int pos = tell();
			// A string never crosses a block boundary: at position 500 a 64-byte string skips the
			// 12 bytes left and starts at 512.
			if( BLOCK_SIZE-pos%BLOCK_SIZE < length )
				skip( BLOCK_SIZE-pos%BLOCK_SIZE );
			check( tell() );
			CODFile.this.read( buff );
			// The first byte holds the length, so a zero yields null and otherwise that many
			// following bytes form the string.
			if( buff[0] == 0 )
				return null;
			return new String( buff , 1 , buff[0] );
		}
	}

	class Lines
	extends Table {
		class Line {
			int file;
			int flags;
			int number;
			int address;
			short srcLine;

			static final int length = 6;

			public String toString() {
				try {
					return "" + file + ":" + number
						+ "@0x" + Integer.toHexString(address) 
						+ "(0x" + Integer.toHexString(flags) + ")";
				} catch( Exception e ) {
					return null;
				}
			}
		}

		Line readLine() throws IOException {
			byte buff[] = new byte[Line.length];
			Line l = new Line();
			int pos = tell();
			if( BLOCK_SIZE-pos%BLOCK_SIZE < Line.length )
				skip( BLOCK_SIZE-pos%BLOCK_SIZE );
			check( tell() );
			CODFile.this.read( buff );
			l.file = (0xff&buff[0]);
			l.flags = (0xff&buff[1]);
			// The line number and the address are each 16-bit little-endian values.
			l.number = (0xff&buff[2])+((0xff&buff[3])<<8);
			l.address = (0xff&buff[4])+((0xff&buff[5])<<8);
			return l;
		}

		public Lines () throws IOException {
			super( 0 , 0 );
			Directory t = new Directory();
			t.seek( Directory.Position.LSTTAB );
			Table table = t.readTable();
			startBlock = table.startBlock;
			endBlock = table.endBlock;
		}

		Line getLine( int i ) throws IOException {
			// 85 entries of 6 bytes fill 510 bytes, so each block ends with 2 padding bytes, which
			// are added once per full block before entry i.
			seek( i*Line.length+i/85*2 );
			return readLine();
		}
	}

	class Names
	extends Table {
		static final int STRING_SIZE = 64;
		String readName() throws IOException {
			return readString( STRING_SIZE );
		}
		String getName( int i ) throws IOException {
			seek( i*STRING_SIZE );
			return readName();
		}

		public Names () throws IOException {
			super( 0 , 0 );
			Directory t = new Directory();
			t.seek( Directory.Position.NAMTAB );
			Table table = t.readTable();
			startBlock = table.startBlock;
			endBlock = table.endBlock;
		}
	}

	class Directory
	extends Table {
		public Directory() {
			super( 0 , 1*BLOCK_SIZE );
		}

		final class Position {
			static final short CODE = 0;
			static final short SOURCE = 257;
			static final short DATE = 321;
			static final short TIME = 328;
			static final short VERSION = 331;
			static final short COMPILER = 351;
			static final short NOTICE = 363;
			static final short SYMTAB = 426;
			static final short SYMTAB_END = 428;
			static final short NAMTAB = 430;
			static final short NAMTAB_END = 432;
			static final short LSTTAB = 434;
			static final short LSTTAB_END = 436;
			static final short ADDRSIZE = 438;
			static final short HIGHADDR = 439;
			static final short NEXTDIR = 441;
			static final short MEMMAP = 443;
			static final short MEMMAP_END = 445;
			static final short LOCALVAR = 447;
			static final short LOCALVAR_END = 449;
			static final short CODTYPE = 451;
			static final short PROCESSOR = 454;
			static final short LSYMTAB = 462;
			static final short LSYMTAB_END = 464;
			static final short MESSTAB = 466;
			static final short MESSTAB_END = 468;
		}
		/**
		 * Reads two 16-bit little endian entries, the start block and the end block.
		 */
		Table readTable() throws IOException {
			byte buff[] = new byte[4];
			// This read is the outer stream's, so it starts at the position set by the preceding
			// seek.
			read( buff );
			Table t = new Table( (0xff&buff[0])+((0xff&buff[1])<<8) , (0xff&buff[2])+((0xff&buff[3])<<8) );
			return t;
		}
	}

	class Line {
		short srcNr;
		byte flags;
		short fileid;
	}
}
