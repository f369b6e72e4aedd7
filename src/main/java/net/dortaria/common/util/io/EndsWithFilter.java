/*
 * Matches file names against a set of suffixes, ignoring case because both the stored suffixes and
 * the tested name are upper-cased. It implements FilenameFilter, so it can filter directory
 * listings.
 */
package net.dortaria.common.util.io;

import java.io.File;
import java.io.FilenameFilter;

public class EndsWithFilter implements FilenameFilter , java.io.Serializable {
	private String[] extension ;
	
		public EndsWithFilter( String extension ) {
			this.extension = new String[] { extension.toUpperCase() } ;
		}
		/**
		 * A null array leaves the suffix list null, and null entries stay null. Neither ever
		 * matches.
		 */
		public EndsWithFilter( String[] extensions ) {
			if ( extensions != null) {
				this.extension = new String[extensions.length] ;
				for ( int i = 0 ; i < extensions.length ; i++ ) {
					if ( extensions[i] != null ) {
						this.extension[i] = extensions[i].toUpperCase() ;
					}
				}
			}
		}	
		/**
		 * For example, the suffix ".txt" is stored as ".TXT" and accepts "notes.Txt". A non-null
		 * empty suffix would accept every name.
		 */
		public boolean acceptName( String fileName ){
				boolean result = false ;	
				fileName = fileName.toUpperCase();
				if ( extension != null && extension.length > 0 ) {
			    	for ( int i = 0 ; i < extension.length ; i++ ) {
   					if ( extension[i] != null && fileName.endsWith( extension[i] ) ) {
   						return true ;
   					}
			    }
		 		}
			return result ; 
		}
		public boolean accept( File dir, String name ) {
			name = name.toUpperCase() ;
			if ( acceptName( name ) ) {
				return true ;
			}
			return false ;
		}
}
